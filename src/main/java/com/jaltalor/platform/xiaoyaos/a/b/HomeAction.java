/*
 * Opens the configured home activity in response to an intent. bind keeps the session whose
 * context starts the activity. execute then reports start, success and a spoken line through the
 * callback before calling onCompleted.
 */
package com.jaltalor.platform.xiaoyaos.a.b;

import android.app.Activity;
import android.content.Intent;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;

/**
 * 主页
 */
public class HomeAction extends NluAction {
    private ActionSession host;

    /**
     * Must be assigned before execute runs; while it is null, execute returns false and makes no
     * callback.
     */
    public static Class<? extends Activity> homeActivity;

    @Override
    public void bind(ActionSession actionSession) {
        this.host = actionSession;
    }

    @Override
    public boolean execute(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback nluCallback) {
        if (homeActivity == null) {
            return false;
        }
        nluCallback.onActionStart(this);
        {
            host.context.startActivity(new Intent(host.context, homeActivity));
            nluCallback.onActionSuccess(this);
            nluCallback.onSpeech("主页", 2);
        }
        nluCallback.onCompleted();

        return true;
    }
}
