/*
 * Puts a string on the system clipboard as an unlabelled plain-text clip, replacing the current
 * clip.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copyText(Context context, String str) {
        ((ClipboardManager) context.getSystemService (Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, str));
    }
}
