/*
 * Returns to the previous track on a voice command. It announces "上一首", calls previous() on the
 * shared player, then reports success and completion. getType returns 1, against 2 in NextAction.
 */
package com.jaltalor.platform.xiaoyaos.voice.actions;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

public class PreviousAction extends NluAction {

    @Override
    public void setListener(ActionSession listener) {
    }

    @Override
    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        actionCallback.onActionStart(this);
        actionCallback.onSpeech("上一首", 2);
        PlayerHub.PlayerAccess.PlayerInstance.getPlayer().previous();
        actionCallback.onActionSuccess(this);
        actionCallback.onCompleted();
        return true;
    }

    @Override
    public int getType() {
        return 1;
    }
}
