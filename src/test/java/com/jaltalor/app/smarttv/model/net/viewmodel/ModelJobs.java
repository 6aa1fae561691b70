package com.jaltalor.app.smarttv.model.net.viewmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltalor.app.smarttv.application.extra.TokenManager;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared set-up of the model layer's job tests: the local server, and a wait on the main looper. */
public abstract class ModelJobs {
    protected StubServer stub;
    protected final List<Object> got = new ArrayList<>();
    protected final SubscriptionEnable subs = s -> { };

    @Before
    public void startServer() throws Exception {
        stub = StubServer.start();
        // the app's cached device token belongs to an earlier test's server
        Field tokens = TokenManager.class.getDeclaredField("instance");
        tokens.setAccessible(true);
        tokens.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Waits until `got` holds n entries. */
    protected void awaitGot(int n) throws InterruptedException {
        await(() -> got.size() >= n);
    }
}
