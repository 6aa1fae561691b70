/*
 * Opens each player activity the way the app does, with its intent extras, under Robolectric
 * against a local server started fresh for each test, and checks the shared LocalPlayer singleton:
 * its playlist, type codes, current index and play state. open() records every activity controller
 * so stop() can end them all, then releases the player, clears the user, resets the record and
 * token singletons and stops the server. The click helpers idle the main looper after each click,
 * so work the click posts has run before the next assertion. The paid and VIP tests sign in first
 * through the real login screen and the server's SMS code.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.PhoneLoginBinding;
import com.jaltalor.app.smarttv.application.extra.TokenManager;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.PayOrderViewModel;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.tclpay.PayListener;
import com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager;
import com.jaltalor.app.smarttv.ui.module.user.VipActivity;
import com.jaltalor.app.smarttv.utils.ScreenOffAdminReceiver;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.database.dao.PlayRecordManager;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.stub.server.StubServer;
import com.ralsadex.standin.UserCenterService;
import com.ralsadex.tvmanager.TvManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The players, each started the way the app starts it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PlayersJobsTest {
    /**
     * Controllers of every activity opened by open(), kept so stop() can take each through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private StubServer stub;
    private LocalPlayer player;

    @Before
    public void start() throws Exception {
        stub = StubServer.start();
        // every stream is prepared at once and lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Read throughout the test; stop() releases it after every opened activity is destroyed.
        player = LocalPlayer.getInstance();
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        LocalPlayer.release();
        UserManager.getInstance().clearUser();
        // the played tracks' records and the device token stay in these singletons: later tests start without them
        ReflectionHelpers.setStaticField(PlayRecordManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(RadioListenRecordManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(TokenManager.class, "instance", null);
        // A system property lives for the whole JVM, so it is cleared here along with the server.
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points whatever intent the caller built at type, so callers pass only extras;
        // setup() runs create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        started.add(c);
        return c.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks row i of a list once it is laid out. */
    private static void clickRow(View root, int i) throws InterruptedException {
        RecyclerView list = root.findViewById(R.id.tvrecyclerview);
        // findViewHolderForAdapterPosition is null until that row is bound and laid out, hence the
        // wait.
        await(() -> list.findViewHolderForAdapterPosition(i) != null);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id); // none until the screen's loading layout is in
        // An empty string, not null, so await conditions can compare text before the view exists.
        return view == null ? "" : view.getText().toString();
    }

    /** Signs in with the phone and its SMS code on the login screen; returns the uid. */
    private long login() throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent());
        PhoneLoginBinding b = ReflectionHelpers.getField(login, "binding");
        b.userAgreeCheck.setSelected(true);
        b.phoneNumber.setText("13800000001");
        // The first click requests the SMS code; the wait holds until the same button reads the
        // login string, then the server's code for this number goes into the same phoneNumber
        // field and a second click signs in.
        b.checkNumberButton.performClick();
        await(() -> login.getString(R.string.login).equals(b.checkNumberButton.getText().toString()));
        b.phoneNumber.setText(stub.smsCode("13800000001"));
        b.checkNumberButton.performClick();
        await(UserManager::isLoggedIn);
        // Returned as a constant rather than read from the session; the purchase test passes it to
        // markBought.
        return 1001;
    }

    private AlbumPlayerActivity playFreeAlbum() throws InterruptedException {
        AlbumPlayerActivity activity = open(AlbumPlayerActivity.class, new Intent().putExtra("albumId", 1001L));
        await(LocalPlayer::isPlaying);
        return activity;
    }


    @Test
    public void freeAlbumLoadsFromServerAndPlaysTheClickedRow() throws Exception {
        AlbumPlayerActivity activity = playFreeAlbum();
        // Album 1001 on the server yields five tracks; the first, 100101, plays with playlist type
        // 1.
        assertEquals(5, player.getPlaylistSize());
        assertEquals("100101", player.getCurrentPlayable().getId());
        assertEquals(1, player.getPlaylistType());
        assertEquals(player.getCurrentPlayable().getTitle(), text(activity, R.id.tv_track_name));
        assertEquals("西游记", text(activity, R.id.tv_album_name));

        clickRow(activity.getWindow().getDecorView(), 2);
        // Row 2 is the third track, id 100103; the wait covers both the index change and the
        // restart of playback.
        await(() -> player.getCurrentIndex() == 2 && LocalPlayer.isPlaying());
        assertEquals("100103", player.getCurrentPlayable().getId());
        // the playing row again: pause
        clickRow(activity.getWindow().getDecorView(), 2);
        assertFalse(LocalPlayer.isPlaying());
    }

    @Test
    public void transportControlsNowPlayingAndPlaylistDialog() throws Exception {
        AlbumPlayerActivity album = playFreeAlbum();
        click(album, R.id.play_pre);
        // At the first track, previous only shows the alread_first toast; the index stays 0, as
        // the next click moves it to 1.
        assertEquals(album.getString(R.string.alread_first), toast());
        click(album, R.id.play_next);
        await(() -> player.getCurrentIndex() == 1 && LocalPlayer.isPlaying());
        click(album, R.id.play_pre);
        await(() -> player.getCurrentIndex() == 0 && LocalPlayer.isPlaying());
        click(album, R.id.playState);
        assertFalse(LocalPlayer.isPlaying());
        click(album, R.id.playState);
        assertTrue(LocalPlayer.isPlaying());
        // seek: right on the focused seek bar moves 3 s on and pauses; the repeater resumes play
        View seekBar = album.findViewById(R.id.seekbar);
        // Made focusable in touch mode so requestFocus can succeed; the assert checks that it did.
        seekBar.setFocusableInTouchMode(true);
        assertTrue(seekBar.requestFocus());
        int before = player.getCurrentPosition();
        album.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        // The third argument is a 500 ms tolerance on the 3000 ms jump.
        assertEquals(before + 3000, player.getCurrentPosition(), 500);
        assertFalse(LocalPlayer.isPlaying());
        // Advances the main looper's clock one second, running the repeater's delayed resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(LocalPlayer.isPlaying());

        // now playing shows the same track; its playlist dialog plays the chosen row
        NormalPlayerActivity normal = open(NormalPlayerActivity.class, new Intent());
        await(() -> player.getCurrentPlayable().getTitle().equals(text(normal, R.id.tv_track_title)));
        assertEquals("西游记", text(normal, R.id.tv_album_title));
        click(normal, R.id.play_list);
        // The latest dialog is the playlist dialog; choosing row 3 plays index 3 and must close
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickRow(dialog.getWindow().getDecorView(), 3);
        await(() -> player.getCurrentIndex() == 3 && LocalPlayer.isPlaying());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nowPlayingWithNothingPlaying() {
        NormalPlayerActivity normal = open(NormalPlayerActivity.class, new Intent());
        // An empty title here covers both a missing view and an empty one, as text() returns ""
        // for either.
        assertEquals("", text(normal, R.id.tv_track_title));
        assertEquals(0, player.getPlaylistSize());
    }

    @Test
    public void albumsTheServerLacksShowTheirErrorAndPlayNothing() throws Exception {
        // Album 9999 is absent from the server; the free player shows that exact message, the paid
        // one just some visible message, and neither fills the playlist.
        AlbumPlayerActivity free = open(AlbumPlayerActivity.class, new Intent().putExtra("albumId", 9999L));
        await(() -> "该专辑已下架".equals(text(free, R.id.tv_loading_message)));
        SuperiorPlayerActivity paid = open(SuperiorPlayerActivity.class, new Intent().putExtra("albumId", 9999L));
        await(() -> !text(paid, R.id.tv_loading_message).isEmpty() && paid.findViewById(R.id.tv_loading_message).isShown());
        assertEquals(0, player.getPlaylistSize());
        assertFalse(LocalPlayer.isPlaying());
    }

    @Test
    public void paidAlbumLockedTrackWithoutLoginGoesToLogin() throws Exception {
        SuperiorPlayerActivity activity = open(SuperiorPlayerActivity.class, new Intent().putExtra("albumId", 1002L));
        // the free first track plays, the rest stay locked
        await(() -> player.getPlaylistSize() == 4 && LocalPlayer.isPlaying());
        // Album 1002 yields four rows under playlist type 6; row 1 reports type 4097.
        assertEquals(6, player.getPlaylistType());
        assertEquals(4097, player.getPlaylist().get(1).getType());
        // Cleared so the started activity checked below can only come from the row click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickRow(activity.getWindow().getDecorView(), 1);
        assertEquals(activity.getString(R.string.login_first), toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The locked row never played: the index is still 0.
        assertEquals(0, player.getCurrentIndex());
    }

    @Test
    public void paidAlbumBuyDialogQrPurchaseUnpaidUntilBought() throws Exception {
        long uid = login();
        SuperiorPlayerActivity activity = open(SuperiorPlayerActivity.class, new Intent().putExtra("albumId", 1002L));
        await(() -> player.getPlaylistSize() == 4 && LocalPlayer.isPlaying());
        clickRow(activity.getWindow().getDecorView(), 2);
        // the server answers unpaid: the buy dialog asks for the whole album (price type 2)
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pay_album_tips_str), ((TextView) buy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, player.getCurrentIndex());

        // pay now: the purchase screen with its price and QR code, polling answers unpaid
        buy.findViewById(R.id.tv_make_sure).performClick();
        View screen = activity.findViewById(R.id.layout_container);
        // The purchase screen lives in layout_container inside the activity, not in a dialog; the
        // wait holds until its QR view exists and is visible.
        await(() -> screen.findViewById(R.id.iv_qr_code) != null && screen.findViewById(R.id.iv_qr_code).getVisibility() == View.VISIBLE);
        assertFalse(buy.isShowing());
        assertEquals("6.6元", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_original_price).getVisibility());
        // A real 2.5 s sleep, which does not move the paused looper's clock, gives polling
        // wall-clock time to answer, and idle then runs its result; row 2 still reports 4097 and
        // the screen stays.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4097, player.getPlaylist().get(2).getType());
        assertEquals(View.VISIBLE, screen.getVisibility());

        // the phone pays: the next poll unlocks the album and closes the purchase screen
        stub.markBought(uid, 1002);
        await(() -> player.getPlaylist().get(2).getType() == 4096 && screen.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.pay_success), toast());
    }

    @Test
    public void vipAlbumLockedTrackSendsANonVipToVip() throws Exception {
        login();
        SuperiorPlayerActivity activity = open(SuperiorPlayerActivity.class, new Intent().putExtra("albumId", 1003L));
        // Album 1003 yields three rows; for this signed-in user row 1 brings the unvip toast and
        // VipActivity, leaving its type 4097 and the index 0.
        await(() -> player.getPlaylistSize() == 3 && LocalPlayer.isPlaying());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickRow(activity.getWindow().getDecorView(), 1);
        assertEquals(activity.getString(R.string.unvip), toast());
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4097, player.getPlaylist().get(1).getType());
        assertEquals(0, player.getCurrentIndex());
    }

    @Test
    public void radioPlaysLiveProgramAndReplays() throws Exception {
        RadioResult.Radio radio = new RadioResult.Radio();
        radio.setId(501);
        radio.setRadioName("中国之声");
        // The station goes in as the serializable arg.radio extra; it yields four programmes under
        // playlist type 14, the current one with type 4102.
        FmPlayerActivity activity = open(FmPlayerActivity.class, new Intent().putExtra("arg.radio", radio));
        await(LocalPlayer::isPlaying);
        assertEquals(14, player.getPlaylistType());
        assertEquals(4, player.getPlaylistSize());
        assertEquals(4102, player.getCurrentPlayable().getType());
        // the station the player was handed names the programme's line
        assertEquals("中国之声", text(activity, R.id.tv_fm_name));
        int live = player.getCurrentIndex();
        // earlier programmes replay from their recording, later ones are refused
        click(activity, R.id.play_list);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The live index is read at run time, so each check runs only when its row exists among
        // rows 0 to 3: the row after live is refused with the trailer tip and leaves the index,
        // the row before plays with type 4103 from a URL under /media/audio/radio-501-.
        if (live < 3) {
            clickRow(dialog.getWindow().getDecorView(), live + 1);
            assertEquals(activity.getString(R.string.text_play_radio_trailer_program_tip), toast());
            assertEquals(live, player.getCurrentIndex());
        }
        if (live > 0) {
            clickRow(dialog.getWindow().getDecorView(), live - 1);
            await(() -> player.getCurrentIndex() == live - 1 && LocalPlayer.isPlaying());
            assertEquals(4103, player.getCurrentPlayable().getType());
            assertTrue(player.getCurrentPlayable().getUrl().contains("/media/audio/radio-501-"));
        }
    }

    @Test
    public void privateFmPlaysTheChannelsTracks() throws Exception {
        PFmPlayerActivity activity = open(PFmPlayerActivity.class, new Intent());
        await(LocalPlayer::isPlaying);
        // Opened with no extras; its tracks come under playlist type 12, and the title view
        // catches up with the playing track.
        assertEquals(12, player.getPlaylistType());
        assertTrue(player.getPlaylistSize() > 0);
        await(() -> player.getCurrentPlayable().getTitle().equals(text(activity, R.id.tv_track_title)));
    }

    @Test
    public void columnPlaylistPlays() throws Exception {
        // albumId is a String here, c2, unlike the long ids of the album players; the list yields
        // three tracks under playlist type 10.
        ListenListPlayerActivity activity = open(ListenListPlayerActivity.class,
                new Intent().putExtra("albumId", "c2").putExtra("name", "睡前听单"));
        await(LocalPlayer::isPlaying);
        assertEquals(10, player.getPlaylistType());
        assertEquals(3, player.getPlaylistSize());
        assertEquals("睡前听单", text(activity, R.id.tv_activity_name));
        clickRow(activity.getWindow().getDecorView(), 1);
        await(() -> player.getCurrentIndex() == 1 && LocalPlayer.isPlaying());
    }

    @Test
    public void sleepLocksWithDeviceAdminOrTurnsTheBacklightOff() throws Exception {
        AlbumPlayerActivity activity = playFreeAlbum();
        Context app = RuntimeEnvironment.getApplication();
        KeyEvent ok = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // the screen is lit: OK goes to the screen, not to the backlight
        activity.dispatchKeyEvent(ok);
        assertNull(toast());
        // not yet an admin: ask for it
        click(activity, R.id.play_sleepy);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(activity).getNextStartedActivity().getAction());
        // an admin: the countdown dialog locks now
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Registers ScreenOffAdminReceiver as active admin, so the next press opens the countdown
        // dialog instead of the admin request.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, ScreenOffAdminReceiver.class));
        click(activity, R.id.play_sleepy);
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        countdown.findViewById(R.id.tv_make_sure).performClick();
        // Checked without idling the looper, so the lock has to happen inside the click itself.
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        countdown.findViewById(R.id.tv_cancel).performClick();

        // no device-policy service: the TV backlight goes off, and the next press turns it on
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).removeSystemService(Context.DEVICE_POLICY_SERVICE);
        TvManager tv = TvManager.getInstance(app);
        assertTrue(tv.getPowerBacklight());
        click(activity, R.id.play_sleepy);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_make_sure).performClick();
        assertFalse(tv.getPowerBacklight());
        // dispatchKeyEvent returning true shows the OK press was consumed to turn the backlight
        // back on.
        assertTrue(activity.dispatchKeyEvent(ok));
        assertTrue(tv.getPowerBacklight());
    }

    @Test
    public void vendorPayThroughTheUserCentreAnswersUnpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.ralsadex.usercenter.UserCenterService").setPackage("com.ralsadex.usercenter");
        // Binding an intent with this action and package connects to the local UserCenterService
        // object through the shadow application instead of another app.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.ralsadex.usercenter", "com.ralsadex.usercenter.UserCenterService"), new UserCenterService());
        // the pay manager binds the user centre once privacy is granted
        PrivacyManager.getInstance().grant();
        TclPayManager pay = TclPayManager.getInstance();
        try {
            // Polls the manager's private mIServiceCallback field until it is set, the point this
            // test treats as bound.
            await(() -> ReflectionHelpers.getField(pay, "mIServiceCallback") != null);
            List<String> results = new ArrayList<>();
            pay.addPayListener(new PayListener() {
                @Override
                public void onPaySuccess() {
                    results.add("paid");
                }

                @Override
                public void onPayFail() {
                    results.add("unpaid");
                }
            });
            // Starts a payment for album 1002, track 100202 with the arguments as given; the
            // listener must see exactly one result, unpaid, and no success.
            new PayOrderViewModel(app, SuperiorPlayerActivity.class.getName()).startPayment("三国演义", "1002", "100202", 2, 660, 990);
            await(() -> !results.isEmpty());
            assertEquals(Arrays.asList("unpaid"), results);
        } finally {
            // Done in finally so the listener, the binding and the privacy grant are undone even
            // when an assertion above fails.
            pay.clearPayListeners();
            pay.release();
            PrivacyManager.getInstance().deny();
        }
    }
}
