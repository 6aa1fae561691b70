package com.jaltalor.platform.player.audio.entity;

/**
 * How the player moves on when a track completes. Declared in the order of the voice commands'
 * mode numbers: 0 normal (in order, stop after the last), 1 random, 2 single (repeat the track).
 */
public enum PlaybackMode {
    NORMAL, RANDOM, SINGLE
}
