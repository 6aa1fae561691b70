/*
 * Handles a stop request by pausing the shared player, then reports success, speaks "停止播放" and
 * signals completion. execNlu returns true.
 */
package com.jaltalor.platform.xiaoyaos.voice.actions;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

public class StopAction extends NluAction {

    @Override
    public void setListener(ActionSession listener) {
    }

    @Override
    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        actionCallback.onActionStart(this);
        PlayerHub.PlayerAccess.PlayerInstance.getPlayer().pause();
        actionCallback.onActionSuccess(this);
        actionCallback.onSpeech("停止播放", 2);
        actionCallback.onCompleted();
        return true;
    }
}
