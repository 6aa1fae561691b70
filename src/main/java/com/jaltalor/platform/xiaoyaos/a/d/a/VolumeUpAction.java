/*
 * Raises the music stream by one step with the volume UI shown and reports success. The spoken
 * line reports the maximum only if the volume read before raising already equalled
 * getStreamMaxVolume. The raise is still attempted then.
 */
package com.jaltalor.platform.xiaoyaos.a.d.a;

import android.content.Context;
import android.media.AudioManager;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 音量++
 */
public class VolumeUpAction extends NluAction {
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
            // Captured before the adjustment; comparing after it would report the maximum whenever
            // this step reached it, e.g. going from 14 to 15 on a 15-step stream.
            int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            nluCallback.onSpeech(
                    current == am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ? "音量已经达到最大值" : "调整成功",
                    2);
            nluCallback.onActionSuccess(this);
        }
        nluCallback.onCompleted();

        return true;
    }
}
