package com.jaltalor.app.smarttv.utils.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that hands a click on only when the last one it handed on is at least 500 ms
 * old, so a held or repeated OK key opens a screen once.
 */
public class ClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private final View.OnClickListener listener;
    private long lastClickTime;

    public ClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
