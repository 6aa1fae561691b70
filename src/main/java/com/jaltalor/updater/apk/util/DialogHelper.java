package com.jaltalor.updater.apk.util;

import android.app.Dialog;

public class DialogHelper {

    /**
     * Dismisses the dialog if it is showing.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
