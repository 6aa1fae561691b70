package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.ui.module.agreement.RecognizeAgreementActivity;

import java.util.TimerTask;

/**
 * The delayed jump to a module: it runs on the timer's thread, so the jump itself (which starts
 * screens and may show a toast) is handed to the main thread.
 */
public class ModuleJumpTask extends TimerTask {
    private final RecognizeAgreementActivity activity;
    private final String module;

    public ModuleJumpTask(RecognizeAgreementActivity activity, String module) {
        this.activity = activity;
        this.module = module;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> RecognizeAgreementActivity.dispatchAction(activity, module));
    }
}
