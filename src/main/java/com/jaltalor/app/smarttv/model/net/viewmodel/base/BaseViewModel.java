package com.jaltalor.app.smarttv.model.net.viewmodel.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.subscriptions.CompositeSubscription;

public class BaseViewModel extends AndroidViewModel {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Starts a new composite when called after onCleared has nulled the field; no later onCleared
     * call releases subscriptions added then.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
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
