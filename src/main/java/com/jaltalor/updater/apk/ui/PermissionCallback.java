package com.jaltalor.updater.apk.ui;

public interface PermissionCallback {
    /**
     * The user agreed to open the permission settings.
     */
    void onConfirm();
}
