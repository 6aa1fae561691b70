/*
 * Two-callback contract reporting whether the user confirmed or cancelled.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

public interface EnsureListener {
    void onEnsure();

    void onCancel();
}
