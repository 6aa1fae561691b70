/*
 * Turns the outcome of a voice search into what the user sees. Any text the voice OS produces is
 * shown as a toast. The screen closes when the search completes, when nothing matched, or on an
 * error. A failed action is only shown and leaves the screen open, and the start and success of an
 * action change nothing here.
 */
package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.ui.module.agreement.RecognizeAgreementActivity;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;

/**
 * The outcome of the spoken words: what the voice OS says is shown, and the screen closes when
 * the action is done, when nothing matched, or on an error.
 */
public class RecognizeKeywordCallback implements NluCallback {
    private final RecognizeAgreementActivity activity;
    /**
     * RecognizeSubscriber reads this to put the spoken words both into the action session and into
     * the dispatch as the question.
     */
    public final String keyword;

    public RecognizeKeywordCallback(RecognizeAgreementActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onActionSuccess(NluAction action) {
    }

    @Override
    public void onNoResult(String question, String domain, NluEntity.NluIntent intent) {
        activity.finish();
    }

    @Override
    public void onActionFailure(String message) {
        // Unlike onError, this shows the message without closing the screen.
        onSpeech(message, 1);
    }

    @Override
    public void onActionStart(NluAction action) {
    }

    @Override
    public void onSpeech(String question, int voiceRate) {
        // The text is shown as a toast whatever the rate.
        ToastUtils.showToast(question);
    }

    @Override
    public void onCompleted() {
        activity.finish();
    }

    @Override
    public void onError(String reason) {
        // Routed through onSpeech so the reason looks like any other text shown, then the screen
        // closes.
        onSpeech(reason, 1);
        activity.finish();
    }

    @Override
    public boolean onIntent(String intent, String question) {
        // Returns false for every intent and handles none here.
        return false;
    }
}
