package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.content.Context;

import com.jaltalor.platform.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys through the TV vendor's user centre: builds the order and hands it to the vendor pay
 * service (ui.module.tclpay.TclPayManager), whose listeners report the outcome. The page name tells
 * the vendor where the purchase started.
 */
public class TclPayManager {
    private final Context context;
    private final String fromPage;

    public TclPayManager(Context context, String fromPage) {
        this.context = context;
        this.fromPage = fromPage;
    }

    /**
     * Prices in the unit the plan is sold in.
     */
    public void startVipPayment(String name, String vipId, int originPrice, int price) {
        pay("vip_" + vipId, name, price, originPrice, null);
    }

    /**
     * Hands one order to the vendor pay service.
     *
     * @param attach extra order data returned with the payment, may be null
     */
    protected void pay(String productCode, String productName, int totalAmount, int originAmount, JSONObject attach) {
        try {
            JSONObject order = new JSONObject();
            order.put("pid", context.getPackageName());
            order.put("product_code", productCode);
            order.put("product_name", productName);
            order.put("total_amount", String.valueOf(totalAmount));
            order.put("origin_amount", String.valueOf(originAmount));
            if (attach != null) {
                order.put("attach", attach.toString());
            }
            com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager.getInstance().pay(fromPage, order.toString());
        } catch (JSONException e) {
            Logger.w("TclPayManager", "pay()", e);
        }
    }
}
