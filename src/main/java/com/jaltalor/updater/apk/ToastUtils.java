/*
 * Two overloads show a short toast from either a string resource id or literal text on the given
 * context.
 */
package com.jaltalor.updater.apk;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the updater's messages.
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
