/*
 * Mutes the music stream with the volume UI shown instead of setting its index to 0. It then
 * reports success, a spoken confirmation and completion, and it never declines.
 */
package com.jaltalor.platform.xiaoyaos.a.d.a;

import android.content.Context;
import android.media.AudioManager;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 音量最小值
 */
public class VolumeMinAction extends NluAction {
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
            // ADJUST_MUTE is the counterpart of the ADJUST_UNMUTE that VolumeMaxAction applies
            // before raising the volume.
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_MUTE,
                    AudioManager.FLAG_SHOW_UI);
            nluCallback.onActionSuccess(this);
            nluCallback.onSpeech("调整成功", 2);
        }
        nluCallback.onCompleted();
        return true;
    }
}
