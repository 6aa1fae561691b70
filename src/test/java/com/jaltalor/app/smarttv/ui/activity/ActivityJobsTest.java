/*
 * Starts the app's list, pay and promo screens through Robolectric against a StubServer started
 * fresh for each test. The tests drive them as a remote would, sending focus, OK and Menu key
 * events and then idling the main looper. Helpers read results off the view tree (adapter sizes,
 * the visible loading message, the latest toast) or take the next started activity. Every activity
 * built by started is kept in STARTED and torn down in the After hook. That hook also clears the
 * signed-in user, the chart config and the host property, then stops the server. Tests that need a
 * user sign in with login(stub), which uses the server's SMS code.
 */
package com.jaltalor.app.smarttv.ui.activity;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.app.smarttv.model.net.viewmodel.LoginViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackUploader;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.viewmodel.AlbumCollectViewModel;
import com.jaltalor.app.smarttv.ui.activity.player.PlayerLoadingActivity;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.config.ConfigStore;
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
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The other version's list screens, each started by its manifest intent against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    public static final String PHONE = "13800000001";
    /**
     * Static so the static helper started can record controllers; emptied in destroyStarted after
     * each test.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    private StubServer stub;

    @Before
    public void start() throws Exception {
        stub = StubServer.start();
    }

    /** Starts the activity by its intent; each one is destroyed after the test, its requests with it. */
    public static <A extends Activity> A started(Class<A> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    public static void destroyStarted() {
        // Pause, stop and destroy run in that order for each controller, and the list is then
        // cleared so the next test starts with none.
        for (ActivityController<?> controller : STARTED) controller.pause().stop().destroy();
        STARTED.clear();
    }

    @After
    public void stop() throws Exception {
        destroyStarted();
        // the user and the remote config outlive each test's Application
        UserManager.getInstance().clearUser();
        // Clears the chart config that setRanks writes, so a test that does not call setRanks sees
        // no charts.
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).putString2("tv_home_left_album_charts", null);
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    /** Signs in with the phone and the SMS code the server sent, through the app's phone login. */
    public static void login(StubServer stub) throws InterruptedException {
        // state[0] turns true when the code request succeeds and state[1] when the login state
        // turns true; an array lets the anonymous callback write both.
        boolean[] state = new boolean[2];
        LoginViewModel login = new LoginViewModel(null, new LoginViewModel.LoginCallback() {
            public void onSuccess() {
                state[0] = true;
            }

            public void onError(String message) {
                throw new AssertionError(message);
            }

            public void onLoginState(boolean logged) {
                state[1] = logged;
            }
        });
        // The first call asks for an SMS code; the second signs in with the code the stub reports
        // for the phone, so the two must run in this order.
        login.login(null, PHONE);
        await(() -> state[0]);
        login.loginWithPassword(null, PHONE, stub.smsCode(PHONE));
        await(() -> state[1]);
    }

    /** The items a list holds (its load-more footer left out). */
    static int count(Activity a, int id) {
        // Assumes the view is a RecyclerView with a BaseQuickAdapter; any other adapter makes the
        // cast throw.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter()).getData().size();
    }

    /** The text of the latest toast (the app's toasts have a view of their own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown, so a wait comparing it with a text just keeps
        // polling.
        return toast == null ? null : text(toast.getView());
    }

    static String text(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText());
        // Depth first: the view's own text, then each child's in order, all joined with no
        // separator.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(text(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** Focuses the grid's item and presses OK on it; returns the intent the click started. */
    static Intent press(Activity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        // findViewByPosition returns null for an item that is not laid out, so the position must
        // be on screen.
        View item = list.getLayoutManager().findViewByPosition(position);
        item.requestFocus();
        // Both the down and the up of the OK key are sent, as a remote press produces them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Idling runs the click's posted work, so any started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent and returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible texts of the loading layouts' messages (error, empty). */
    static String message(View v) {
        StringBuilder out = new StringBuilder();
        // Only shown views with the loading-message id count, so hidden error or empty texts are
        // left out.
        if (v.getId() == R.id.tv_loading_message && v.isShown()) out.append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(message(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    public static String message(Activity a) {
        return message(a.getWindow().getDecorView());
    }

    private void setRanks(String json) {
        ConfigStore.getInstance(RuntimeEnvironment.getApplication()).putString2("tv_home_left_album_charts", json);
    }

    @Test
    public void rankTabsLoadTheirChartsAndOpenAnAlbum() throws Exception {
        // Two charts with ids 1 and 3; the first is loaded on start and its grid must reach at
        // least eight albums.
        setRanks("[{\"id\":\"1\",\"name\":\"热播榜\"},{\"id\":\"3\",\"name\":\"儿童榜\"}]");
        RankActivity rank = started(RankActivity.class, new Intent());
        await(() -> count(rank, R.id.content_recycler) >= 8);
        assertEquals(2, count(rank, R.id.tab_recycler));

        // OK on the first album opens the player loading screen with the album id as an extra.
        Intent open = press(rank, R.id.content_recycler, 0);
        assertEquals(PlayerLoadingActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(open.getStringExtra("arg.albumId"));

        // focusing the children's chart shows its two albums only
        ((RecyclerView) rank.findViewById(R.id.tab_recycler)).getLayoutManager().findViewByPosition(1).requestFocus();
        // Focus alone switches the chart, and the grid is replaced by chart 3's two albums.
        await(() -> count(rank, R.id.content_recycler) == 2);
        // Each item view's tag holds its AlbumItem, which is read here for the id.
        assertEquals("1004", ((AlbumItem) ((RecyclerView) rank.findViewById(R.id.content_recycler)).getLayoutManager()
                .findViewByPosition(0).getTag()).getAlbumId());
    }

    @Test
    public void rankWithoutChartsOrWithAnUnknownOneSaysSo() throws Exception {
        RankActivity empty = started(RankActivity.class, new Intent());
        // Without chart config the empty text is already showing when setup returns, so no wait is
        // needed.
        assertEquals("暂无数据", message(empty));

        setRanks("[{\"id\":\"9\",\"name\":\"旧榜\"}]");
        RankActivity unknown = started(RankActivity.class, new Intent());
        // A chart id the server does not know puts the content loading layout into its error
        // state.
        await(() -> ((LoadingLayout) unknown.findViewById(R.id.loading_content)).isError());
    }

    @Test
    public void collectedAlbumsListNewestFirstAndMenuUncollects() throws Exception {
        login(stub);
        AlbumCollectViewModel collect = new AlbumCollectViewModel(RuntimeEnvironment.getApplication());
        collect.subscribeAlbum("1001");
        // The second subscription waits for its own id in the state, because the state is already
        // non-null from the first.
        await(() -> collect.getSubscribeState().getValue() != null);
        collect.subscribeAlbum("1004");
        await(() -> "1004".equals(collect.getSubscribeState().getValue().getData().first));

        AlbumCollectActivity list = started(AlbumCollectActivity.class, new Intent());
        await(() -> count(list, R.id.content_recycler) == 2);
        RecyclerView grid = list.findViewById(R.id.content_recycler);
        grid.getLayoutManager().findViewByPosition(0).requestFocus();
        // Album 1004, collected last, takes the first position.
        assertEquals("1004", ((AlbumItem) grid.getFocusedChild().getTag()).getAlbumId());
        // a long OK press asks, and opens no album; "slipped" keeps the album
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        list.dispatchKeyEvent(down);
        // A repeat of the down event with count 1, 600 ms later, makes the key a held press.
        list.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 600, 1));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(list, R.id.content_recycler));
        // Menu asks too; confirming drops the album
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button confirms the removal.
        dialog.findViewById(R.id.tv_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(list, R.id.content_recycler));

        // the server forgot it too: a new visit lists the other album only
        AlbumCollectActivity again = started(AlbumCollectActivity.class, new Intent());
        await(() -> count(again, R.id.content_recycler) == 1);
        assertEquals("1001", press(again, R.id.content_recycler, 0).getStringExtra("arg.albumId"));
    }

    @Test
    public void listsNeedALogin() throws Exception {
        AlbumCollectActivity collect = started(AlbumCollectActivity.class, new Intent());
        // Each list shows the missing user its own way: collections with some message, bought
        // albums with the not-signed-in text, histories with the plain empty text.
        await(() -> !message(collect).isEmpty());
        AlbumBoughtActivity bought = started(AlbumBoughtActivity.class, new Intent());
        await(() -> message(bought).contains("用户未登录"));
        PlayHistoriesActivity histories = started(PlayHistoriesActivity.class, new Intent());
        await(() -> message(histories).equals("暂无数据"));
    }

    @Test
    public void boughtAlbumsAreEmptyUntilOneIsPaid() throws Exception {
        login(stub);
        AlbumBoughtActivity none = started(AlbumBoughtActivity.class, new Intent());
        await(() -> message(none).contains("还没有已购内容"));

        // markBought changes server state only, so a new activity is started to see it.
        stub.markBought(1001, 1002);
        AlbumBoughtActivity one = started(AlbumBoughtActivity.class, new Intent());
        await(() -> count(one, R.id.content_recycler) == 1);
        assertEquals("1002", press(one, R.id.content_recycler, 0).getStringExtra("arg.albumId"));
    }

    @Test
    public void playHistoryResumesTheTrackAtItsBreakSecond() throws Exception {
        login(stub);
        boolean[] sent = new boolean[1];
        // Posts one history entry straight to the server for album 1005, track 100502 and break
        // second 42, the values the resume intent must carry.
        TrackUploader.uploadPlayHistory(UserManager.getStoredAccessToken(), "[{\"content_type\":1,\"album_id\":1005,"
                + "\"track_id\":100502,\"break_second\":42,\"play_begin_at\":1700000000000,\"play_end_at\":1700000150000}]",
                new TrackUploader.UploadCallback() {
                    public void onUploaded() {
                        sent[0] = true;
                    }

                    public void onUploadFailed(boolean isNetError, String errMsg) {
                        throw new AssertionError(errMsg);
                    }
                });
        await(() -> sent[0]);

        PlayHistoriesActivity list = started(PlayHistoriesActivity.class, new Intent());
        await(() -> count(list, R.id.content_recycler) == 1);
        Intent resume = press(list, R.id.content_recycler, 0);
        assertEquals(PlayerLoadingActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("1005", resume.getStringExtra("arg.albumId"));
        assertEquals("100502", resume.getStringExtra("arg.trackId"));
        // The break second comes as a long extra; the default of 0 would be returned had it been
        // absent, so 42 shows it was passed.
        assertEquals(42L, resume.getLongExtra("arg.breakSecond", 0));
    }

    /** The album as the app reads it from the server. */
    static Album album(String id) throws InterruptedException {
        // A one-element array lets the observer hand the album back, and await polls until it is
        // set.
        Album[] album = new Album[1];
        ApiProvider.Apis.getAlbumApi().queryAlbumById(id).subscribeOnMainUI(new CommonObserver<List<Album>>() {
            public void onNext(List<Album> list) {
                album[0] = list.get(0);
            }

            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        await(() -> album[0] != null);
        return album[0];
    }

    /** Keeps the id of each QR code the server makes, for the phone's scan. */
    private List<String> qrCodes() {
        List<String> sids = new ArrayList<>();
        // Replaces the stub's dispatcher for the rest of the test. The list fills as requests
        // arrive, so callers await the QR view before reading it.
        stub.server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) {
                // Each request still gets the stub's normal answer; this dispatcher only reads it
                // on the way.
                MockResponse answer = stub.dispatch(request);
                // The body is cloned before reading so the response keeps its bytes to send.
                Matcher m = Pattern.compile("\"sid\":\"(\\w+)\"").matcher(answer.getBody().clone().readUtf8());
                // Only answers to create_qrcode requests record their sid; the regex takes the
                // first sid field in the body.
                if (request.getPath().contains("create_qrcode") && m.find()) sids.add(m.group(1));
                return answer;
            }
        });
        return sids;
    }

    private void scan(String sid) throws Exception {
        // Posts an empty body to the stub's scan endpoint with a separate OkHttpClient, acting as
        // the phone, and closes the response unread.
        Request post = new Request.Builder().url(stub.baseUrl() + "/stub/scan?qrcode_id=" + sid).post(RequestBody.create(null, new byte[0])).build();
        new OkHttpClient().newCall(post).execute().close();
    }

    @Test
    public void payQrCodeForAnAlbumStaysUnpaid() throws Exception {
        login(stub);
        List<String> sids = qrCodes();
        Intent intent = new Intent().putExtra("arg.album", (Serializable) album("1002"));
        PayActivity pay = started(PayActivity.class, intent);
        // The QR view turns visible only after the code was created, so the first sid is known
        // from here on.
        await(() -> pay.findViewById(R.id.iv_qr_code).getVisibility() == View.VISIBLE);
        assertEquals("三国演义", ((TextView) pay.findViewById(R.id.tv_album_title)).getText().toString());
        assertEquals("9.9", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());

        // Scanning the first code leaves the order unpaid, so the page shows the failure toast and
        // stays open.
        scan(sids.get(0));
        await(() -> "支付失败！".equals(toast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payPageClosesAtOnceForABoughtAlbum() throws Exception {
        login(stub);
        // Marking the album bought before the page starts makes the page finish by itself.
        stub.markBought(1001, 1002);
        Intent intent = new Intent().putExtra("arg.album", (Serializable) album("1002"));
        PayActivity pay = started(PayActivity.class, intent);
        await(pay::isFinishing);
    }

    @Test
    public void promoPageShowsTheQrCodeForItsUrl() throws Exception {
        List<String> sids = qrCodes();
        // The width and left-percent extras go with the url, and the page must create exactly one
        // QR code for them.
        Intent intent = new Intent().putExtra("arg.url", "https://promo.example/h5").putExtra("arg.qrcodeWidth", 200)
                .putExtra("arg.qrcodeLeftPercent", 30f);
        H5ImageActivity promo = started(H5ImageActivity.class, intent);
        await(() -> promo.findViewById(R.id.iv_qrcode).getVisibility() == View.VISIBLE);
        assertEquals(1, sids.size());

        // a scan signs the TV in
        scan(sids.get(0));
        // UserManager::isLoggedIn is polled until the scan's login reaches the app.
        await(UserManager::isLoggedIn);
    }
}
