/*
 * Opens the player screens under Robolectric against a StubServer that is started before each test
 * and stopped after it, then checks what the shared LocalPlayer holds once each screen has done
 * its work. Album and history cases start PlayerLoadingActivity with the album, track and
 * break-second extras that open builds. They wait for that activity to finish, then read the
 * activity it launched through next. Hot-scene cases start HotspotScenesPlayerActivity directly
 * with channel, scene and track extras. Teardown destroys the started screens, releases the
 * player, clears the host property and stops the server.
 */
package com.jaltalor.app.smarttv.ui.activity.player;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static com.jaltalor.app.smarttv.ui.activity.ActivityJobsTest.destroyStarted;
import static com.jaltalor.app.smarttv.ui.activity.ActivityJobsTest.message;
import static com.jaltalor.app.smarttv.ui.activity.ActivityJobsTest.started;
import static com.jaltalor.app.smarttv.ui.activity.ActivityJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Opening an album or a history item, and the hot-scene player, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlayerJobsTest {
    /**
     * A fresh server for each test, created in start and shut down last in stop.
     */
    private StubServer stub;

    @Before
    public void start() throws Exception {
        stub = StubServer.start();
        // no sound under Robolectric: every stream the player opens is ten minutes long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void stop() throws Exception {
        // Screens go first, then the player they drive, then the host setting, and the server
        // last.
        destroyStarted();
        // the player outlives each test's Application
        LocalPlayer.release();
        // Clears the HostSetting system property so its value does not carry into later tests
        // running in the same JVM.
        System.clearProperty(HostSetting.PROPERTY);
        stub.stop();
    }

    /**
     * Builds the extras the loading screen reads. trackId is null when an album is opened from its
     * start, and breakSecond is stored as a long: open("1005", "100502", 42) resumes track 100502
     * at second 42.
     */
    private static Intent open(String albumId, String trackId, long breakSecond) {
        return new Intent().putExtra("arg.albumId", albumId).putExtra("arg.trackId", trackId).putExtra("arg.breakSecond", breakSecond);
    }

    /**
     * Pops the next started intent off the application's shadow queue. Each call consumes one
     * intent and returns null when none is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingAnAlbumPlaysItAndOpensThePlayer() throws Exception {
        PlayerLoadingActivity loading = started(PlayerLoadingActivity.class, open("1001", null, 0));
        // Polls until the loading screen finishes, which it does after handing off to the player.
        await(loading::isFinishing);
        Intent player = next();
        assertEquals(AlbumPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1001", player.getStringExtra("arg.albumId"));
        // the player opened with what the loading screen forwards stays on the album
        assertFalse(started(AlbumPlayerActivity.class, player).isFinishing());
        // The whole album becomes the playlist, and the current item is its track 100101.
        assertEquals(5, LocalPlayer.getInstance().getPlaylistSize());
        assertEquals("100101", LocalPlayer.getInstance().getCurrentPlayable().getId());
    }

    @Test
    public void aHistoryItemResumesItsTrack() throws Exception {
        // A history item names a track and a break second, so the player must land on 100502 and
        // not on the album's first track.
        PlayerLoadingActivity loading = started(PlayerLoadingActivity.class, open("1005", "100502", 42));
        await(loading::isFinishing);
        assertEquals(AlbumPlayerActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("100502", LocalPlayer.getInstance().getCurrentPlayable().getId());
    }

    @Test
    public void anUnknownAlbumShowsAnErrorToRetry() throws Exception {
        PlayerLoadingActivity loading = started(PlayerLoadingActivity.class, open("4242", null, 0));
        // The message is polled because it arrives asynchronously. It shows both on the screen and
        // as a toast, and the screen stays open so the user can retry.
        await(() -> message(loading).equals("专辑已下架"));
        assertEquals("专辑已下架", toast());
        assertFalse(loading.isFinishing());
    }

    @Test
    public void aHotSceneLoadsItsTracksAndPlaysTheChosenOne() throws Exception {
        // Scene 1 of channel 13 with track 100502 chosen: once the scene's four tracks load, the
        // chosen one must be current.
        Intent intent = new Intent().putExtra("arg.channelId", "13").putExtra("arg.scenesId", "1").putExtra("arg.trackId", "100502");
        HotspotScenesPlayerActivity scene = started(HotspotScenesPlayerActivity.class, intent);
        await(() -> LocalPlayer.getInstance().getPlaylistSize() == 4);
        assertEquals(15, LocalPlayer.getInstance().getPlaylistType());
        assertEquals("100502", LocalPlayer.getInstance().getCurrentPlayable().getId());
        // The title view fills in later, so it is polled. contentEquals compares the CharSequence
        // directly.
        await(() -> "三只小猪".contentEquals(((TextView) scene.findViewById(R.id.tv_track_name)).getText()));
    }

    @Test
    public void aSceneOfAnotherChannelClosesThePlayer() throws Exception {
        // Channel 14 with no track id: the screen closes itself and shows a toast.
        Intent intent = new Intent().putExtra("arg.channelId", "14").putExtra("arg.scenesId", "1");
        HotspotScenesPlayerActivity scene = started(HotspotScenesPlayerActivity.class, intent);
        await(scene::isFinishing);
        assertEquals("暂无节目", toast());
    }
}
