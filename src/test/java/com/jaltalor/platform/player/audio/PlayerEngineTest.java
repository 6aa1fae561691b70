/*
 * Drives the LocalPlayer instance through Robolectric's ShadowMediaPlayer and main looper. setUp
 * makes each data source a 10 s stream and records which sources were opened, and the listener
 * appends each callback to events, so tests compare exact callback sequences. Time moves only when
 * idle runs the main looper, so assertions before and after idle show state before and after
 * preparation and playback. tearDown releases the player and clears the static interceptor and
 * recorder classes so they do not carry into later tests. Other tests cover loader paging, an
 * interceptor that resolves or refuses a track, play recording, a state content provider and the
 * binder callback.
 */
package com.jaltalor.platform.player.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.callback.InterceptCallback;
import com.jaltalor.platform.player.audio.core.callback.PlayableInterceptor;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.core.local.PlayerService;
import com.jaltalor.platform.player.audio.core.record.PlayRecordable;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerEngineTest {
    private final LocalPlayer player = LocalPlayer.getInstance(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();
    private final List<DataSource> opened = new ArrayList<>();
    /**
     * Each callback adds one short tag; onTrackStart returns the result of add, which for an
     * ArrayList is true.
     */
    private final PlayerListenerAdapter listener = new PlayerListenerAdapter() {
        @Override
        public boolean onTrackStart() {
            return events.add("start");
        }

        @Override
        public void onTrackPause() {
            events.add("pause");
        }

        @Override
        public void onListCompletion() {
            events.add("end");
        }

        @Override
        public void onTrackStreamError(int what, int extra) {
            events.add("error " + what + " " + extra);
        }

        @Override
        public void onTrackChanged(Playable playable, boolean fromUser) {
            events.add("track " + playable.getId());
        }
    };

    @Before
    public void setUp() {
        // Every stream lasts 10 s and is prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            // Duration 10000 ms and a preparation delay of 0, so a track is prepared on the next
            // idle and ends after idle(10).
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
        player.addListener(listener);
    }

    @After
    public void tearDown() {
        player.removeListener(listener);
        LocalPlayer.release();
        LocalPlayer.setInterceptorClass(null);
        PlayerService.playRecordableClass = null;
    }

    /**
     * The URL equals the id, so opened sources can be matched to tracks; Resolver adds a prefix to
     * it.
     */
    private static Playable track(String id, int type) {
        Playable playable = new Playable();
        playable.setId(id);
        playable.setType(type);
        playable.setUrl(id);
        return playable;
    }

    private void setPlaylist(PlaylistPage page, Playable... playables) {
        player.setPlaylist(Arrays.asList(playables), new PlayerExtra(null, page, "1", (byte) 1));
    }

    /**
     * Runs main-looper tasks due within the given time and advances the clock; idle(0) runs only
     * tasks already due.
     */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void playsPlaylistWithTransportControls() {
        setPlaylist(null, track("1", 0), track("2", 0));
        player.playAt(0);
        idle(0);
        assertTrue(LocalPlayer.isPlaying());
        player.seekTo(4000);
        idle(0);
        assertEquals(4000, player.getCurrentPosition());
        player.togglePlay();
        assertFalse(LocalPlayer.isPlaying());
        player.togglePlay();
        player.playNext();
        idle(0);
        assertEquals(1, player.getCurrentIndex());
        idle(10);
        // Trace: playAt gives track 1 and start; the first toggle gives pause, the second gives
        // start; playNext gives track 2 and start; after 10 s the last track finishes and end is
        // sent with nothing left to play.
        assertEquals(Arrays.asList("track 1", "start", "pause", "start", "track 2", "start", "end"), events);
        assertFalse(LocalPlayer.isPlaying());
    }

    /** Loads one earlier page of one track. */
    public static class PreviousPageLoader implements PlaylistLoader {
        private PlaylistPage page;

        @Override
        public void init(PlaylistPage playlistPage) {
            page = playlistPage;
        }

        @Override
        public boolean hasPreviousPage() {
            // The test starts at page 2, so one earlier page exists; after one load the index is 1
            // and none remains.
            return page.getStartPageIndex() > 1;
        }

        @Override
        public boolean hasNextPage() {
            return false;
        }

        @Override
        public int getTotalCount() {
            return page.getTotalCount();
        }

        @Override
        public void loadPreviousPage() {
            page.setStartPageIndex(page.getStartPageIndex() - 1);
            // Adds the one-track page to the player's list; the flag is true because this is an
            // earlier page.
            LocalPlayer.getInstance().appendPlaylist(true, Collections.singletonList(track("0", 0)));
        }

        @Override
        public void loadNextPage() {
        }

        @Override
        public void setCallback(PageCallback callback) {
        }
    }

    @Test
    public void pagesPlaylistThroughItsLoader() {
        // The loader is keyed by 7, the same id the page gets through setPageId, so this playlist
        // gets PreviousPageLoader.
        PlaylistLoader.Factory.registerLoader(7, PreviousPageLoader.class);
        setPlaylist(new PlaylistPage(2, 2).setStartPageIndex(2).setEndPageIndex(2).setPageId(7, "album"),
                track("1", 0));
        PlaylistLoader loader = player.getPlaylistLoader();
        assertTrue(loader.hasPreviousPage());
        loader.loadPreviousPage();
        assertFalse(loader.hasPreviousPage());
        assertEquals(2, player.getPlaylistSize());
        assertEquals("1", player.getCurrentPlayable().getId());
    }

    /** Resolves a bought track's url from its id and refuses a locked one. */
    public static class Resolver implements PlayableInterceptor {
        @Override
        public void intercept(Playable playable, InterceptCallback callback) {
            // Type 4097 is aborted with code 1; the test expects listeners to receive
            // onTrackStreamError(-202002, 1).
            if (playable.getType() == 4097) {
                callback.abort(1);
            } else {
                playable.setUrl("http://cdn.test/" + playable.getUrl());
                callback.proceed(playable);
            }
        }
    }

    @Test
    public void interceptorResolvesOrRefusesAPlayable() {
        LocalPlayer.setInterceptorClass(Resolver.class);
        setPlaylist(null, track("1", 4096), track("2", 4097));
        player.playAt(0);
        idle(0);
        assertTrue(LocalPlayer.isPlaying());
        // Only the resolved URL was opened, which shows the interceptor runs before the source is
        // set.
        assertEquals(Collections.singletonList(DataSource.toDataSource("http://cdn.test/1")), opened);
        player.playAt(1);
        idle(0);
        assertFalse(LocalPlayer.isPlaying());
        // The refused track opens no source.
        assertEquals(1, opened.size());
        assertEquals("error -202002 1", events.get(events.size() - 1));
    }

    /**
     * The player builds this from the class set on PlayerService; calls is static, so the test
     * reads it without holding the instance.
     */
    public static class Recorder implements PlayRecordable {
        static final List<String> calls = new ArrayList<>();

        public Recorder(Context context) {
        }

        @Override
        public void onRecordStart(Playable playable, boolean isUserAction) {
            calls.add("start " + playable.getId() + " " + isUserAction);
        }

        @Override
        public void onRecordSave(int totalTime, int playTimeTotal, boolean isActive) {
            calls.add("save " + totalTime + " " + playTimeTotal);
        }
    }

    @Test
    public void recordsEachPlay() {
        PlayerService.playRecordableClass = Recorder.class;
        setPlaylist(null, track("1", 0), track("2", 0));
        player.playAt(0);
        idle(3);
        player.playNext();
        idle(0);
        // Track 1 is started by the user; after 3 s playNext saves 3 total and 3 played for it,
        // then starts track 2.
        assertEquals(Arrays.asList("start 1 true", "save 3 3", "start 2 true"), Recorder.calls);
    }

    /**
     * Reads the first row of the player's state provider and compares its isPlaying and
     * isPlayDuration columns as ints.
     */
    private static void assertState(int isPlaying, int isPlayDuration) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.jaltalor.app.smarttv.player.state/state"), null, null, null, null);
        cursor.moveToFirst();
        assertEquals(isPlaying, cursor.getInt(cursor.getColumnIndex("isPlaying")));
        assertEquals(isPlayDuration, cursor.getInt(cursor.getColumnIndex("isPlayDuration")));
        cursor.close();
    }

    @Test
    public void reportsPlayerStateToOtherApps() {
        setPlaylist(null, track("1", 0));
        player.playAt(0);
        // Just after playAt and before preparation runs, isPlaying is 0 while isPlayDuration is
        // already 1; after idle both are 1, and pause sets both to 0.
        assertState(0, 1);
        idle(0);
        assertState(1, 1);
        player.pause();
        assertState(0, 0);
    }

    @Test
    public void interceptorCallbackCrossesProcessesInParcels() throws RemoteException {
        List<Object> received = new ArrayList<>();
        InterceptorCallback.InterceptorCallbackStub stub = new InterceptorCallback.InterceptorCallbackStub() {
            @Override
            public void onPlayableIntercept(Playable playable) {
                received.add(playable);
            }

            @Override
            public void onIntercept(int interceptType) {
                received.add(interceptType);
            }

            @Override
            public void onFinish() {
                received.add("finish");
            }
        };
        // The stub holds the local interface, so asInterface returns it unchanged.
        assertSame(stub, InterceptorCallback.InterceptorCallbackStub.asInterface(stub));
        // The stub as another process holds it: a binder without the local interface.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        InterceptorCallback proxy = InterceptorCallback.InterceptorCallbackStub.asInterface(remote);
        Playable sent = track("7", 4098);
        sent.putExtraLong("key.play.radio.startTime", 5L);
        proxy.onPlayableIntercept(sent);
        proxy.onIntercept(3);
        proxy.onFinish();

        Playable copy = (Playable) received.get(0);
        // The Playable arrives as a new object rebuilt from the parcel, with its id, type and long
        // extra kept.
        assertNotSame(sent, copy);
        assertEquals("7", copy.getId());
        assertEquals(4098, copy.getType());
        assertEquals(5L, copy.getExtraLong("key.play.radio.startTime"));
        // The int argument and the finish call arrive in the order they were made.
        assertEquals(Arrays.asList(3, "finish"), received.subList(1, 3));
    }
}
