/*
 * Moves playback back by a spoken number of seconds, defaulting to 30, using FastForwardAction's
 * duration parsing and spoken formatting. A track duration of zero reports failure; otherwise the
 * seek target is clamped at 0.
 */
package com.jaltalor.platform.xiaoyaos.voice.actions;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayControl;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 倒退指定秒数，默认30秒
 */
public class RewindAction
        extends NluAction {
    @Override
    public void setListener(ActionSession listener) {
    }

    @Override
    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        actionCallback.onActionStart(this);
        int duration = FastForwardAction.getDuration(nluIntent, nluResponse, 30);
        PlayControl player = PlayerHub.PlayerAccess.PlayerInstance.getPlayer();
        actionCallback.onSpeech("倒退" + FastForwardAction.formatDuration(duration), 2);

        int songPosition = player.getPosition();
        if (player.getDuration() == 0) {
            actionCallback.onActionFailure("倒退失败");
            actionCallback.onCompleted();
            return true;
        }
        // For example, at position 20000 a 30-second rewind would target -10000, so it is clamped
        // to 0.
        player.seekTo(Math.max(0, songPosition - duration * 1000));
        actionCallback.onActionSuccess(this);
        actionCallback.onCompleted();
        return true;
    }
}
