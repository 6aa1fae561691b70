package com.jaltalor.platform.player.audio.core.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jaltalor.platform.player.audio.InterceptorCallback;
import com.jaltalor.platform.player.audio.core.PlayableCallback;
import com.jaltalor.platform.player.audio.core.PlayerListener;
import com.jaltalor.platform.player.audio.core.callback.InterceptCallback;
import com.jaltalor.platform.player.audio.core.callback.PlayableInterceptor;
import com.jaltalor.platform.player.audio.core.callback.PlayerEventListener;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaybackMode;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.player.audio.factory.PlayerProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The app's one player: a playlist of Playables with its PlayerExtra, the transport controls and
 * the listeners. Before a playable plays, the interceptor (setInterceptorClass) may resolve its url
 * or refuse it; then an AudioPlayer from PlayerProvider plays it. Each play is handed to the
 * PlayerService's recorder. Call it on the main thread.
 */
public class LocalPlayer {
    // Play states (getPlayState): preparing and playing are the two a started playback is in.
    private static final byte STATE_IDLE = 0;
    private static final byte STATE_PREPARING = 1;
    private static final byte STATE_PAUSED = 2;
    private static final byte STATE_STOPPED = 3;
    private static final byte STATE_COMPLETED = 4;
    private static final byte STATE_ERROR = 5;
    private static final byte STATE_PLAYING = 6;
    private static final int PROGRESS_INTERVAL = 1000;

