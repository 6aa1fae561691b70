/*
 * Builds an order map from AppConfig2 values, the device id and the item, signs it, sends it to
 * the pay API, and reports the QR code URL or an error through PayCallback. The map serves twice.
 * SignUtils signs its entries with the app secret, and the request then reads each field back from
 * the same map, so the values sent are the values signed. The subscription is registered with the
 * optional SubscriptionEnable.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.pay.TclPayBean;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.SignUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the TV vendor's pay host for the QR code that pays for a track (price type 1) or an album
 * (price type 2). The order is signed with the app secret.
 */
public class PayViewModel {
    private final SubscriptionEnable subscriptionEnable;
    private final PayCallback callback;

    public PayViewModel(SubscriptionEnable subscriptionEnable, PayCallback callback) {
        this.subscriptionEnable = subscriptionEnable;
        this.callback = callback;
    }

    /**
     * @param price in cents
     */
    public void requestPayQrCode(String title, String albumId, String trackId, int priceType, int price) {
        AppConfig2 config = AppConfig2.getInstance(AppInstance.get());
        Map<String, String> order = new HashMap<>();
        order.put("merchant_code", config.getAppKey());
        order.put("pid", config.getPackageName());
        // Only price type 1 uses the track id as the product code; any other value uses the album
        // id. Example: priceType 2, albumId "a", trackId "t" gives product_code "a".
        order.put("product_code", priceType == 1 ? trackId : albumId);
        order.put("product_name", title);
        order.put("product_property", String.valueOf(priceType));
        order.put("total_amount", String.valueOf(price));
        order.put("client_type", "TV");
        order.put("dnum", config.getSn());
        order.put("device_id", DeviceIdUtil.get(AppInstance.get()).deviceId());
        order.put("business_order_url", "");
        // The attach object carries the album id, the track id and the access token as uid. It
        // enters the order as one JSON string, so it is signed as that text.
        JSONObject attach = new JSONObject();
        try {
            attach.put("album_id", albumId);
            attach.put("track_id", trackId);
            attach.put("uid", UserManager.getAccessTokenString());
        } catch (JSONException e) {
            // A JSON failure is reported and the method stops before signing or sending anything.
            callback.onPayError(e.getMessage());
            return;
        }
        order.put("attach", attach.toString());
        // Must come after every entry, attach included, is in the map; an entry added later would
        // be sent but not signed.
        String sign = SignUtils.buildSign(order, config.getAppSecret());
        Subscription subscription = Apis.getTclPayApi().getTclQrCode(order.get("merchant_code"), order.get("pid"),
                order.get("product_code"), order.get("product_name"), order.get("product_property"), order.get("total_amount"),
                order.get("client_type"), order.get("dnum"), order.get("device_id"), order.get("business_order_url"),
                order.get("attach"), sign, "true")
                .subscribeOnMainUI(new CommonObserver<TclPayBean>() {
                    @Override
                    public void onNext(TclPayBean bean) {
                        // A response that arrives but is not a success goes to onPayError with the
                        // server's message, the same path as a network error.
                        if (bean.hasSuccess()) {
                            callback.onPayQrCode(bean.getQrcodeUrl());
                        } else {
                            callback.onPayError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onPayError(errorMsg);
                    }
                });
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    public interface PayCallback {
        void onPayQrCode(String url);

        void onPayError(String errorMsg);
    }
}
