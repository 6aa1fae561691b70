/*
 * Builds the AudioPlayer for a playable through one static factory class that the app may set, and
 * falls back to DefaultAudioPlayer when no class is set.
 */
package com.jaltalor.platform.player.audio.factory;

import android.content.Context;

import com.jaltalor.platform.player.audio.core.callback.PlayerEventListener;
import com.jaltalor.platform.player.audio.core.impl.DefaultAudioPlayer;
import com.jaltalor.platform.player.audio.core.local.AudioPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * Makes the AudioPlayer for each playable, through the factory class set by the app, or a
 * DefaultAudioPlayer when none is set.
 */
public class PlayerProvider {
    /**
     * A single static value shared by every caller; null selects the default player.
     */
    private static Class<? extends Factory> factoryClass;

    public interface Factory {
        AudioPlayer createPlayer(Context context, Playable playable, PlayerEventListener eventListener);
    }

    public static void setFactoryClass(Class<? extends Factory> factoryClass) {
        PlayerProvider.factoryClass = factoryClass;
    }

    public static AudioPlayer createPlayer(Context context, Playable playable, PlayerEventListener eventListener) {
        if (factoryClass == null) {
            // The default player is not given the playable.
            return new DefaultAudioPlayer(context, eventListener);
        }
        try {
            // Creates a new factory on each call through its no-arg constructor, and wraps any
            // reflective failure in an IllegalStateException.
            return factoryClass.newInstance().createPlayer(context, playable, eventListener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + factoryClass, e);
        }
    }
}
