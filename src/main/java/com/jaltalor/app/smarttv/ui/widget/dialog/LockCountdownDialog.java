package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.app.Activity;

/**
 * ConfirmDialog as the sleep countdown of the activity-tree players: the confirm button locks now.
 */
public class LockCountdownDialog extends ConfirmDialog {

    public interface LockCountdownListener {
        void onCancel();

        void onLockNow();
    }

    public LockCountdownDialog(Activity activity) {
        super(activity);
    }

    public void setListener(final LockCountdownListener listener) {
        setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                listener.onLockNow();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public void setMessage(String message) {
        setTitle(message);
    }
}
