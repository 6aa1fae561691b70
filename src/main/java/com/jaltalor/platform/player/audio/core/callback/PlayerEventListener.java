package com.jaltalor.platform.player.audio.core.callback;

/**
 * What an AudioPlayer reports to the player.
 */
public interface PlayerEventListener {
    void onStarted();

    void onBuffering(int percent);

    void onCompletion();

    void onError(int what, int extra);
}
