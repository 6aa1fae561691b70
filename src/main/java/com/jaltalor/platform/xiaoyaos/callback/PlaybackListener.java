package com.jaltalor.platform.xiaoyaos.callback;

/**
 * Outcome of a playback request that the app's holder runs for a voice action.
 */
public interface PlaybackListener {
    void onSuccess();

    void onFailure();
}
