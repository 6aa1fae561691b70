/*
 * Host-side actions the H5 page can request through JsBridge, together with the login and purchase
 * callback types and the purchase data the page passes.
 */
package com.jaltalor.app.smarttv.ui.module.webview.controller;

/**
 * 小雅 H5 页面所调用的方法
 */
public interface XiaoyaBridge {
    void logout();

    void jumpPage(int type, String value, String title);

    void loginResult(long uid, String token);

    void buy(PayInfo payInfo, PayCallback payCallback);

    void playTracks(String tracks, String source);

    /**
     * popup is true for the page's alert-style request and false for the plain one; the callback
     * fires only on success.
     */
    void login(boolean popup, LoginCallback callback);

    void finishPage();

    void finishPageImmediately();

    interface PayCallback {
    }

    interface LoginCallback {
        void onLoginSuccess();
    }

    class PayInfo {
        public String payContent;
        public int itemType;
        public int albumType;
        public float originPayPrice;
        public float payVipPrice;
        public String payTitle;
        public String payCoverUrl;
        public float payPrice;
        public boolean skuSign;
        public String promotionId;
        public String promotionType;
        /**
         * Page fields beyond the named ones, as alternating key and value entries; null when there
         * are none.
         */
        public String[] extras;
    }

}
