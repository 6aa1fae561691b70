/*
 * Hosts a WebView that loads the URL passed in the intent extra "url" and exposes a JavaScript
 * object named "native" to the page. Page script can toggle the loading and title views, read
 * client and user info as JSON, register callback names for back presses and resumes, and close
 * the screen. UI work from those calls is posted to the main thread through mainHandler.
 * Navigation stays in the WebView only for http(s) links on the same host as the start URL. Before
 * loading, cookies built from device and token data are written for matching domains. Load errors
 * swap the page for an error view that reloads on click.
 */
package com.jaltalor.app.smarttv.ui.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SmarttvActivityWebviewBinding;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.UserInfo2;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.webview.controller.BridgedWebViewListener;
import com.jaltalor.app.smarttv.ui.module.webview.controller.WebViewListener;
import com.jaltalor.app.smarttv.ui.module.webview.controller.XiaoyaBridgeImpl;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 描述：H5 页面展示
 */
public class WebViewActivity extends BaseActivity<SmarttvActivityWebviewBinding> {
    /**
     * Domains that syncCookies has already filled; each domain gets cookies at most once per
     * activity.
     */
    private Set<String> loadedCookieDomains;
    protected WebView webView;
    /**
     * Name of a page function called on back press in place of the default back handling; it is
     * set from script.
     */
    private String backAction;
    private String closeAction;
    private View loadingView;
    private boolean slideCloseEnabled = true;
    /**
     * When true, onResume calls the page's onShow_callback.
     */
    private boolean pageResumingNotification = false;
    /**
     * Set by a load error and cleared when the next page starts, so onPageFinished leaves the
     * error view in place for a failed load.
     */
    private boolean pageLoadFailed = false;

    private WebViewListener controller;

