package com.jaltalor.app.smarttv.navigation;

import android.app.Activity;
import android.content.Intent;

import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;

/**
 * Closing the last screen that is not the home screen, as when a screen opened from outside is
 * left with back, leads to the home screen instead of out of the app.
 */
public final class ActivityCloser {

    private ActivityCloser() {
    }

    public static void close(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }
}
