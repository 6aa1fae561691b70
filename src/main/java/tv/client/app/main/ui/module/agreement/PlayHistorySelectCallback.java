package tv.client.app.main.ui.module.agreement;

import android.content.Intent;

import com.jaltalor.app.smarttv.ui.module.agreement.RecognizeAgreementActivity;
import com.jaltalor.app.smarttv.ui.module.user.UserConsoleActivity;

/**
 * With a user logged in: opens the play history, as a screen opened from outside, and closes.
 */
public class PlayHistorySelectCallback implements Runnable {
    private final RecognizeAgreementActivity activity;

    public PlayHistorySelectCallback(RecognizeAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, UserConsoleActivity.class)
                .putExtra("server_type", 1)
                .putExtra("recognize_outsize", true));
        activity.finish();
    }
}
