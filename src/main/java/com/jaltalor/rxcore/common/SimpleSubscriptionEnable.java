/*
 * Wraps a CompositeSubscription so that an owner can collect subscriptions and cancel them
 * together.
 */
package com.jaltalor.rxcore.common;

import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;

/**
 * Keeps subscriptions until destroySubscription, which cancels them and stays usable.
 */
public class SimpleSubscriptionEnable implements SubscriptionEnable {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Calls clear rather than unsubscribe, so subscriptions added later are kept instead of being
     * cancelled at once.
     */
    public void destroySubscription() {
        subscriptions.clear();
    }
}
