/*
 * Sets the music stream to a level the user spoke. execute reads the first "volume" slot value,
 * turns it into a fraction of the stream's maximum and applies it with the volume UI shown. Every
 * path returns true and ends with onCompleted.
 */
package com.jaltalor.platform.xiaoyaos.a.d.a;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.JsonUtils;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;
import com.jaltalor.platform.xiaoyaos.c.Logger2;
import com.google.gson.JsonObject;

/**
 * 设置音量
 */
public class SetVolumeAction extends NluAction {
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
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int newVolume = parseVolumeLevel(nluIntent);
            // An unreadable level still ends through onActionSuccess, with a failure line spoken
            // and the volume left unchanged.
            if (newVolume == -1) {
                nluCallback.onActionSuccess(this);
                nluCallback.onSpeech("音量调整失败", 3);
                nluCallback.onCompleted();
                return true;
            }
            // Rounds up: with a maximum of 15 and level 30 the fraction is 0.3, 15 × 0.3 = 4.5,
            // and the index becomes 5.
            int index = (int) Math.ceil(maxVolume * toVolumeFraction(newVolume));
            am.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_SHOW_UI);
            //语音
            nluCallback.onActionSuccess(this);
            nluCallback.onSpeech("调整成功", 2);
        }
        nluCallback.onCompleted();
        return true;
    }

    /**
     * Levels below 10 count as tenths and larger ones as percent capped at 1, so 7 gives 0.7, 50
     * gives 0.5 and 150 gives 1.
     */
    private float toVolumeFraction(int increasedVolumeLevel) {
        if (increasedVolumeLevel < 10)
            return increasedVolumeLevel / 10f;
        return Math.min(1f, increasedVolumeLevel / 100f);
    }

    private int parseVolumeLevel(NluEntity.NluIntent nluIntent) {
        try {
            JsonObject jsonObject = nluIntent.getSlots();
            String volumeSlotValue = jsonObject.getAsJsonArray("volume").get(0).getAsJsonObject().get("value").getAsString();
            if (TextUtils.isEmpty(volumeSlotValue)) return -1;

            // Strips percent signs so a value like "40%" becomes "40". -1 is passed as the parse
            // fallback, the same marker execute checks.
            String replaceAll = volumeSlotValue.replaceAll("%", "");

            return (int) JsonUtils.parseLong(replaceAll, -1L);
        } catch (Exception e) {
            Logger2.log("NluTAG", "SetVolumeAction", e);
        }
        return -1;
    }
}
