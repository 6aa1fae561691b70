/*
 * Sets the music stream to its maximum index with the volume UI shown, then reports success, a
 * spoken confirmation and completion; it never declines.
 */
package com.jaltalor.platform.xiaoyaos.a.d.a;

import android.content.Context;
import android.media.AudioManager;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 音量最大值
 */
public class VolumeMaxAction extends NluAction {
    private ActionSession host;

    @Override
    public void bind(ActionSession actionSession) {
        this.host = actionSession;
    }

    @Override
    public boolean execute(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback nluCallback) {
        nluCallback.onActionStart(this);
        {
            AudioManager am = (AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE);
            // Unmutes before raising the index, pairing with the ADJUST_MUTE that VolumeMinAction
            // applies.
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_UNMUTE,
                    AudioManager.FLAG_SHOW_UI);
            // The target comes from getStreamMaxVolume at call time, so it follows the device's
            // own range.
            am.setStreamVolume(AudioManager.STREAM_MUSIC,
                    am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_SHOW_UI);
            nluCallback.onActionSuccess(this);
            nluCallback.onSpeech("调整成功", 2);
        }
        nluCallback.onCompleted();
        return true;
    }
}
