package com.jaltalor.app.smarttv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.app.smarttv.model.net.viewmodel.LoginViewModel;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.database.dao.PlayRecordManager;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.stub.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

/** Shared by the job tests: the local server (as a rule), waiting on the main looper, SMS sign-in. */
public final class CoreTestSupport {
    public static StubServer stub;

    public static StubServer start() throws Exception {
        UserManager.getInstance().clearUser();
        return stub = StubServer.start();
    }

    public static void stop() throws Exception {
        UserManager.getInstance().clearUser();
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    /** The local server for a test, with no user logged in, an empty player and no privacy grant left behind. */
    public static class Server extends ExternalResource {
        public StubServer stub;

        @Override
        protected void before() throws Exception {
            stub = start();
            // the process-wide player may still hold another test's playlist
            LocalPlayer.release();
        }

        @Override
        protected void after() {
            PrivacyManager.getInstance().deny();
            try {
                // the record DAOs hold this test's Application: later tests open their own
                for (Class<?> dao : new Class<?>[]{PlayRecordManager.class, RadioListenRecordManager.class}) {
                    java.lang.reflect.Field instance = dao.getDeclaredField("sInstance");
                    instance.setAccessible(true);
                    instance.set(null, null);
                }
                // the server the test ended with (a test may have restarted it)
                CoreTestSupport.stub = stub;
                stop();
            } catch (Exception ignored) {
            }
        }
    }

    /** Idles the main looper, its clock keeping pace, until the condition holds or the time is up; answers whether it holds. */
    /** Sets the edition's device flags (DeviceUtils' list); answers the flags before. */
    public static Object deviceFlags(Object flags) {
        Object before = ReflectionHelpers.getStaticField(DeviceUtils.class, "flags");
        ReflectionHelpers.setStaticField(DeviceUtils.class, "flags", flags);
        return before;
    }

    public static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return true;
    }

    /** Idles the main looper until the condition holds, failing the test after 15 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", await(done, 15000));
    }

    /** The paths the server has been asked for since the last call. */
    public static List<String> paths() throws InterruptedException {
        List<String> out = new ArrayList<>();
        RecordedRequest r;
        while ((r = stub.server.takeRequest(0, TimeUnit.MILLISECONDS)) != null) out.add(r.getPath());
        return out;
    }

    /** The album as the app's API reads it from the server. */
    public static Album album(String id) throws InterruptedException {
        Album[] album = new Album[1];
        ApiProvider.Apis.getAlbumApi().queryAlbumById(id).subscribeOnMainUI(new CommonObserver<List<Album>>() {
            public void onNext(List<Album> list) { album[0] = list.get(0); }
            public void onError(String msg) { throw new AssertionError(msg); }
        });
        await(() -> album[0] != null);
        return album[0];
    }

    /** Signs in by phone and SMS code through the app's own login view model. */
    public static void login(String phone) throws InterruptedException {
        boolean[] state = new boolean[2];
        LoginViewModel vm = new LoginViewModel(null, new LoginViewModel.LoginCallback() {
            public void onSuccess() { state[0] = true; }
            public void onError(String message) { throw new AssertionError(message); }
            public void onLoginState(boolean logged) { state[1] = logged; }
        });
        vm.login(null, phone);
        await(() -> state[0]);
        vm.loginWithPassword(null, phone, stub.smsCode(phone));
        await(() -> state[1] && UserManager.isLoggedIn());
    }
}