    /**
     * Posts work to the main thread. JavaScript interface methods run off it, so every UI change
     * requested by script goes through runOnMain.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initViews() {
        loadedCookieDomains = new HashSet<>();
        // Without a URL the activity closes before webView is assigned; the null check in
        // onDestroy covers that case.
        if (!hasUrl()) {
            finish();
            return;
        }

        webView = binding.webView;

        // Retry restores the page view, then reloads the current page.
        binding.viewError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WebViewActivity) getSelf()).showWebContent();
                webView.reload();
            }
        });

        XiaoyaBridgeImpl configurator = new XiaoyaBridgeImpl();
        configurator.setActivity(this);
        // The controller gets onWebViewCreated now, and page start and finish events later from
        // the WebViewClient below.
        controller = new BridgedWebViewListener(null, configurator);
        controller.onWebViewCreated(this, webView);

        // Page scripts reach the @JavascriptInterface methods of this object as native; the
        // private helpers are not callable from script.
        webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void showLoadingView() {
                // Each call that touches views hops to the main thread. The setters that only
                // write fields run directly on the calling thread.
                runOnMain(this::showLoading);
            }

            private void showLoading() {
                if (null != loadingView) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void hideLoadingView() {
                runOnMain(this::hideLoading);
            }

            private void hideLoading() {
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            private void openLogin() {
                LoginActivity.start(getSelf());
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void showLoginView() {
                runOnMain(this::openLogin);
            }

            @JavascriptInterface
            public void copyText(String text) {
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void closeWebView() {
                runOnMain(this::finishActivity);
            }

            private void finishActivity() {
                getSelf().finish();

                if (TextUtils.isEmpty(closeAction)) {
                    return;
                }
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void setCloseAction(String functionName) {
                closeAction = functionName;
            }

            private void showTitleBarView() {
                binding.tvWebViewTitle.setVisibility(View.VISIBLE);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void showTitleBar() {
                runOnMain(this::showTitleBarView);
            }

            private void hideTitleBarView() {
                binding.tvWebViewTitle.setVisibility(View.GONE);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void hideTitleBar() {
                runOnMain(this::hideTitleBarView);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void enableSlideClose() {
                slideCloseEnabled = true;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void disableSlideClose() {
                slideCloseEnabled = false;
            }

            private void showToastMessage(String message) {
                ToastUtils.show(message);
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void showToast(String message) {
                runOnMain(() -> showToastMessage(message));
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void enablePageResumingNotification() {
                pageResumingNotification = true;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void disablePageResumingNotification() {
                pageResumingNotification = false;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public String getClientInfo() {
                // The SDK level is sent as a string. If building the JSON throws, script receives
                // an empty string.
                String localClientInfo = "";
                try {
                    Map<String, Serializable> params = new HashMap<>();
                    params.put("channel", "dangbei");
                    params.put("imei", DeviceInfo.getImei(getSelf()));
                    params.put("device_model", Build.MODEL);
                    params.put("device_software_version", Build.VERSION.RELEASE);
                    params.put("osversion", Build.VERSION.SDK_INT + "");
                    Gson gson = new Gson();
                    localClientInfo = gson.toJson(params);
                } catch (Throwable throwable) {
                }
                return localClientInfo;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void setOnBackPressCallback(String functionName) {
                // An empty name clears the callback, which restores normal back handling in
                // onBackPressed.
                backAction = functionName;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public String getUserInfo() {
                // When no user is logged in, hasLogin is false and uid, nickname and avatar are
                // empty strings, so the JSON has the same keys either way. On any exception the
                // result is an empty string.
                String localUserInfo = "";
                try {
                    UserInfo2 userBean = UserSession.getInstance().getUserInfo();
                    Map<String, Serializable> params = new HashMap<>();
                    params.put("hasLogin", (null != userBean));
                    params.put("deviceId", DeviceIdUtil.get(getSelf()).deviceId());
                    if (null != userBean) {
                        params.put("uid", String.valueOf(userBean.getUid()));
                        params.put("nickname", userBean.getNickname());
                        params.put("avatar", userBean.getAvatar());
                    } else {
                        params.put("uid", "");
                        params.put("nickname", "");
                        params.put("avatar", "");
                    }
                    Gson gson = new Gson();
                    localUserInfo = gson.toJson(params);
                } catch (Throwable throwable) {
                }
                return localUserInfo;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void setTitle(String title) {
                runOnMain(() -> setTitleText(title));
            }

            private void setTitleText(String title) {
                binding.tvWebViewTitle.setText(title);
            }
        }, "native");

        WebSettings webSettings = webView.getSettings();
        // Text zoom is fixed at 100%, so page text ignores the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Media may start playing without a user gesture.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // 仅可调试包开启 WebView 远程调试
        if (Build.VERSION.SDK_INT >= 19) {
            if (0 != (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Every load goes to the network; nothing is served from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Runs before any load, so every request carries the extended agent string.
        appendUserAgent(webSettings);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = getHost2(url);
                if ((url.startsWith("http:") || url.startsWith("https:")) && null != host && host.equals(getHost2(getUrl()))) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // 其他站点与非 http(s) 链接交给外部应用打开，不在带有 native 接口的页面内加载
                    openExternal(url);
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.d("WebViewTAG", "onReceivedError() " + errorCode + ", " + description);
                // Marks the load as failed and switches to the error view.
                onPageError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page starts unfailed, so a later successful load can show content
                // again.
                pageLoadFailed = false;
                if (null != controller) {
                    controller.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page view is restored here only if no error arrived during this load.
                onPageStarted2(view, url);
                if (null != controller) {
                    controller.onPageFinished(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.d("WebViewTAG", consoleMessage.lineNumber() + " onConsoleMessage : ->   " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (shouldShowTitle() && !TextUtils.isEmpty(title)
                        && !title.startsWith("http:") && !title.startsWith("https:")
                        && !title.contains("url=http") && title.length() <= 100) {
                    runOnMain(() -> setTitleText(title));
                }
            }

            private void setTitleText(String title) {
                binding.tvWebViewTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(newProgress);
            }
        });

        // Logged-out users have all cookies cleared before the sync below. Reversing the order
        // would wipe the cookies just set.
        if (!UserSession.isLogin()) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        }

        // Cookies go to a fixed host's domain and to the start URL's domain. When both reduce to
        // the same domain, the second call returns early.
        syncCookies("https://xxm.ximalaya.com");
        syncCookies(getUrl());

        // getTitleText returns null here, so the title starts empty unless a subclass overrides
        // it.
        binding.tvWebViewTitle.setText(getTitleText());

        if (shouldLoadOnStart()) {
            loadUrlFromIntent();
        }
    }

    public void updateProgress(int newProgress) {
        // The bar is shown on every update and hidden once progress reaches 100.
        binding.pbProgress.setVisibility(View.VISIBLE);
        binding.pbProgress.setProgress(newProgress);
        if (newProgress == 100) {
            binding.pbProgress.setVisibility(View.GONE);
        }
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the page, so the callback fires only after the page has opted in. It
        // reaches script as window.nativeCallBack.onShow_callback('').
        if (pageResumingNotification) {
            onBackCallback("onShow_callback");
        }
    }

    protected void onPageStarted2(final WebView view, final String url) {
        if (pageLoadFailed) {
            return;
        }
        runOnMain(this::showPageContent);
    }

    private void showPageContent() {
        binding.webView.setVisibility(View.VISIBLE);
        binding.viewError.setVisibility(View.INVISIBLE);
    }

    protected void onPageError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        pageLoadFailed = true;
        runOnMain(this::showErrorContent);
    }

    private void showErrorContent() {
        binding.webView.setVisibility(View.INVISIBLE);
        binding.viewError.setVisibility(View.VISIBLE);
    }

    protected void showWebContent() {
        binding.webView.setVisibility(View.VISIBLE);
        binding.viewError.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_webview;
    }

    @Override
    protected void initData() {
    }

    protected void loadUrlFromIntent() {
        // Switching to the page view first keeps an earlier error view from hiding the new page.
        showWebContent();
        String url = getUrl();
        Logger.d("WebViewTAG", "loadPage() " + url);
        webView.loadUrl(url);
    }

    private void appendUserAgent(WebSettings webSettings) {
        String userAgent = webSettings.getUserAgentString();
        String userAgentFlag = getUserAgentFlag("ximalayababy");
        // Example: default agent UA and flag f give "UA f 2.12.0 ", trailing space included.
        webSettings.setUserAgentString(userAgent + " " + userAgentFlag + " 2.12.0 ");
    }

    /**
     * synchronized guards loadedCookieDomains and the cookie writes. Only hosts containing the
     * fixed domain string get cookies. Other hosts, or a null host from an unparseable URL, return
     * without change.
     */
    private synchronized void syncCookies(String url) {
        String cookieStr = buildCookieString();
        String[] cookieArray = cookieStr.split(";");
        String host = getHost2(url);
        String domain = host;
        if (null != host && host.contains("ximalaya.com")) {
            try {
                // Keeps the last two labels with a leading dot: host p.q.r becomes .q.r, and a
                // two-label host stays as it is.
                String[] domains = domain.split("\\.");
                if (domains.length >= 3) {
                    domain = "." + domains[domains.length - 2] + "." + domains[domains.length - 1];
                }
            } catch (Exception e) {
                Logger.w("WebViewTAG", "WebView setCookie()", e);
            }
            // The check runs after the host is reduced, so two hosts sharing a parent domain are
            // synced only once.
            if (loadedCookieDomains.contains(domain)) {
                return;
            }
            loadedCookieDomains.add(domain);
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeExpiredCookie();
            cookieManager.setAcceptCookie(true);
            // Each ;-separated pair becomes its own cookie, with domain and path attributes
            // appended.
            for (String aCookieArray : cookieArray) {
                String cookieString = aCookieArray + ";" + "domain=.ximalaya.com;path=/;";
                cookieManager.setCookie(domain, cookieString);
            }

            // flush is available from API 21; older releases use CookieSyncManager.sync instead.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Returns null for any string java.net.URL cannot parse, such as a scheme with no stream
     * handler.
     */
    private String getHost2(String url) {
        URL aURL;
        try {
            aURL = new URL(url);
            return aURL.getHost();
        } catch (MalformedURLException ignore) {
        }
        return null;
    }

    private boolean hasUrl() {
        return !TextUtils.isEmpty(getUrl());
    }

    /**
     * Builds ;-separated pairs. split(";") in syncCookies drops the trailing empty piece, so no
     * empty cookie is written. The manufacturer pair appears only when the manufacturer is known,
     * and the token pair only when a token exists.
     */
    private String buildCookieString() {
        StringBuilder builder = new StringBuilder();
        builder.append("1");
        builder.append("&_device=");
        builder.append("android");
        builder.append("&");
        builder.append(DeviceIdUtil.get(this).deviceId());
        builder.append("&");
        builder.append("3.0.0");
        builder.append(";");
        builder.append("channel=");
        builder.append("dangbei");
        builder.append(";");
        String manu = DeviceInfo.getManufacturer();
        if (!TextUtils.isEmpty(manu)) {
            builder.append("manufacturer=");
            builder.append(manu);
            builder.append(";");
        }
        builder.append("impl=");
        builder.append(getPackageName());
        builder.append(";");
        builder.append("appPadSource=");
        builder.append(1);
        builder.append(";");
        AccessToken token = UserSession.getInstance().getAccessToken();
        if (null != token) {
            builder.append("1");
            builder.append("&_token=");
            builder.append(token.getUid());
            builder.append("&");
            builder.append(token.getAccessToken());
            builder.append(";");
        }
        return builder.toString();
    }

    @Override
    public void onBackPressed() {
        // Order of checks: a registered page callback takes over back entirely, then web history
        // is used, then the default close.
        if (!TextUtils.isEmpty(backAction)) {
            onBackCallback(backAction);
        } else if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void onJsCallback(String functionName, String data) {
        runOnMain(() -> invokeJs(functionName, data));
    }

    private void invokeJs(String functionName, String data) {
        // Only plain JavaScript identifiers pass, so nothing but a bare function name is spliced
        // into the URL; other names are dropped silently.
        if (null == functionName || !functionName.matches("[A-Za-z_$][A-Za-z0-9_$]*")) {
            return;
        }
        // Example: name f with data x loads javascript:window.nativeCallBack.f('x').
        String url = "javascript:window.nativeCallBack." + functionName + "('" + data + "')";
        binding.webView.loadUrl(url);
    }

    protected void onBackCallback(String functionName) {
        onJsCallback(functionName, "");
    }

    @Override
    public void onDestroy() {
        if (null != webView) {
            // Teardown stops the load, clears cache, history and view, detaches child views, then
            // destroys the WebView. The field is then nulled, so onBackPressed skips it.
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Drops queued runOnMain tasks so that none of them touch views after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void openExternal(String targetUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri target = Uri.parse(targetUrl);
            intent.setData(target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task. A failure, such as no app
            // able to handle the link, is only printed.
            startActivityForResult(intent, 999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are overridable hooks with defaults: no initial title, load on start, and accept
     * titles from the page.
     */
    protected String getTitleText() {
        return null;
    }

    protected boolean shouldLoadOnStart() {
        return true;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    private String getUserAgentFlag(final String defaultFlag) {
        try {
            // Reads xyUaFlag from the start URL's query. A missing or empty value, or any parse
            // failure, falls back to defaultFlag.
            String flag = getQueryParam(Uri.parse(getUrl()), "xyUaFlag");
            if (null != flag) {
                return flag;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return defaultFlag;
    }

    @Nullable
    public static String getQueryParam(Uri uri, String key) {
        // Returns null for a missing or empty value, and for URIs that cannot be queried, since
        // the exception is caught.
        String param = null;
        try {
            String raw = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(raw)) {
                param = raw;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    public static void start(final Context context, final String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Gives the activity to code inside the anonymous bridge object, where this refers to that
     * object instead.
     */
    private BaseActivity getSelf() {
        return this;
    }
}
