/*
 * Requests the current location once per loadLocation call and passes a successful LocationResult
 * to a LocationCallback, running the observer on the main thread and registering the subscription
 * with the supplied SubscriptionEnable.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.user.LocationResult;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

public class LocationViewModel {
    private LocationCallback callback;
    private SubscriptionEnable subscriptions;

    /**
     * The callback comes first and the subscription holder second, the reverse of the other view
     * models here.
     */
    public LocationViewModel(LocationCallback callback,
                             SubscriptionEnable subscriptions) {
        this.callback = callback;
        this.subscriptions = subscriptions;
    }
    /**
     * 获取当前所在的区域的地址
     */
    public void loadLocation() {
        // Request failures forward their message unchanged to callback.onError.
        Subscription subscription = ApiProvider.apis.getLocationApi().getCurLocation().subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object t) {
                LocationResult result = (LocationResult) t;
                handleLocation(result);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            void handleLocation(LocationResult result) {
                // An unsuccessful result goes through onError, so the callback gets onError with
                // a fixed message, exactly like a request failure.
                if (!result.hasSuccess()) {
                    onError("定位失败");
                    return;
                }
                // Only results whose hasSuccess is true reach onLocation.
                callback.onLocation(result);
            }
        });
        subscriptions.addSubscription(subscription);
    }
    public interface LocationCallback {
        void onLocation(LocationResult result);
        void onError(String message);
    }
}
