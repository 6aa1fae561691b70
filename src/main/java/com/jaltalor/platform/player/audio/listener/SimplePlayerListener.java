/*
 * Reduces the player's track events to two callbacks: a playing or not-playing flag, and a bare
 * notice that the track changed.
 */
package com.jaltalor.platform.player.audio.listener;

import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * A PlayerListener for screens that only redraw on a play-state change or a track change.
 */
public class SimplePlayerListener extends PlayerListenerAdapter {
    private final Callback callback;

    public interface Callback {
        void onPlayStateChanged(boolean playing);

        void onTrackChanged();
    }

    public SimplePlayerListener(Callback callback) {
        this.callback = callback;
    }

    /**
     * Start is the only event that reports playing; pause, stop, completion and a stream error all
     * report not playing.
     */
    @Override
    public boolean onTrackStart() {
        callback.onPlayStateChanged(true);
        // Returns false, the same boolean result as onTrackCompletion.
        return false;
    }

    @Override
    public void onTrackPause() {
        callback.onPlayStateChanged(false);
    }

    @Override
    public void onTrackStop() {
        callback.onPlayStateChanged(false);
    }

    @Override
    public boolean onTrackCompletion() {
        callback.onPlayStateChanged(false);
        return false;
    }

    @Override
    public void onTrackStreamError(int what, int extra) {
        callback.onPlayStateChanged(false);
    }

    /**
     * Callback takes no arguments, so the playable and the fromUser flag are dropped here.
     */
    @Override
    public void onTrackChanged(Playable playable, boolean fromUser) {
        callback.onTrackChanged();
    }
}
