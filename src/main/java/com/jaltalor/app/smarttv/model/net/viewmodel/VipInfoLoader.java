/*
 * Asks the subscribe API for the VIP plans on sale and hands the outcome to a VipCallback.
 * loadVipInfo sends the app key and serial from AppConfig2 with this device's ID, then forwards
 * one result or one error message to the callback. The request's subscription is handed to the
 * SubscriptionEnable owner when one was given.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.user.VipBean;
import com.jaltalor.app.smarttv.model.net.callback.VipCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * Loads the VIP plans on sale for this device.
 */
public class VipInfoLoader {
    /**
     * Optional; when it is null, loadVipInfo still sends the request but registers its
     * subscription with no owner.
     */
    private final SubscriptionEnable subscriptionEnable;
    private final VipCallback callback;

    public VipInfoLoader(SubscriptionEnable subscriptionEnable, VipCallback callback) {
        this.subscriptionEnable = subscriptionEnable;
        this.callback = callback;
    }

    public void loadVipInfo() {
        AppConfig2 config = AppConfig2.getInstance(AppInstance.get());
        // Each call starts a new request, so calling twice gives two callbacks.
        Subscription subscription = Apis.getSubscribeApi()
                .getVipInfoList(config.getAppKey(), DeviceIdUtil.get(AppInstance.get()).deviceId(), config.getSn())
                .subscribeOnMainUI(new CommonObserver<VipBean>() {
                    @Override
                    public void onNext(VipBean vipBean) {
                        // The bean goes to the callback as received, with no check for null or
                        // empty content.
                        callback.onVip(vipBean);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failure reaches the callback only as a message string.
                        callback.onFailure(errorMsg);
                    }
                });
        // The subscription is added after the request is set up, so the owner can track it while
        // the request is still running.
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }
}
