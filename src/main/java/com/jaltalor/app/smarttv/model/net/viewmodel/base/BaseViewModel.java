package com.jaltalor.app.smarttv.model.net.viewmodel.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;

public class BaseViewModel extends AndroidViewModel implements SubscriptionEnable {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Starts a new composite when called after onCleared has nulled the field; no later onCleared
     * call releases subscriptions added then.
     */
    @Override
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    /**
     * Cancels every request still running, and keeps taking new ones.
     */
    protected void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Hook for a view model that starts a long load. The screens show their own loading view, so
     * there is nothing to post here.
     */
    protected void showLoading() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
    }

}
