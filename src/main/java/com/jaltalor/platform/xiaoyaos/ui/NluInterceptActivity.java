package com.jaltalor.platform.xiaoyaos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.CloseableSupport;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlaybackCallbacks;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher;
import com.jaltalor.platform.xiaoyaos.b.AsyncNluRequest;
import com.jaltalor.platform.xiaoyaos.b.NluRequest;

/**
 * The voice OS's deep link, "?keyword=...": asks the NLU service what the words mean, runs the
 * action for the answer, speaks (shows) its outcome and finishes. Subclasses give the layout and
 * may take a command (handleIntent) or an intent (onIntent) before it goes on.
 */
public abstract class NluInterceptActivity extends Activity implements NluCallback {
    private final CloseableSupport.CloseableHolder closeables = new CloseableSupport.CloseableHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        if (!handleIntent(getIntent())) {
            finishScheme(false);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Sends the link's keyword to the NLU service; false when the link has none.
     */
    protected boolean handleIntent(Intent intent) {
        final String keyword = intent.getData() == null ? null : intent.getData().getQueryParameter("keyword");
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        PlaybackCallbacks holder = PlayerHub.Holder.INSTANCE.get();
        NluRequest.RequestParams params = new NluRequest.RequestParams(holder.getAppKey(), holder.getAppSecret(), holder.getSn(), holder.getDeviceId());
        closeables.addCloseable(new AsyncNluRequest().requestNlu(params, keyword, new NluRequest.ResultCallback() {
            @Override
            public void onSuccess(NluEntity entity) {
                ActionDispatcher.dispatch(new ActionDispatcher.ActionSession(NluInterceptActivity.this, closeables, keyword),
                        keyword, entity.getResult(), NluInterceptActivity.this);
            }

            @Override
            public void onFailure(String error) {
                onError(error);
            }
        }));
        return true;
    }

    /**
     * Ends the voice round: the outcome goes back to the caller and the screen finishes.
     */
    protected void finishScheme(boolean success) {
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onIntent(String intent, String question) {
        return false;
    }

    @Override
    public void onActionStart(NluAction action) {
    }

    @Override
    public void onActionSuccess(NluAction action) {
    }

    @Override
    public void onActionFailure(String message) {
        onSpeech(message, 1);
    }

    @Override
    public void onSpeech(String question, int voiceRate) {
        Toast.makeText(this, question, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {
        finishScheme(true);
    }

    @Override
    public void onNoResult(String question, String domain, NluEntity.NluIntent intent) {
        finishScheme(false);
    }

    @Override
    public void onError(String reason) {
        onSpeech(reason, 1);
        finishScheme(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeables.close();
    }
}
