/*
 * Declines every intent: execute returns false without calling the callback, and bind keeps
 * nothing because no context or session is ever needed.
 */
package com.jaltalor.platform.xiaoyaos.a.b;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 空实现Action, 不处理任何命令
 */
public class NoOpAction extends NluAction {

    @Override
    public void bind(ActionSession actionSession) {
    }

    @Override
    public boolean execute(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback nluCallback) {
        return false;
    }
}
