/*
 * Exercises playback against the local server: the interceptor that resolves a track's play url or
 * aborts it, the player's error broadcasts to the voice OS, the re-typing of the current playlist
 * when code 8 is posted on the app bus, and the device versus user access token. The player, user
 * manager, token manager and event bus are process-wide, so each test sets its own state, signing
 * in through the shared helper and marking purchases on the server before asserting. Answers from
 * asynchronous callbacks are kept in one-element arrays and awaited on the main looper.
 */
package com.jaltalor.app.smarttv.application.extra;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static com.jaltalor.app.smarttv.CoreTestSupport.login;
import static com.jaltalor.app.smarttv.CoreTestSupport.paths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.player.audio.core.callback.InterceptCallback;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Play-URL resolution and the lock gate, playlist re-typing on bus code 8, stream errors, tokens. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /** Runs the interceptor the player registered on a track; answers the proceeded url or "abort". */
    private static String intercept(int type, String id) throws InterruptedException {
        // The url starts as the bare id, so a url beginning with http or naming the track shows
        // the interceptor replaced it.
        Playable p = new Playable();
        p.setId(id);
        p.setType(type);
        p.setUrl(id);
        // The callback may fire later on the main looper, so the answer is held in an array the
        // lambda can write and the wait can read.
        String[] out = new String[1];
        new PlaySourceResolver.PlayInterceptor().intercept(p, new InterceptCallback() {
            public void proceed(Playable playable) { out[0] = playable.getUrl(); }
            // The abort code is appended, so code 1 yields "abort1", the value the assertions
            // compare.
            public void abort(int code) { out[0] = "abort" + code; }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    private static String toastText() {
        // The app's toast uses a custom view, so its text is read from the toast_text view inside
        // it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void interceptorResolvesFreeBoughtAndRefusesLocked() throws Exception {
        // free trial: resolved without a token
        assertTrue(intercept(4098, "100201").startsWith("http"));
        // logged out, a bought or VIP track has no token: refused
        assertEquals("abort1", intercept(4100, "100202"));
        assertEquals("啊哦，播放数据异常", toastText());
        login("13800000001");
        // This login's token string parses as the user id the server keys purchases by.
        long uid = Long.parseLong(UserManager.getAccessTokenString());
        // not bought: the server refuses the play info
        assertEquals("abort1", intercept(4096, "100202"));
        // Marking track 100202 bought for this user makes the server return its play info on the
        // next attempt.
        CoreTestSupport.stub.markBought(uid, 100202);
        assertTrue(intercept(4096, "100202").contains("track-100202"));
        // locked: refused without asking the server
        paths();
        // Requests were drained just before, so an empty log afterwards proves the locked track
        // was refused with no server call.
        assertEquals("abort1", intercept(4097, "100203"));
        assertTrue(paths().isEmpty());
    }

    @Test
    public void streamErrorsReachTheVoiceOs() throws Exception {
        Playable p = new Playable();
        p.setId("1");
        p.setType(0);
        // Port 1 on localhost has nothing listening, so playing fails with a stream error.
        p.setUrl("http://127.0.0.1:1/none.m4a");
        LocalPlayer player = LocalPlayer.getInstance();
        player.setPlaylist(Arrays.asList(p), null);
        player.play();
        // The player's broadcast carries its error kind in the type extra; with the network up
        // this failure is reported as 5.
        Intent sent = lastVoiceBroadcast();
        assertEquals(5, sent.getIntExtra("type", 0));
        // offline: a network error instead
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline, so the same failure is reported
        // as 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        player.play();
        assertEquals(3, lastVoiceBroadcast().getIntExtra("type", 0));
    }

    /**
     * Waits until the newest broadcast is the voice OS action, then clears the log so the next
     * call cannot return this same intent.
     */
    static Intent lastVoiceBroadcast() throws InterruptedException {
        Intent[] last = new Intent[1];
        await(() -> {
            List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // Only the last intent is checked, so a voice broadcast followed by another action
            // keeps the wait going.
            last[0] = all.isEmpty() ? null : all.get(all.size() - 1);
            return last[0] != null && "com.ximalayaos.broadcast.XyOS".equals(last[0].getAction());
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return last[0];
    }

    @Test
    public void code8RetypesTheAlbumPlaylistAndPostsCode9() throws Exception {
        // The album is read through the app's API so the player extra carries it as the server
        // describes it.
        Album album = CoreTestSupport.album("1002");
        List<Playable> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Playable p = new Playable();
            p.setId("10020" + i);
            p.setUrl("http://x/" + i);
            // Track 100201 starts as the free trial 4098 and the others as 4096, so the logged-out
            // pass must lock the latter.
            p.setType(i == 1 ? 4098 : 4096);
            list.add(p);
        }
        LocalPlayer.getInstance().setPlaylist(list, new PlayerExtra(album, "1002", (byte) 6));
        int[] code9 = {0};
        // Counting code 9 posts lets each pass wait until the resolver has finished.
        EventBus.getDefault().toObservable(9, RxMessage.class).subscribeOnMainUI(new CommonObserver<RxMessage>() {
            public void onNext(RxMessage m) { code9[0]++; }
            public void onError(String msg) { }
        });
        // logged out: all but the free trial locked again
        EventBus.getDefault().post(8, EventBus.EMPTY);
        // (each earlier test's application subscribed the resolver again: count at least one)
        await(() -> code9[0] >= 1);
        // This list is read again after the second pass, so that pass must update these same
        // entries.
        List<Playable> now = LocalPlayer.getInstance().getPlaylist();
        assertEquals(4098, now.get(0).getType());
        assertEquals(4097, now.get(1).getType());
        // Locking again replaces the track's url with its bare id.
        assertEquals("100202", now.get(1).getUrl());
        // logged in and the album bought: locked tracks become bought
        login("13800000001");
        CoreTestSupport.stub.markBought(Long.parseLong(UserManager.getAccessTokenString()), 1002);
        // Reset so the wait below sees this pass's post, not a count left from the first.
        code9[0] = 0;
        EventBus.getDefault().post(8, EventBus.EMPTY);
        await(() -> code9[0] >= 1);
        assertEquals(4096, now.get(2).getType());
        assertTrue(now.get(2).getExtraBoolean("TRACK_BUY"));
        // a VIP album with the VIP in force: locked tracks become VIP tracks
        Profile vip = GsonHelper.fromJson("{\"id\":1001,\"nickname\":\"v\",\"is_vip\":true,\"vip_expired_at\":\""
                + (System.currentTimeMillis() + 60_000) + "\"}", Profile.class);
        UserManager.getInstance().setProfile(vip);
        Playable locked = new Playable();
        locked.setId("100302");
        locked.setType(4097);
        // Album 1003, read from the server, is the VIP album whose locked track should turn into
        // 4100.
        LocalPlayer.getInstance().setPlaylist(Arrays.asList(locked), new PlayerExtra(CoreTestSupport.album("1003"), "1003", (byte) 6));
        code9[0] = 0;
        EventBus.getDefault().post(8, EventBus.EMPTY);
        // Waits on the track's own type, which is the result the test needs.
        await(() -> locked.getType() == 4100);
        assertEquals(4100, locked.getType());
    }

    @Test
    public void deviceTokenIsFetchedOnceThenCachedAndTheUsersWhenLoggedIn() throws Exception {
        String[] got = new String[1];
        // Stores either the token or the error text, so the wait below ends on both outcomes.
        TokenManager.TokenCallback cb = new TokenManager.TokenCallback() {
            public void onToken(String token) { got[0] = token; }
            public void onError2(Exception e) { got[0] = "error " + e.getMessage(); }
        };
        // Drains earlier requests so the first one seen afterwards is this fetch's.
        paths();
        TokenManager.getInstance().fetchAccessToken(null, cb);
        await(() -> got[0] != null);
        String device = got[0];
        assertTrue(paths().get(0).contains("oauth2/secure_access_token"));
        got[0] = null;
        TokenManager.getInstance().fetchAccessToken(null, cb);
        // Checked without waiting: the cached device token is delivered at once, and the empty log
        // below confirms no second request.
        assertEquals(device, got[0]);
        assertTrue(paths().isEmpty());
        login("13800000001");
        TokenManager.getInstance().fetchAccessToken(null, cb);
        // Signed in, the fetch answers the user's access token, again at once, and it differs from
        // the device token.
        assertEquals(UserManager.getInstance().getAccessToken().getAccessToken(), got[0]);
        assertFalse(device.equals(got[0]));
    }
}
