package com.jaltalor.app.smarttv.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog of the BaseDialogFragment windows, in the fragment's theme.
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
