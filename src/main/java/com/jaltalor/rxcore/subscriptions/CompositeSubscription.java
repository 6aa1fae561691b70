package com.jaltalor.rxcore.subscriptions;

import com.jaltalor.rxcore.Subscription;

import java.util.HashSet;
import java.util.Set;

/**
 * A group of subscriptions. clear cancels the current ones and keeps accepting new ones;
 * unsubscribe cancels them for good, so a subscription added afterwards is cancelled at once.
 */
public class CompositeSubscription {
    private final Set<Subscription> subscriptions = new HashSet<>();
    private boolean unsubscribed;

    public synchronized void add(Subscription subscription) {
        if (unsubscribed) {
            subscription.unsubscribe();
        } else {
            subscriptions.add(subscription);
        }
    }

    public synchronized boolean hasSubscriptions() {
        return !subscriptions.isEmpty();
    }

    public synchronized void clear() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    public synchronized void unsubscribe() {
        unsubscribed = true;
        clear();
    }
}
