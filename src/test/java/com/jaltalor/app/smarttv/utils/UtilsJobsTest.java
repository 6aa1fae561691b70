/*
 * Exercises the session helpers and several UI utilities under Robolectric, with a server rule
 * wrapped around each test. The session test walks one login through four stages: VIP expiry, a
 * server profile refresh announced on EventBus code 8, refresh of an expired token, and logout of
 * a login older than 30 days. The other tests check the following: an action gated by login, toast
 * text replacement, keypad clicks, a QR code decoded back with ZXing, the install-permission
 * prompt and the device admin receiver's toast. Callback results are turned into values that can
 * be asserted by polling with await.
 */
package com.jaltalor.app.smarttv.utils;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static com.jaltalor.app.smarttv.CoreTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DeviceAdminReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.net.viewmodel.AccessTokenRefresher;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The user session, login before an action, and the UI helpers other parts call. */
@RunWith(RobolectricTestRunner.class)
public class UtilsJobsTest {

    /**
     * The rule wraps every test in this class; the login, token and profile calls below go through
     * the server it provides.
     */
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /**
     * Turns the asynchronous validateToken callback into a return value. The one-element array is
     * written from the anonymous callback, and "invalid" stands for onTokenInvalid. The method
     * blocks in await until one of the two callbacks has filled the slot.
     */
    private static String validToken() throws InterruptedException {
        String[] out = new String[1];
        AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
            public void onTokenReady(String accessToken) { out[0] = accessToken; }
            public void onTokenInvalid() { out[0] = "invalid"; }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    /**
     * Builds a profile from JSON that keeps the current user's id and nickname and sets only the
     * VIP flag and expiry. The expiry is written as a quoted string of epoch milliseconds.
     */
    private static Profile profile(boolean vip, long expiresAt) {
        Profile now = UserManager.getInstance().getProfile();
        return GsonHelper.fromJson("{\"id\":" + now.getId() + ",\"nickname\":\"" + now.getNickname() + "\",\"is_vip\":" + vip
                + ",\"vip_expired_at\":\"" + expiresAt + "\"}", Profile.class);
    }

    @Test
    public void sessionLogsInRefreshesAnExpiredTokenAndDropsAnOldLogin() throws Exception {
        // With nobody logged in yet, validation reports invalid.
        assertEquals("invalid", validToken());
        login("13800000002");
        // Logging in as 13800000002 yields the access token string 1002 from the server.
        assertEquals("1002", UserManager.getAccessTokenString());
        assertFalse(UserManager.isVipValid());
        // VIP only until its expiry
        UserManager.getInstance().setProfile(profile(true, System.currentTimeMillis() + 60_000));
        assertTrue(UserManager.isVipValid());
        // An expiry one millisecond in the past already counts as lapsed.
        UserManager.getInstance().setProfile(profile(true, System.currentTimeMillis() - 1));
        assertFalse(UserManager.isVipValid());

        // a changed profile on the server is saved and announced on code 8
        int[] code8 = {0};
        // The subscription must exist before refreshUserInfo runs so that the code-8 message is
        // not missed. The array lets the anonymous observer count deliveries.
        EventBus.getDefault().toObservable(8, RxMessage.class).subscribeOnMainUI(new CommonObserver<RxMessage>() {
            public void onNext(RxMessage m) { code8[0]++; }
            public void onError(String msg) { }
        });
        UserManager.refreshUserInfo();
        await(() -> code8[0] > 0);
        // The server's copy of the profile replaces the locally set VIP flag.
        assertFalse(UserManager.getInstance().getProfile().isVip());

        // an expired token is refreshed
        AccessToken token = UserManager.getInstance().getAccessToken();
        String old = token.getAccessToken();
        // Pushing the expiry one millisecond into the past forces validateToken onto its refresh
        // path. The token is handed back through setAccessToken so the manager works from the
        // altered copy.
        token.setExpiresAtMillis(System.currentTimeMillis() - 1);
        UserManager.getInstance().setAccessToken(token);
        String fresh = validToken();
        assertNotEquals(old, fresh);
        assertNotEquals("invalid", fresh);

        // a login older than 30 days: logged out
        token = UserManager.getInstance().getAccessToken();
        // 31L starts the arithmetic in long; 31 days is 2,678,400,000 ms before now.
        token.setLoginTime(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        UserManager.getInstance().setAccessToken(token);
        // An over-age login makes validation fail, and the same call also ends the session.
        assertEquals("invalid", validToken());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void loginIsRequiredBeforeTheAction() throws Exception {
        // A real set-up activity is needed as the context that starts LoginActivity and whose
        // shadow records that start.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ran = new ArrayList<>();
        // Without a login, requireLogin opens LoginActivity and does not run the action.
        LoginHelper.requireLogin(() -> ran.add("action"), screen, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ran.isEmpty());
        login("13800000001");
        // Once logged in, the action runs (await allows it to run asynchronously) and no further
        // screen is started.
        LoginHelper.requireLogin(() -> ran.add("action"), screen, null);
        await(() -> !ran.isEmpty());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void toastKeypadQrInstallPromptAndDeviceAdmin() throws Exception {
        // a second toast while the first shows carries the new text
        ToastUtils.showToast("one");
        ToastUtils.showToast("two");
        // The text is read through R.id.toast_text, so the toast carries a custom view rather than
        // the default one.
        assertEquals("two", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        KeypadLayout keypad = new KeypadLayout();
        List<String> keys = new ArrayList<>();
        keypad.setKeyPressListener(keys::add);
        // Three keys, the last one blank; clicking children 1 and 2 records only "B", so the blank
        // key reports nothing to the listener.
        RelativeLayout grid = keypad.createButtonGrid(screen, 300, new String[]{"A", "B", ""}, 2);
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertEquals(List.of("B"), keys);

        // Round trip: the bitmap's ARGB pixels feed ZXing's luminance source, binarizer and QR
        // reader, which must decode the same text.
        Bitmap qr = QrCodeUtils.createQrCode("https://example.com/pay?id=1002", 300);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("https://example.com/pay?id=1002", new QRCodeReader().decode(image).getText());

        // no install permission: the prompt, whose OK opens the unknown-sources setting
        shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(false);
        // A true result means the permission was missing and the prompt was shown.
        assertTrue(InstallPermissionHelper.checkInstallPermission(screen));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's activity start be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
        // With the permission granted, no prompt is needed and the method returns false.
        assertFalse(InstallPermissionHelper.checkInstallPermission(screen));

        // the device admin the sleep button asks for answers through the manifest's receiver
        screen.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setClass(screen, ScreenOffAdminReceiver.class));
        // Broadcast delivery to the receiver happens only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设备管理器使能", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
