/*
 * Handles a voice fast-forward request. getDuration reads the seconds to skip from the NLU result,
 * formatDuration turns them into a spoken phrase, and execNlu announces the phrase and moves the
 * shared player forward, capped at the track length. RewindAction and SeekAction reuse both static
 * helpers.
 */
package com.jaltalor.platform.xiaoyaos.voice.actions;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayControl;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.c.Logger2;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;
import com.google.gson.JsonArray;

/**
 * 快进指定秒数，默认30秒
 */
public class FastForwardAction
        extends NluAction {
    @Override
    public void setListener(ActionSession listener) {
    }

    @Override
    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        actionCallback.onActionStart(this);
        // 30 is the fallback number of seconds when no duration slot is present.
        int duration = getDuration(nluIntent, nluResponse, 30);
        actionCallback.onSpeech("快进" + formatDuration(duration), 2);

        PlayControl player = PlayerHub.PlayerAccess.PlayerInstance.getPlayer();
        int songPosition = player.getPosition();
        int songTotalDuration = player.getDuration();
        // A total duration of 0 means there is nothing to seek in, so failure is reported instead
        // of seeking.
        if (songTotalDuration == 0) {
            actionCallback.onActionFailure("快进失败");
            actionCallback.onCompleted();
            return true;
        }
        // Seconds are scaled by 1000 to match the player's position units. For example, at
        // position 100000 a 30-second skip targets 130000, capped at the total duration.
        player.seekTo(Math.min(songTotalDuration, songPosition + duration * 1000));
        actionCallback.onActionSuccess(this);
        actionCallback.onCompleted();
        return true;
    }

    /**
     * Returns defDuration unless a "duration" slot exists. If it does, a positive audio-item
     * duration in the first directive overrides the slot value. Any parsing exception is logged,
     * and whatever value had been reached by then is returned.
     */
    public static int getDuration(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, int defDuration) {
        if (nluIntent.getSlots() != null) {
            try {
                JsonArray jaDurations = nluIntent.getSlots().getAsJsonArray("duration");
                if (jaDurations == null) {
                    return defDuration;
                }
                defDuration = jaDurations.get(0).getAsJsonObject().get("value").getAsInt();
                int maxDuration = nluResponse.getDirectives().get(0).getAudioItem().getDuration().getSeconds();
                if (maxDuration > 0) {
                    defDuration = maxDuration;
                }
            } catch (Exception e) {
                Logger2.log("NluTAG", "FastForwardAction execNlu()", e);
            }
        }
        return defDuration;
    }

    /**
     * Builds the spoken form: 45 gives "45秒", 90 gives "1分钟30秒", and 120 gives "2分钟" with the zero
     * seconds dropped.
     */
    public static String formatDuration(int duration) {
        if (duration < 60) {
            return duration + "秒";
        }
        int minute = duration / 60;
        int second = duration % 60;
        return minute + "分钟" + (second == 0 ? "" : (second + "秒"));
    }
}
