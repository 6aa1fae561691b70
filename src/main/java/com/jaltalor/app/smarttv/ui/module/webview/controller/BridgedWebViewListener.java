/*
 * Wraps another WebViewListener so that, when a bridge is supplied, each created WebView gets a
 * JavaScript object named webViewModelHandler. Through that object the H5 page can read the
 * signed-in user's token and the app info. It can also ask the host to log in, log out, buy, play,
 * jump or close the page. Page calls arrive on a background thread, and each action is posted to
 * the WebView's thread before it reaches XiaoyaBridge. Login results go back to the page as a
 * javascript: URL, and lifecycle events are passed on to the wrapped listener after this work.
 */
package com.jaltalor.app.smarttv.ui.module.webview.controller;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgedWebViewListener implements WebViewListener {
    /**
     * Never null: a null argument is replaced by noOpListener, so the forwarding calls below need
     * no checks.
     */
    private final WebViewListener listener;
    /**
     * May be null, in which case no JavaScript object is added and this class only forwards
     * events.
     */
    private final XiaoyaBridge bridge;

    public BridgedWebViewListener(WebViewListener listener, XiaoyaBridge bridge) {
        this.listener = (listener == null) ? noOpListener : listener;
        this.bridge = bridge;
    }


    @Override
    public void onWebViewCreated(Activity activity, WebView webView) {
        if (this.bridge != null) {
            // The interface is registered before the wrapped listener is told, so any page load
            // that listener starts can already see webViewModelHandler.
            webView.addJavascriptInterface(new JsBridge(this.bridge, webView), "webViewModelHandler");
        }
        this.listener.onWebViewCreated(activity, webView);
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        this.listener.onPageStarted(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.v("XiaoyaH5", "onPageFinished " + url);
        this.listener.onPageFinished(webView, url);
    }

    /**
     * Reads an optional number. A missing key or a value that cannot be read as a double gives 0.0
     * instead of throwing, so the optional prices in handleBuy cannot abort a purchase.
     */
    private static double parseDoubleOrZero(JSONObject json, String name) {
        try {
            return json.getDouble(name);
        } catch (JSONException ex) {
            return 0.0D;
        }
    }

    public static class JsBridge {
        private final XiaoyaBridge xiaoyaBridge;
        private final WebView webView;
        /**
         * One provider per JsBridge, so its cached version info lasts as long as this JavaScript
         * object.
         */
        private final XimaTokenProvider tokenProvider;

        public JsBridge(XiaoyaBridge xiaoyaBridge, WebView webView) {
            this.xiaoyaBridge = xiaoyaBridge;
            this.webView = webView;

            this.tokenProvider = new XimaTokenProvider();
        }

        /**
         * Returns synchronously to the page: token plus profile as JSON, or an empty string when
         * no user is signed in.
         */
        @JavascriptInterface
        public String queryXimalayaAccessToken() {
            return this.tokenProvider.getXmlyTokenJson();
        }

        /**
         * Same token in the fuller H5UserInfo shape; also an empty string when signed out.
         */
        @JavascriptInterface
        public String query_ximalaya_access_token() {
            return this.tokenProvider.getXmlyTokenWithUserInfo();
        }

        @JavascriptInterface
        public String queryCurrentChild() {
            return this.tokenProvider.getCurrentChild();
        }

        @JavascriptInterface
        public String queryXimalayaAppVersionInfo() {
            return this.tokenProvider.getAppVersionInfo2();
        }

        @JavascriptInterface
        public void xydm_sdk_login(String[] params) {
            Log.v("XiaoyaH5", "xydm_sdk_login()");
        }

        @JavascriptInterface
        public void xydm_sdk_login_result(final String json) {
            Log.v("XiaoyaH5", "xydm_sdk_login_result() " + json);
            // The JSON string is captured by the lambda and parsed later on the UI thread, so the
            // page's call returns at once.
            runOnUiThread(() -> handleLoginResult(json));
        }

        /**
         * Expects {"uid": number, "token": string}. A missing or wrongly typed field throws, is
         * logged, and loginResult is not called.
         */
        private void handleLoginResult(String json) {
            try {
                JSONObject dataJson = new JSONObject(json);
                long uid = dataJson.getLong("uid");
                String token = dataJson.getString("token");
                this.xiaoyaBridge.loginResult(uid, token);
            } catch (Exception e) {
                Log.w("XiaoyaH5", "xydm_sdk_login_result()", e);
            }
        }

        @JavascriptInterface
        public void xydm_sdk_logout() {
            Log.v("XiaoyaH5", "xydm_sdk_logout()");
            runOnUiThread(this.xiaoyaBridge::logout);
        }

        @JavascriptInterface
        public void xydm_sdk_login_pop(String[] params) {
            Log.v("XiaoyaH5", "xydm_sdk_login_pop()");
            runOnUiThread(() -> JsBridge.this.requestLogin());
        }

        /**
         * Plain (non-popup) login. LoginCallback has only a success hook, so the page hears back
         * only when login succeeds.
         */
        private void requestLogin() {
            this.xiaoyaBridge.login(false, new XiaoyaBridge.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    JsBridge.this.sendCallback("login", true);
                }
            });
        }

        @JavascriptInterface
        public boolean xydm_sdk_login_ext(String style) {
            Log.v("XiaoyaH5", "xydm_sdk_login_ext() " + style);
            if ("styleAlert".equals(style)) {
                runOnUiThread(() -> JsBridge.this.showLoginAlert());
                return true;
            }
            return false;
        }

        /**
         * Popup variant of requestLogin; success reaches the page as the same "login" update.
         */
        private void showLoginAlert() {
            //登录
            this.xiaoyaBridge.login(true, () -> JsBridge.this.onLoginSuccess2());
        }

        //登录成功
        private void onLoginSuccess2() {
            sendCallback("login", true);
        }

        @JavascriptInterface
        public void xydm_sdk_page_finish() {
            Log.v("XiaoyaH5", "xydm_sdk_page_finish()");
            // The bridge decides whether the activity really closes; see FinishGuard.
            runOnUiThread(this.xiaoyaBridge::finishPage);
        }

        @JavascriptInterface
        public void xydm_sdk_page_finish_immediately() {
            Log.v("XiaoyaH5", "xydm_sdk_page_finish_immediately()");
            runOnUiThread(this.xiaoyaBridge::finishPageImmediately);
        }

        @JavascriptInterface
        public void xydm_sdk_jump_page(String json) {
            Log.v("XiaoyaH5", "xydm_sdk_jump_page()" + json);
            runOnUiThread(() -> JsBridge.this.handleJumpPage(json));
        }

        /**
         * Needs type as an int and value and title as strings. All three are required, so a
         * missing title means jumpPage is not called.
         */
        private void handleJumpPage(String json) {
            try {
                JSONObject dataJson = new JSONObject(json);
                int type = dataJson.getInt("type");
                String value = dataJson.getString("value");
                String title = dataJson.getString("title");
                this.xiaoyaBridge.jumpPage(type, value, title);
            } catch (Exception e) {
                Log.w("XiaoyaH5", "xydm_sdk_jump_page()", e);
            }
        }

        @JavascriptInterface
        public void xydm_sdk_buy(String json) {
            Log.v("XiaoyaH5", "xydm_sdk_buy()" + json);
            runOnUiThread(() -> JsBridge.this.handleBuy(json));
        }

        /**
         * pay_content, item_type, album_type, pay_title, pay_cover_url and pay_price are required;
         * a missing one aborts the purchase with a log entry. The VIP and original prices default
         * to 0, is_sku_sign to false, and the promotion fields to null.
         */
        private void handleBuy(String json) {
            try {
                JSONObject dataJson = new JSONObject(json);
                XiaoyaBridge.PayInfo payInfo = new XiaoyaBridge.PayInfo();
                payInfo.payContent = dataJson.getString("pay_content");
                payInfo.itemType = dataJson.getInt("item_type");
                payInfo.albumType = dataJson.getInt("album_type");
                payInfo.payTitle = dataJson.getString("pay_title");
                payInfo.payCoverUrl = dataJson.getString("pay_cover_url");
                payInfo.payPrice = (float) dataJson.getDouble("pay_price");
                payInfo.payVipPrice = (float) parseDoubleOrZero(dataJson, "pay_vip_price");
                payInfo.originPayPrice = (float) parseDoubleOrZero(dataJson, "origin_pay_price");
                payInfo.skuSign = dataJson.optBoolean("is_sku_sign");
                payInfo.promotionId = dataJson.optString("promotion_id", null);
                payInfo.promotionType = dataJson.optString("promotion_type", null);
                // Every key not in this list is copied into extras, so the list must name exactly
                // the fields read above. Otherwise a field would appear both in PayInfo and in
                // extras.
                payInfo.extras = parseExtras(dataJson, "pay_content", "item_type", "album_type", "pay_vip_price", "origin_pay_price", "pay_title", "pay_cover_url", "pay_price", "is_sku_sign", "promotion_id", "promotion_type");
                // PayCallback has no methods, so nothing about the purchase is reported back to
                // the page.
                this.xiaoyaBridge.buy(payInfo, new XiaoyaBridge.PayCallback() {
                });
            } catch (Exception e) {
                Log.w("XiaoyaH5", "xydm_sdk_buy()", e);
            }
        }

        @JavascriptInterface
        public void xydm_sdk_call(String json) {
            Log.v("XiaoyaH5", "xydm_sdk_call()" + json);
            runOnUiThread(() -> JsBridge.noOp());
        }

        @JavascriptInterface
        public void playTracks(String tracks, String source) {
            runOnUiThread(() -> JsBridge.this.forwardPlayTracks(tracks, source));
        }

        private void forwardPlayTracks(String tracks, String source) {
            this.xiaoyaBridge.playTracks(tracks, source);
        }


        /**
         * WebView.post queues the runnable on the WebView's UI thread, after anything already
         * queued.
         */
        private void runOnUiThread(Runnable r) {
            this.webView.post(r);
        }

        private void notifyUserInfoUpdated(String type) {
            // Calls the page's own callback with the event name 'update_user_info' and type as a
            // single-quoted string. For example, type "login" runs
            // window.webViewModelHandler.callback('update_user_info', 'login').
            this.webView.loadUrl("javascript:window.webViewModelHandler.callback('update_user_info', '" + type + "')");
        }

        /**
         * Posting keeps loadUrl on the WebView's thread, whichever thread the login callback fires
         * on.
         */
        private void sendCallback(String type, boolean data) {
            runOnUiThread(() -> JsBridge.this.notifyUserInfoUpdated(type));
        }

        // Returns the keys not in sortedNames and their values as alternating key/value entries, or null if none.
        private String[] parseExtras(JSONObject json, String... sortedNames) {
            // Sorts the caller's array in place because binarySearch below needs sorted input.
            // Names must match keys exactly, including case.
            Arrays.sort(sortedNames);
            List<Pair<String, String>> items = new ArrayList<>();

            try {
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Example: with the names from handleBuy and keys {pay_price, coupon:"5"},
                    // only coupon passes, giving ["coupon","5"].
                    if (Arrays.binarySearch(sortedNames, key) < 0) {
                        items.add(new Pair<>(key, json.getString(key)));
                    }
                }
            } catch (Exception ex) {
                Log.w("XiaoyaH5", "parseH5Exts()", ex);
            }

            if (items.isEmpty()) {
                return null;
            }
            // Pairs are flattened in the JSON iterator's order: index 0 is a key, index 1 its
            // value, index 2 the next key, and so on.
            String[] array = new String[items.size() * 2];
            int index = 0;
            for (Pair<String, String> kv : items) {
                array[(index++)] = (String) kv.first;
                array[(index++)] = (String) kv.second;
            }
            return array;
        }

        private static void noOp() {
        }
    }


    /**
     * Field initialisers run before the constructor body, so this is already set when a null
     * listener is replaced.
     */
    private final WebViewListener noOpListener = new WebViewListener() {
        @Override
        public void onWebViewCreated(Activity activity, WebView webView) {

        }

        @Override
        public void onPageStarted(WebView webView, String url) {

        }

        @Override
        public void onPageFinished(WebView webView, String url) {

        }
    };
}
