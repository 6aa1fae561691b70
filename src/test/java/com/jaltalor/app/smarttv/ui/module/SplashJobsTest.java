/*
 * Starts SplashActivity under Robolectric with the CoreTestSupport.Server rule around each test,
 * and drives the privacy dialog it shows, found through ShadowDialog.getLatestDialog. The first
 * test declines, then grants consent through PrivacyManager and starts a new splash. It steps the
 * main looper's clock to show that Home opens after more than 900 ms and no later than 1100 ms.
 * The second test presses OK on the focused policy text and checks that this opens WebViewActivity
 * without granting consent.
 */
package com.jaltalor.app.smarttv.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltalor.app.smarttv.CoreTestSupport;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.ui.activity.webview.WebViewActivity;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;

import com.jaltalor.app.smarttv.ui.module.login.LoginJobsTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Splash and privacy consent: decline, earlier consent, and the policy links in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    @Test
    public void declineClosesAndEarlierConsentOpensHomeAfterASecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancelling finishes the splash, leaves consent ungranted, and starts no other screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrivacyManager.getInstance().isGranted());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Granted before the second splash is built, so it goes on to Home with no click.
        PrivacyManager.getInstance().grant();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor advances the paused looper's clock. Nothing is started by 900 ms, but after 200
        // ms more (1100 in all) Home is queued, which puts the delay above 900 ms and at most 1100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void okOnThePolicyTextOpensThePolicyPage() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Focus goes to the message text, then a DOWN and an UP of DPAD_CENTER, the key pair a
        // remote's OK button sends.
        dialog.findViewById(R.id.tv_message).requestFocus();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Opening the policy does not count as consent.
        assertFalse(PrivacyManager.getInstance().isGranted());
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The page built from that intent must still be open once its queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

}
