/*
 * Decides where the app goes on launch. Without privacy consent it shows the policy dialog.
 * Declining closes the app's entry screen, and accepting opens home at once. With consent already
 * given, it opens home after a one second delay on the main thread. Any delayed navigation still
 * pending is cancelled when the activity is destroyed.
 */
package com.jaltalor.app.smarttv.ui.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;

import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.widget.dialog.PrivacyPolicyDialog;

public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateNext();
    }

    protected void navigateNext() {
        if (!PrivacyManager.getInstance().isGranted()) {
            new PrivacyPolicyDialog(this) {

                @Override
                protected void onDeclined() {
                    SplashActivity.this.finish();
                }

                @Override
                protected void onAccepted() {
                    goHome();
                }
            }.show();
        } else {
            // Waits 1000 ms before opening home; the callback runs on the main looper.
            handler.postDelayed(this::goHomeDelayed, 1000L);
        }
    }

    private void goHomeDelayed() {
        goHome();
    }

    private void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing here means the back key from home does not return to the splash screen.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed goHome so it cannot start home after this activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