    private static LocalPlayer instance;
    private static Context appContext;
    private static Class<? extends PlayableInterceptor> interceptorClass;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayerListener> listeners = new ArrayList<>();
    private final Random random = new Random();
    private List<Playable> playlist = new ArrayList<>();
    private PlayerExtra playerExtra;
    private PlaylistLoader playlistLoader;
    private PlaybackMode playbackMode = PlaybackMode.NORMAL;
    private int currentIndex;
    private int startPosition;
    private byte state = STATE_IDLE;
    private PlayableInterceptor interceptor;
    private Interception interception;
    private PlayableCallback playableCallback;
    // The playable that was last started, its audio player and how long it has been heard.
    private Playable loaded;
    private boolean loadedByUser;
    private boolean recording;
    private AudioPlayer audioPlayer;
    private long listenedMillis;
    private long playingSince;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            int duration = getDuration();
            // The app's listeners read (total, progress in seconds).
            for (PlayerListener listener : listeners()) {
                listener.onTrackProgress(duration, position / 1000);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final PlayerEventListener eventListener = new PlayerEventListener() {
        @Override
        public void onStarted() {
            setPlaying();
            if (!recording) {
                recording = true;
                PlayerService.recordStart(loaded, loadedByUser);
            }
            for (PlayerListener listener : listeners()) {
                listener.onTrackStart();
            }
            if (playableCallback != null) {
                PlayableCallback callback = playableCallback;
                playableCallback = null;
                callback.onSuccess(loaded);
            }
        }

        @Override
        public void onBuffering(int percent) {
            for (PlayerListener listener : listeners()) {
                listener.onTrackBuffering(percent);
            }
        }

        @Override
        public void onCompletion() {
            leaveLoaded(STATE_COMPLETED);
            for (PlayerListener listener : listeners()) {
                listener.onTrackCompletion();
            }
            int next = playbackMode == PlaybackMode.SINGLE ? currentIndex : nextIndex();
            if (next < playlist.size()) {
                start(next, false);
            } else {
                for (PlayerListener listener : listeners()) {
                    listener.onListCompletion();
                }
            }
        }

        @Override
        public void onError(int what, int extra) {
            leaveLoaded(STATE_ERROR);
            for (PlayerListener listener : listeners()) {
                listener.onTrackStreamError(what, extra);
            }
        }
    };

    private LocalPlayer() {
    }

    public static synchronized LocalPlayer getInstance() {
        if (instance == null) {
            instance = new LocalPlayer();
        }
        return instance;
    }

    public static LocalPlayer getInstance(Context context) {
        init(context);
        return getInstance();
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        PlayerService.create(appContext);
    }

    public static void setInterceptorClass(Class<? extends PlayableInterceptor> interceptorClass) {
        LocalPlayer.interceptorClass = interceptorClass;
        getInstance().interceptor = null;
    }

    public static boolean isPlaying() {
        return instance != null && instance.state == STATE_PLAYING;
    }

    /**
     * True while a playback is started: playing, or resolving and preparing its stream.
     */
    public static boolean isPlayDuration() {
        return instance != null && (instance.state == STATE_PLAYING || instance.state == STATE_PREPARING);
    }

    /**
     * Stops the sound; play() starts the current playable again.
     */
    public static void stop() {
        LocalPlayer player = getInstance();
        if (isPlayDuration() || player.state == STATE_PAUSED) {
            player.leaveLoaded(STATE_STOPPED);
            for (PlayerListener listener : player.listeners()) {
                listener.onTrackStop();
            }
        }
    }

    /**
     * Stops and empties the player.
     */
    public static void release() {
        getInstance().reset();
    }

    public void reset() {
        stop();
        playlist = new ArrayList<>();
        playerExtra = null;
        playlistLoader = null;
        currentIndex = 0;
        startPosition = 0;
        state = STATE_IDLE;
    }

    /**
     * Replaces the playlist. The playable that was playing is not in it, so it stops: an index and a
     * seekTo set before the next play() act on the new list's playable, which play() starts. A
     * titled tag (the album or radio) gives its title to the playables that have none.
     */
    public void setPlaylist(List<Playable> playables, PlayerExtra extra) {
        stop();
        playlist = new ArrayList<>(playables);
        playerExtra = extra;
        currentIndex = 0;
        if (extra != null && extra.getTag() instanceof PlayerExtra.Titled) {
            for (Playable playable : playlist) {
                if (playable.getAlbumTitle() == null) {
                    playable.setAlbumTitle(((PlayerExtra.Titled) extra.getTag()).getAlbumTitle());
                }
            }
        }
        playlistLoader = extra != null && extra.getPage() != null
                ? PlaylistLoader.Factory.create(extra.getPage()) : null;
    }

    /**
     * Adds a page that the playlist loader fetched, before the list (top) or after it.
     */
    public void appendPlaylist(boolean top, List<Playable> playables) {
        if (top) {
            playlist.addAll(0, playables);
            currentIndex += playables.size();
        } else {
            playlist.addAll(playables);
        }
    }

    public List<Playable> getPlaylist() {
        return playlist;
    }

    public int getPlaylistSize() {
        return playlist.size();
    }

    public PlayerExtra getPlayerExtra() {
        return playerExtra;
    }

    /**
     * The album or radio the playlist was made from, or null.
     */
    public Serializable getPlaylistData() {
        return playerExtra == null ? null : playerExtra.getTag();
    }

    public byte getPlaylistType() {
        return playerExtra == null ? 0 : playerExtra.getType();
    }

    public PlaylistLoader getPlaylistLoader() {
        return playlistLoader;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Moves to another playable without playing it; play() starts it.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public Playable getCurrentPlayable() {
        return currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
    }

    public void getCurrentPlayable(PlayableCallback callback) {
        callback.onSuccess(getCurrentPlayable());
    }

    public byte getPlayState() {
        return state;
    }

    public void setPlaybackMode(PlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
    }

    /**
     * The callback is told once, when the next playable starts playing.
     */
    public void setPlayableCallback(PlayableCallback callback) {
        playableCallback = callback;
    }

    /**
     * Position the next started playable begins at, in ms.
     */
    public void setStartPosition(int position) {
        startPosition = position;
    }

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays the current playable: resumes it when it is paused, starts it otherwise.
     */
    public void play() {
        Playable playable = getCurrentPlayable();
        if (playable == null) {
            return;
        }
        if (playable != loaded || audioPlayer == null) {
            start(currentIndex, true);
        } else if (state == STATE_PAUSED) {
            audioPlayer.resume();
            eventListener.onStarted();
        } else if (state == STATE_PLAYING) {
            eventListener.onStarted();
        }
    }

    public void play(PlayableCallback callback) {
        playableCallback = callback;
        play();
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        audioPlayer.pause();
        setNotPlaying(STATE_PAUSED);
        for (PlayerListener listener : listeners()) {
            listener.onTrackPause();
        }
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void playAt(int index) {
        start(index, true);
    }

    public void playNext() {
        start(nextIndex(), true);
    }

    public void playPrevious() {
        start(currentIndex - 1, true);
    }

    /**
     * Plays the current playable again from the start, e.g. after its url changed.
     */
    public void reloadCurrent() {
        start(currentIndex, false);
    }

    public void seekTo(int position) {
        if (audioPlayer != null) {
            audioPlayer.seekTo(position);
        } else {
            startPosition = position;
        }
    }

    public int getCurrentPosition() {
        return audioPlayer == null ? 0 : audioPlayer.getPosition();
    }

    public int getDuration() {
        return audioPlayer == null ? 0 : audioPlayer.getDuration();
    }

    private int nextIndex() {
        if (playbackMode == PlaybackMode.RANDOM && playlist.size() > 1) {
            return random.nextInt(playlist.size());
        }
        return currentIndex + 1;
    }

    private List<PlayerListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private void start(int index, boolean fromUser) {
        if (index < 0 || index >= playlist.size()) {
            return;
        }
        if (loaded != null) {
            leaveLoaded(STATE_IDLE);
        }
        currentIndex = index;
        loaded = playlist.get(index);
        loadedByUser = fromUser;
        state = STATE_PREPARING;
        for (PlayerListener listener : listeners()) {
            listener.onTrackChanged(loaded, fromUser);
        }
        interception = new Interception();
        if (interceptorClass == null) {
            interception.proceed(loaded);
            return;
        }
        if (interceptor == null) {
            try {
                interceptor = interceptorClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + interceptorClass, e);
            }
        }
        interceptor.intercept(loaded, interception);
    }

    /**
     * Ends the loaded playable: saves its record and frees its audio player.
     */
    private void leaveLoaded(byte newState) {
        int position = getCurrentPosition();
        setNotPlaying(newState);
        interception = null;
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (recording) {
            recording = false;
            PlayerService.recordSave((int) (listenedMillis / 1000), position / 1000);
        }
        listenedMillis = 0;
    }

    private void setPlaying() {
        if (state != STATE_PLAYING) {
            state = STATE_PLAYING;
            playingSince = SystemClock.elapsedRealtime();
            handler.post(progressTask);
        }
    }

    private void setNotPlaying(byte newState) {
        if (state == STATE_PLAYING) {
            listenedMillis += SystemClock.elapsedRealtime() - playingSince;
            handler.removeCallbacks(progressTask);
        }
        state = newState;
    }

    /**
     * The interceptor's answer for one playable, received the way a remote interceptor answers
     * (InterceptorCallback). An answer for a playable that is no longer the loaded one is dropped.
     */
    private class Interception extends InterceptorCallback.InterceptorCallbackStub implements InterceptCallback {

        @Override
        public void proceed(Playable playable) {
            onPlayableIntercept(playable);
            onFinish();
        }

        @Override
        public void abort(int code) {
            onIntercept(code);
            onFinish();
        }

        @Override
        public void onPlayableIntercept(Playable resolved) {
            if (interception != this) {
                return;
            }
            audioPlayer = PlayerProvider.createPlayer(appContext, resolved, eventListener);
            audioPlayer.play(resolved.getUrl(), startPosition);
            startPosition = 0;
        }

        @Override
        public void onIntercept(int code) {
            if (interception != this) {
                return;
            }
            leaveLoaded(STATE_ERROR);
            for (PlayerListener listener : listeners()) {
                listener.onTrackStreamError(PlayerListener.USER_ERROR_WHAT, code);
            }
        }

        @Override
        public void onFinish() {
            if (interception == this) {
                interception = null;
            }
        }
    }
}
