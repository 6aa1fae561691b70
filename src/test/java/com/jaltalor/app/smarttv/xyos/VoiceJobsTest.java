/*
 * Drives the voice-OS hooks that PlayerHub exposes, the holder and the player control, as start-up
 * registered them. Each outcome is checked through activity starts recorded on the round's screen
 * and a listener that logs results. The holder test shows that album playback picks a player
 * screen per album and that radio depends on a stored preference flag. The player test covers
 * skipping within list bounds and the EventBus code-10 posts. An explicit broadcast to
 * XyOSBroadcastReceiver ends playback and finishes open screens.
 */
package com.jaltalor.app.smarttv.xyos;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.TvPreferences;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.xiaoyaos.CloseableSupport;
import com.jaltalor.platform.xiaoyaos.PlayControl;
import com.jaltalor.platform.xiaoyaos.PlaybackCallbacks;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The voice OS's holder and player as the start-up registered them, its exit broadcast, the radio filter. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {
    /**
     * Listener outcomes in arrival order. The tests wait for its size to grow, since the callbacks
     * can arrive asynchronously.
     */
    private final List<String> results = new ArrayList<>();
    private final PlaybackListener listener = new PlaybackListener() {
        public void onSuccess() { results.add("ok"); }
        public void onFailure() { results.add("failed"); }
    };

    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /**
     * Resets the radio flag after each test so the stored preference does not carry over.
     */
    @After
    public void stop() throws Exception {
        setRadioShown(false);
    }

    /**
     * Only the last argument, the radio-shown flag, varies; the other saved values are fixed for
     * every call.
     */
    private static void setRadioShown(boolean shown) {
        TvPreferences.getInstance().save(false, 0, 0, "", 0, "1,2,3", true, 0, shown);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next start in
     * sequence, or null when none is left.
     */
    private static String nextStarted(Activity round) {
        Intent next = shadowOf(round).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void holderPlaysFreeAndPaidAlbumsAndRadioOnlyWhenShown() throws Exception {
        setRadioShown(false);
        PlaybackCallbacks holder = PlayerHub.Holder.INSTANCE.get();
        // the voice round's screen is the context the platform hands in
        Activity round = Robolectric.buildActivity(Activity.class).setup().get();
        // Album 1001 opens AlbumPlayerActivity, 1002 opens SuperiorPlayerActivity, and 99 is
        // unknown and reports failure.
        holder.playAlbumById("1001", round, new CloseableSupport.CloseableHolder(), listener);
        await(() -> results.size() == 1);
        assertEquals("ok", results.get(0));
        assertEquals(AlbumPlayerActivity.class.getName(), nextStarted(round));
        holder.playAlbumById("1002", round, new CloseableSupport.CloseableHolder(), listener);
        await(() -> results.size() == 2);
        assertEquals(SuperiorPlayerActivity.class.getName(), nextStarted(round));
        // an album that does not exist fails
        holder.playAlbumById("99", round, new CloseableSupport.CloseableHolder(), listener);
        await(() -> results.size() == 3);
        assertEquals("failed", results.get(2));

        // radio hidden: refused, and the radio actions are filtered
        assertTrue(RadioActionCheckerImpl.getInstance().isRadioAction("play_radio"));
        // There is no await here: while radio is hidden, the refusal reaches the listener before
        // playRadio returns, and nothing is started.
        holder.playRadio("中国之声", 501, 501, "中国之声", round, new CloseableSupport.CloseableHolder(), listener);
        assertEquals("failed", results.get(3));
        assertNull(nextStarted(round));
        setRadioShown(true);
        // isRadioAction answers true while radio is hidden and false once it is shown.
        assertFalse(RadioActionCheckerImpl.getInstance().isRadioAction("play_radio"));
        holder.playRadio("中国之声", 501, 501, "中国之声", round, new CloseableSupport.CloseableHolder(), listener);
        await(() -> results.size() == 5);
        assertEquals("ok", results.get(4));
        // Matched by suffix because the FM player class is not referenced directly.
        assertTrue(nextStarted(round).endsWith("FmPlayerActivity"));
    }

    @Test
    public void playerSkipsWithinTheListAndPostsCode10() throws Exception {
        PlayControl control = PlayerHub.PlayerAccess.PlayerInstance.getPlayer();
        List<Playable> list = new ArrayList<>();
        // Two playables give indexes 0 and 1, which the bounds checks below rely on.
        for (int i = 0; i < 2; i++) {
            Playable p = new Playable();
            p.setId("10010" + (i + 1));
            p.setType(0);
            p.setUrl("http://127.0.0.1:1/" + i);
            list.add(p);
        }
        LocalPlayer.getInstance().setPlaylist(list, null);
        int[] code10 = {0};
        EventBus.getDefault().toObservable(10, RxMessage.class).subscribeOnMainUI(new CommonObserver<RxMessage>() {
            public void onNext(RxMessage m) { code10[0]++; }
            public void onError(String msg) { }
        });
        control.next();
        assertEquals(1, LocalPlayer.getInstance().getCurrentIndex());
        // Calling next at the last item leaves the index at 1; the list does not wrap.
        control.next();
        assertEquals(1, LocalPlayer.getInstance().getCurrentIndex());
        control.previous();
        assertEquals(0, LocalPlayer.getInstance().getCurrentIndex());
        assertEquals(2, control.getPlaylistSize());
        // The observer is on the main UI thread, so posts are counted only after the looper runs.
        // The ≥3 check accepts more than one post per move.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(code10[0] >= 3);
    }

    @Test
    public void exitBroadcastReleasesThePlayerAndClosesTheScreens() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Playable p = new Playable();
        p.setId("1");
        LocalPlayer.getInstance().setPlaylist(Arrays.asList(p), null);
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent carrying the action extra "exit" reaches the receiver once the main
        // looper idles.
        app.sendBroadcast(new Intent().setClass(app, XyOSBroadcastReceiver.class).putExtra("action", "exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        // Releasing the player empties its playlist.
        assertEquals(0, LocalPlayer.getInstance().getPlaylistSize());
    }
}
