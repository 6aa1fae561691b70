package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.ui.module.agreement.RecognizeAgreementActivity;

/**
 * Without a logged-in user the login screen opens, and this screen closes.
 */
public class PlayHistoryCancelCallback implements Runnable {
    private final RecognizeAgreementActivity activity;

    public PlayHistoryCancelCallback(RecognizeAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
