/*
 * Base class with an empty body for each PlayerListener callback; the two boolean callbacks return
 * false.
 */
package com.jaltalor.platform.player.audio.core;

import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * A PlayerListener that does nothing, for listeners that override only some callbacks.
 */
public class PlayerListenerAdapter implements PlayerListener {
    /**
     * LocalPlayer calls this each second with the duration in ms as the first argument and the
     * position in seconds as the second.
     */
    @Override
    public void onTrackProgress(int position, int duration) {
    }

    @Override
    public void onTrackBuffering(int progress) {
    }

    @Override
    public boolean onTrackStart() {
        // LocalPlayer does not read this result.
        return false;
    }

    @Override
    public void onTrackPause() {
    }

    @Override
    public void onTrackStop() {
    }

    @Override
    public boolean onTrackCompletion() {
        // LocalPlayer does not read this result either.
        return false;
    }

    @Override
    public void onListCompletion() {
    }

    @Override
    public void onTrackStreamError(int what, int extra) {
    }

    @Override
    public void onTrackChanged(Playable playable, boolean fromUser) {
    }
}
