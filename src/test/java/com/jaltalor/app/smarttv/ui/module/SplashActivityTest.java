package com.jaltalor.app.smarttv.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.application.CustomApplication;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher under the manifest's application: the privacy dialog is accepted with its OK button
 * and the home screen comes up against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer stub;

    @Before
    public void start() throws Exception {
        stub = StubServer.start();
    }

    @After
    public void stop() throws Exception {
        // the grant lives on in the process-wide PrivacyManager: later tests start ungranted
        PrivacyManager.getInstance().deny();
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    @Test
    public void acceptingPrivacyOpensHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, home.get().getLifecycle().getCurrentState());
        // the channel list and the categories come from the local server: the recommend tab and more
        TvTabLayout tabs = home.get().findViewById(R.id.tablayout);
        for (int i = 0; i < 3000 && tabs.getTabCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tabs.getTabCount() > 1);
    }
}
