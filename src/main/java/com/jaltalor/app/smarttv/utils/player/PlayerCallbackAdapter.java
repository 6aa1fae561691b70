package com.jaltalor.app.smarttv.utils.player;

import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * A player listener that tells a screen when playback starts, pauses or stops. The callback's
 * methods all do nothing unless overridden; each state has the names the screens use for it.
 */
public class PlayerCallbackAdapter extends PlayerListenerAdapter {

    public interface PlaybackCallback {
        /** Playback started (also onPlayStarted, onPlaying, onPlay). */
        default void onPlayStart() {
        }

        default void onPlayStarted() {
        }

        default void onPlaying() {
        }

        default void onPlay() {
        }

        /** Playback paused (also onPaused, onPause). */
        default void onPlayPaused() {
        }

        default void onPaused() {
        }

        default void onPause() {
        }

        /** Playback is no longer running: paused, stopped, finished or failed. */
        default void onPlayStop() {
        }

        /** Started or paused. */
        default void onStateChanged() {
        }

        /** Stopped, finished or failed. */
        default void onStateReset() {
        }

        default void onTrackChanged(Playable playable, boolean fromUser) {
        }

        default void onReady() {
        }

        default void onRelease() {
        }
    }

    private final PlaybackCallback callback;

    public PlayerCallbackAdapter(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTrackStart() {
        callback.onPlayStart();
        callback.onPlayStarted();
        callback.onPlaying();
        callback.onPlay();
        callback.onStateChanged();
        return false;
    }

    @Override
    public void onTrackPause() {
        callback.onPlayPaused();
        callback.onPaused();
        callback.onPause();
        callback.onPlayStop();
        callback.onStateChanged();
    }

    @Override
    public void onTrackStop() {
        stopped();
    }

    @Override
    public boolean onTrackCompletion() {
        stopped();
        return false;
    }

    @Override
    public void onTrackStreamError(int what, int extra) {
        stopped();
    }

    @Override
    public void onTrackChanged(Playable playable, boolean fromUser) {
        callback.onTrackChanged(playable, fromUser);
    }

    private void stopped() {
        callback.onPlayPaused();
        callback.onPaused();
        callback.onPause();
        callback.onPlayStop();
        callback.onStateReset();
    }
}
