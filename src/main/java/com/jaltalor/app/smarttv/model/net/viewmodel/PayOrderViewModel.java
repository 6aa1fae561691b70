package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.content.Context;

import com.jaltalor.platform.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a track (price type 1) or a whole album (price type 2) through the TV vendor's pay service.
 */
public class PayOrderViewModel extends TclPayManager {

    public PayOrderViewModel(Context context, String fromPage) {
        super(context, fromPage);
    }

    /**
     * Prices in cents.
     */
    public void startPayment(String title, String albumId, String trackId, int priceType, int discountedPrice, int price) {
        JSONObject attach = new JSONObject();
        try {
            attach.put("album_id", albumId);
            attach.put("track_id", trackId);
            attach.put("price_type", priceType);
        } catch (JSONException e) {
            Logger.w("PayOrderViewModel", "startPayment()", e);
        }
        pay(priceType == 1 ? trackId : albumId, title, discountedPrice, price, attach);
    }
}
