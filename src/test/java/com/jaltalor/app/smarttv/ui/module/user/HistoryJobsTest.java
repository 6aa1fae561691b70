package com.jaltalor.app.smarttv.ui.module.user;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltalor.app.smarttv.CoreTestSupport;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.HomeBinding;
import com.jaltalor.app.smarttv.ui.module.login.LoginJobsTest;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.core.local.PlayerService;
import com.jaltalor.platform.player.audio.entity.Playable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** Play history in the user centre: the list the app uploaded, resumed at the saved track and position. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final LocalPlayer player = LocalPlayer.getInstance();
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    @Before
    public void streams() {
        // every stream is prepared at once and lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        LocalPlayer.release();
        // the recorder and its pending upload stay in this singleton: the next test's app makes its own
        ReflectionHelpers.setStaticField(PlayerService.class, "instance", null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Logs in on the login screen and answers the intent of the user centre's play-history tile. */
    private Intent historyTile() throws Exception {
        LoginJobsTest.logIn(server.stub);
        HomeBinding b = UserJobsTest.binding(open(UserInfoActivity.class, shadowOf(app).getNextStartedActivity()));
        b.thirdLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Plays row index of the album in its player from second 30 for 2 s, stops, and waits for the upload; answers the saved second. */
    private int listen(Class<? extends Activity> screen, long albumId, int index) throws Exception {
        open(screen, new Intent(app, screen).putExtra("albumId", albumId));
        await(LocalPlayer::isPlaying);
        player.playAt(index);
        await(() -> player.getCurrentIndex() == index && LocalPlayer.isPlaying());
        player.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int saved = player.getCurrentPosition() / 1000;
        String track = player.getCurrentPlayable().getId();
        LocalPlayer.stop();
        await(() -> uploaded(track));
        return saved;
    }

    private boolean uploaded(String trackId) {
        try {
            for (RecordedRequest r; (r = server.stub.server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
                if (r.getPath().contains("play_history/batch_upload")
                        && URLDecoder.decode(r.getBody().readUtf8(), "UTF-8").contains("\"track_id\":\"" + trackId + "\"")) return true;
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the history screen and clicks its first row once it shows; answers the activity started. */
    private Intent clickFirstRow(Intent tile) throws Exception {
        RecyclerView list = open(UserConsoleActivity.class, tile).findViewById(R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        shadowOf(app).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The playback began at the saved second (and has run on a little since). */
    private void assertResumedAt(int second) {
        int position = player.getCurrentPosition();
        assertTrue(position + " ms", position >= second * 1000 && position < second * 1000 + 5000);
    }

    private List<String> playlistIds() {
        List<String> ids = new ArrayList<>();
        for (Playable p : player.getPlaylist()) ids.add(p.getId());
        return ids;
    }

    @Test
    public void freeAlbumResumesInTheAlbumPlayer() throws Exception {
        Intent tile = historyTile();
        int saved = listen(AlbumPlayerActivity.class, 1001, 2);
        // the player still holds the album: its player opens as it is
        Intent same = clickFirstRow(tile);
        assertEquals(AlbumPlayerActivity.class.getName(), same.getComponent().getClassName());
        assertEquals(1001, same.getLongExtra("albumId", 0));

        // another album plays when the record is chosen: the record's track takes its place
        open(AlbumPlayerActivity.class, new Intent(app, AlbumPlayerActivity.class).putExtra("albumId", 1004L));
        await(() -> LocalPlayer.isPlaying() && "100401".equals(player.getCurrentPlayable().getId()));
        Intent resumed = clickFirstRow(tile);
        assertEquals(AlbumPlayerActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(1, player.getPlaylistType());
        assertEquals(List.of("100101", "100102", "100103", "100104", "100105"), playlistIds());
        assertEquals("100103", player.getCurrentPlayable().getId());
        open(AlbumPlayerActivity.class, resumed);
        await(LocalPlayer::isPlaying);
        assertEquals("100103", player.getCurrentPlayable().getId());
        assertResumedAt(saved);
        // the record saved on stop is the one of the track that played
        LocalPlayer.stop();
        await(() -> uploaded("100103"));
    }

    @Test
    public void boughtPaidAlbumResumesInTheSuperiorPlayer() throws Exception {
        Intent tile = historyTile();
        server.stub.markBought(UserManager.getInstance().getProfile().getId(), 1002);
        int saved = listen(SuperiorPlayerActivity.class, 1002, 2);
        LocalPlayer.release();

        Intent resumed = clickFirstRow(tile);
        assertEquals(SuperiorPlayerActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(1002, resumed.getLongExtra("albumId", 0));
        assertTrue(LocalPlayer.isPlaying());
        assertEquals(6, player.getPlaylistType());
        assertEquals(List.of("100201", "100202", "100203", "100204"), playlistIds());
        assertEquals("100203", player.getCurrentPlayable().getId());
        assertResumedAt(saved);
    }

    @Test
    public void emptyHistoryThenAFailedRequest() throws Exception {
        Intent tile = historyTile();
        View none = open(UserConsoleActivity.class, tile).findViewById(R.id.tv_no_data);
        await(() -> none.isShown());

        server.stub.server.shutdown();
        View retry = open(UserConsoleActivity.class, tile).findViewById(R.id.retry_button);
        await(() -> retry.isShown());
    }
}
