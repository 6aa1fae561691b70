package com.jaltalor.rxcore.common;

import com.jaltalor.rxcore.Subscription;

/**
 * Something that keeps subscriptions and releases them with its own life cycle.
 */
public interface SubscriptionEnable {
    void addSubscription(Subscription subscription);
}
