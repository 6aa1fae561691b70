package com.jaltalor.platform.player.audio.core.callback;

import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * Runs before each playable plays (LocalPlayer.setInterceptorClass); it answers once through the
 * callback, at once or later.
 */
public interface PlayableInterceptor {
    void intercept(Playable playable, InterceptCallback callback);
}
