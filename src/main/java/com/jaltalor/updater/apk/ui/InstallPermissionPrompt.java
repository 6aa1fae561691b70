package com.jaltalor.updater.apk.ui;

/**
 * Asks for the permission to install unknown apps.
 */
public interface InstallPermissionPrompt {
    void showPrompt();

    void setCallback(PermissionCallback callback);
}
