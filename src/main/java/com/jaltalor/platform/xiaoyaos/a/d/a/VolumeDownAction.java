/*
 * Lowers the music stream by one step with the volume UI shown and reports success. The volume is
 * read before lowering, so the spoken line reports the minimum only when the stream was already at
 * 0. Lowering is still attempted in that case.
 */
package com.jaltalor.platform.xiaoyaos.a.d.a;

import android.content.Context;
import android.media.AudioManager;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 音量--
 */
public class VolumeDownAction extends NluAction {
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
            // Read before adjustStreamVolume so the message reflects the state the request found.
            int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            nluCallback.onSpeech(
                    current == 0 ? "音量已经达到最小值" : "调整成功",
                    2);
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            nluCallback.onActionSuccess(this);
        }
        nluCallback.onCompleted();
        return true;
    }
}
