package com.jaltalor.rxcore;

/**
 * A running subscription; unsubscribe stops further deliveries.
 */
public interface Subscription {
    void unsubscribe();

    boolean isUnsubscribed();
}
