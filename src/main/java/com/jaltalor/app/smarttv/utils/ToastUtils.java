/*
 * Shows short, centred toasts with a custom layout, sharing one Toast instance and a main-thread
 * Handler. Each call inflates a fresh view and reuses the live toast if there is one. It then
 * re-arms a 1.5-second timer that cancels the toast and drops it, so the next call after that
 * builds a new one.
 */
package com.jaltalor.app.smarttv.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.platform.utils.AppInstance;

public class ToastUtils {

    /**
     * Bound to the main looper, so both the reposted calls and the hide timer run on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private static final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast == null) return;
            toast.cancel();
            toast = null;
        }
    };

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showRes(int msgId) {
        showToast(msgId);
    }

    public static void showToast(int msgId) {
        // The id is resolved through the application's resources, so no Activity is needed.
        showToast(AppInstance.get().getResources().getString(msgId));
    }

    @SuppressLint("ShowToast")
    public static void showToast(String msg) {
        // A toast can only be made on a looper thread: calls from other threads go to the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> showToast(msg));
            return;
        }
        Application mContext = AppInstance.get();
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.smarttv_dialog_toast, null);

        TextView toastTv = (TextView) currentView.findViewById(R.id.toast_text);
        toastTv.setText(msg);

        // Drops the pending hide so the 1.5 seconds count from this call; quick successive
        // messages reuse one toast instead of stacking.
        handler.removeCallbacks(hideRunnable);
        if (toast == null) {
            toast = new Toast(mContext);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // The pending toast shows the new text too.
        toast.setView(currentView);
        handler.postDelayed(hideRunnable, 1500);

        toast.show();
    }
}
