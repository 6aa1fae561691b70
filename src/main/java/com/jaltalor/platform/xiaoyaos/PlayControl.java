package com.jaltalor.platform.xiaoyaos;

/**
 * The app's player as the voice actions drive it; the app registers its class in PlayerHub.
 * Positions and durations are in milliseconds; indexes count from 0.
 */
public interface PlayControl {
    void play();

    void pause();

    void previous();

    void next();

    int getPlaylistSize();

    void seekTo(int progress);

    void playAt(int index);

    int getPosition();

    int getDuration();

    /**
     * 0 normal, 1 random, 2 single.
     */
    void setPlayMode(int mode);

    void onUnknownIntent(int result);

    String getCurrentAlbumId();
}
