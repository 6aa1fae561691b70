package com.jaltalor.platform.player.audio.core.callback;

import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * The answer of a PlayableInterceptor: play the (possibly resolved) playable, or refuse it with a
 * code.
 */
public interface InterceptCallback {
    void proceed(Playable playable);

    void abort(int code);
}
