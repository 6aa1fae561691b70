/*
 * Walks WebViewActivity end to end in a single test. The page is started from a plain host
 * activity and rebuilt from the intent that ScreenJobs.nextStarted returns. The test then drives
 * the page's WebViewClient and the JavaScript interface registered as webViewModelHandler. After
 * each bridge call the main looper is idled, so the work the call posts to the main thread has run
 * before the result is checked.
 */
package com.jaltalor.app.smarttv.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.ScreenJobs;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.webview.controller.BridgedWebViewListener;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.rxcore.RxMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewJobsTest extends ScreenJobs {
    /**
     * The policy page URL. Links on the same host are expected to stay inside the WebView.
     */
    private static final String PRIVACY = "https://www.tvapp.example/policy/privacy_policy.html";

    /**
     * A policy page: the URL loads, links to its own site stay in it and others open outside, the H5
     * bridge answers, asks for a login, hears of it, and closes the page.
     */
    @Test
    public void pageLoadsAndBridgeServesH5() throws Exception {
        WebViewActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), PRIVACY);
        // nextStarted asserts the class and returns the intent, which carries the URL into the
        // page under test.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, nextStarted(WebViewActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(PRIVACY, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A false result means the WebView loads the link itself. True means the client took it
        // over, here by starting an activity whose data is the URL.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.tvapp.example/policy/user_agreement.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html"));
        assertEquals("https://elsewhere.example/page.html", shadowOf(page).getNextStartedActivity().getDataString());

        BridgedWebViewListener.JsBridge h5 = (BridgedWebViewListener.JsBridge) shadowOf(web).getJavascriptInterface("webViewModelHandler");
        // The version info is a JSON string, checked only for its appKey entry.
        assertTrue(h5.queryXimalayaAppVersionInfo().contains("\"appKey\":\"smarttv-local-key\""));
        assertEquals("", h5.queryXimalayaAccessToken());

        // The login popup starts LoginActivity once the posted work runs, and nextStarted checks
        // that.
        h5.xydm_sdk_login_pop(new String[0]);
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(LoginActivity.class);
        // An EventBus event with code 1 makes the page call back into its script with
        // update_user_info. That callback shows up as the last loaded javascript: URL.
        EventBus.getDefault().post(1, new RxMessage(1, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.webViewModelHandler.callback('update_user_info', 'login')", shadowOf(web).getLastLoadedUrl());

        // page_finish finishes the activity, but only after the main looper runs the posted work.
        h5.xydm_sdk_page_finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
