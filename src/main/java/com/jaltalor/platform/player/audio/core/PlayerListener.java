/*
 * Declares the callbacks a player reports to while a track plays: progress and buffering updates,
 * start, pause and stop, completion of a track or of the whole list, stream errors, and changes of
 * the current playable. Two of them, onTrackStart and onTrackCompletion, return a boolean to the
 * player.
 */
package com.jaltalor.platform.player.audio.core;

import android.support.annotation.Keep;

import com.jaltalor.platform.player.audio.entity.Playable;

@Keep
public interface PlayerListener {
    /**
     * 播放状态回调
     */
    void onTrackProgress(int position, int duration);

    /**
     * 播放时缓存回调
     */
    void onTrackBuffering(int progress);

    /**
     * 播放开始回调
     */
    boolean onTrackStart();

    /**
     * 播放暂停回调
     */
    void onTrackPause();

    /**
     * 播放停止回调
     */
    void onTrackStop();

    /**
     * 播放完成回调
     */
    boolean onTrackCompletion();

    /**
     * 播放列表完成回调
     */
    void onListCompletion();

    /**
     * 播放流错误状态回调 [注意-202002]为自定义校验错误
     * @param what 错误code
     * @param extra 错误extra
     */
    void onTrackStreamError(int what, int extra);

    /**
     * 播放资源变更回调
     */
    void onTrackChanged(Playable playable, boolean fromUser);

    /**
     * 用户自定义内部播放校验错误验证码[注意-202002]为自定义校验错误
     */
    int USER_ERROR_WHAT = -202002;

}
