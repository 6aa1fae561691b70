package com.jaltalor.platform.xiaoyaos;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * Base of the voice actions. The actions are written in two dialects, bind/execute and
 * setListener/execNlu; the dispatcher calls bind and execute, which hand on to the other pair.
 */
public abstract class NluAction {

    public void bind(ActionSession actionSession) {
        setListener(actionSession);
    }

    public void setListener(ActionSession listener) {
    }

    /**
     * Returns true when the action takes the command, false when it declines it.
     */
    public boolean execute(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback nluCallback) {
        return execNlu(nluIntent, nluResponse, nluCallback);
    }

    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        return false;
    }

    /**
     * 1 for the previous item, 2 for the next, 0 for every other action.
     */
    public int getType() {
        return 0;
    }
}
