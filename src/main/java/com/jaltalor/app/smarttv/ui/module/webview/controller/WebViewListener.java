/*
 * Callbacks a host gets when its WebView is created and as each page starts and finishes loading.
 */
package com.jaltalor.app.smarttv.ui.module.webview.controller;

import android.app.Activity;
import android.webkit.WebView;

public interface WebViewListener {

    void onWebViewCreated(Activity activity, WebView webView);

    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);
}
