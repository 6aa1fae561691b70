/*
 * Follows the app from its launcher intent: SplashActivity, OK on the privacy dialog,
 * HomeActivity, a tile click, then SuperiorPlayerActivity until LocalPlayer reports playing. A
 * second test stops the stub server first and waits for the player's retry button. open pops the
 * next started intent, checks its class and builds that activity through setup, so each hop is
 * verified before the next screen runs.
 */
package com.jaltalor.app.smarttv.ui.module;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;


/** The start's path: launcher, privacy grant, Home, an album tile, its player playing; and that player with the server down. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The Robolectric application that supplies the launch intent and the shadow queue of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    @Before
    public void start() throws Exception {
        // Every stream reports a length of 60000 ms, one minute, and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void launcherReachesHomeAndAnAlbumTilePlaysItsFreeTrack() throws Exception {
        // The launcher intent from the manifest, so the test starts where a user would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Idling runs the work the click posts, after which Home must be the next started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = open(HomeActivity.class);
        // Home fills its tiles from the server asynchronously, so the tile is polled until it
        // exists and is shown.
        await(() -> home.findViewById(R.id.tv_actone) != null && home.findViewById(R.id.tv_actone).isShown());

        home.findViewById(R.id.tv_actone).performClick();
        SuperiorPlayerActivity player = open(SuperiorPlayerActivity.class);
        // Polls until playback starts, then checks that the current track is the expected first
        // track.
        await(LocalPlayer::isPlaying);
        assertEquals("第1回 宴桃园豪杰三结义", LocalPlayer.getInstance().getCurrentPlayable().getTitle());
        assertFalse(player.isFinishing());
    }

    @Test
    public void albumPlayerShowsItsErrorStateWhenTheServerIsDown() throws Exception {
        // The server is stopped before the player opens, so every request it makes fails. This
        // player takes albumId as a long extra.
        server.stub.stop();
        Intent intent = new Intent(app, SuperiorPlayerActivity.class).putExtra("albumId", 1001L);
        SuperiorPlayerActivity player = Robolectric.buildActivity(SuperiorPlayerActivity.class, intent).setup().get();
        await(() -> {
            View retry = player.findViewById(R.id.retry_button);
            return retry != null && retry.isShown();
        });
        // With nothing loaded, LocalPlayer.isPlayDuration stays false.
        assertFalse(LocalPlayer.isPlayDuration());
    }
}
