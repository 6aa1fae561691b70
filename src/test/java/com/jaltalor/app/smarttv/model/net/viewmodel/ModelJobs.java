package com.jaltalor.app.smarttv.model.net.viewmodel;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertTrue;


import com.jaltalor.app.smarttv.application.extra.TokenManager;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up of the model layer's job tests: the local server, and a wait on the main looper. */
public abstract class ModelJobs {
    protected StubServer stub;
    protected final List<Object> got = new ArrayList<>();
    protected final SubscriptionEnable subs = s -> { };

    @Before
    public void startServer() throws Exception {
        stub = StubServer.start();
        // the app's cached device token belongs to an earlier test's server
        forget(TokenManager.class, "instance");
    }

    /** Drops a process-wide singleton that outlives each test's application. */
    protected static void forget(Class<?> singleton, String field) throws Exception {
        Field f = singleton.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    /** Waits until `got` holds n entries. */
    protected void awaitGot(int n) throws InterruptedException {
        await(() -> got.size() >= n);
    }
}
