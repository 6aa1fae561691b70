/*
 * Receives the language service's answer for one search. A success is handed to ActionDispatcher,
 * with a session built from the activity, the closeable holder and the keyword. A failure goes to
 * the callback's onError. close() releases whatever the dispatched actions registered in the
 * holder.
 */
package tv.client.app.main.util.recognize;

import android.app.Activity;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.xiaoyaos.CloseableSupport;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher;
import com.jaltalor.platform.xiaoyaos.b.NluRequest;

import tv.client.app.main.ui.module.agreement.RecognizeKeywordCallback;

/**
 * Runs the action the language service found in the words, and reports to the callback; what the
 * action keeps open closes with the search.
 */
public class RecognizeSubscriber implements NluRequest.ResultCallback {
    private final Activity activity;
    private final RecognizeKeywordCallback callback;
    /**
     * Passed into every action session, so anything an action keeps open is released when the
     * search is cancelled.
     */
    private final CloseableSupport.CloseableHolder closeables = new CloseableSupport.CloseableHolder();

    public RecognizeSubscriber(RecognizeManager manager, Activity activity, RecognizeKeywordCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NluEntity entity) {
        // The keyword serves twice, as part of the session and as the question.
        ActionDispatcher.dispatch(new ActionDispatcher.ActionSession(activity, closeables, callback.keyword),
                callback.keyword, entity.getResult(), callback);
    }

    @Override
    public void onFailure(String error) {
        // onError toasts the error and then finishes the activity.
        callback.onError(error);
    }

    /**
     * Package-private: the subscription from RecognizeManager.SearchService calls this on
     * unsubscribe, before it closes the request itself.
     */
    void close() {
        closeables.close();
    }
}
