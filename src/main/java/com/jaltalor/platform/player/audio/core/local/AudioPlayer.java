package com.jaltalor.platform.player.audio.core.local;

/**
 * Plays one stream for the player and reports to its PlayerEventListener. Times are in ms.
 */
public interface AudioPlayer {
    /**
     * Starts the stream at startPosition once it is prepared.
     */
    void play(String url, int startPosition);

    void pause();

    void resume();

    void seekTo(int position);

    int getPosition();

    int getDuration();

    void release();
}
