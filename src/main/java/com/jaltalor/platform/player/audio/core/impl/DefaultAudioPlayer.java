/*
 * Wraps one MediaPlayer per play call: play releases any earlier one, registers this object for
 * its events and prepares the url asynchronously. onPrepared seeks to the saved start position,
 * starts playback and reports onStarted; completion, buffering and errors are passed to the
 * PlayerEventListener. The prepared flag gates pause, resume, seeking and position reads, so calls
 * made before preparation either do nothing or change the start position instead.
 */
package com.jaltalor.platform.player.audio.core.impl;

import android.content.Context;
import android.media.MediaPlayer;

import com.jaltalor.platform.player.audio.core.callback.PlayerEventListener;
import com.jaltalor.platform.player.audio.core.local.AudioPlayer;

/**
 * An AudioPlayer on android.media.MediaPlayer: prepares the stream asynchronously, then seeks to
 * the start position and plays. MediaPlayer reads a url without the Context.
 */
public class DefaultAudioPlayer implements AudioPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    private final PlayerEventListener eventListener;
    private MediaPlayer mediaPlayer;
    /**
     * False from play until onPrepared, and again after release.
     */
    private boolean prepared;
    private int startPosition;

    public DefaultAudioPlayer(Context context, PlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void play(String url, int startPosition) {
        release();
        this.startPosition = startPosition;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A setDataSource or prepareAsync failure goes through onError, which releases the
            // player and reports MEDIA_ERROR_IO as extra.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        mp.start();
        eventListener.onStarted();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        eventListener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        eventListener.onError(what, extra);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        eventListener.onBuffering(percent);
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        } else {
            // Before preparation the seek only moves the start position that onPrepared will use.
            startPosition = position;
        }
    }

    @Override
    public int getPosition() {
        // Until prepared, the pending start position is reported as the current one.
        return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
