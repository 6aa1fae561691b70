package com.jaltalor.app.smarttv.ui.module;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Base of the screen tests: the local server around each test, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenJobs {
    protected StubServer stub;

    @Before
    public void startServer() throws Exception {
        stub = StubServer.start();
    }

    @After
    public void stopServer() throws Exception {
        LocalPlayer.release();
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    /** Clicks a row of a list as the user does, once the list has laid it out. */
    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1280, 720);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The next activity the app started, checked to be of the given class. */
    public static Intent nextStarted(Class<?> activity) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
