package com.jaltalor.platform.utils;

import android.app.Application;

/**
 * The leak watcher that developer mode starts. No leak library is on this build's class path, so
 * it watches nothing and lets the start go on.
 */
public class LeakCanaryWrapper {

    public boolean onCreate(Application application) {
        return true;
    }
}
