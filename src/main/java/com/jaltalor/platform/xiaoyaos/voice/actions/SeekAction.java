/*
 * Jumps to an absolute position in the current track taken from the duration slot. It uses
 * FastForwardAction's parsing with a default of 0, so a missing slot seeks to the start. A track
 * duration of zero reports failure instead of seeking.
 */
package com.jaltalor.platform.xiaoyaos.voice.actions;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayControl;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 快进到指定位置
 */
public class SeekAction
        extends NluAction {
    @Override
    public void setListener(ActionSession listener) {
    }

    @Override
    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        actionCallback.onActionStart(this);
        int duration = FastForwardAction.getDuration(nluIntent, nluResponse, 0);
        actionCallback.onSpeech("快进到" + FastForwardAction.formatDuration(duration), 2);

        PlayControl player = PlayerHub.PlayerAccess.PlayerInstance.getPlayer();
        int songTotalDuration = player.getDuration();
        if (songTotalDuration == 0) {
            actionCallback.onActionFailure("快进失败");
            actionCallback.onCompleted();
            return true;
        }
        // The target is the slot's seconds scaled by 1000, not added to the current position, and
        // it is capped at the track length.
        player.seekTo(Math.min(songTotalDuration, duration * 1000));
        actionCallback.onActionSuccess(this);
        actionCallback.onCompleted();
        return true;
    }
}
