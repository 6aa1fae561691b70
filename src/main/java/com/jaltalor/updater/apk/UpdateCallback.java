/*
 * Receives the single outcome of a version check from VersionChecker.
 */
package com.jaltalor.updater.apk;

public interface UpdateCallback {
    void onUpdateAvailable(String apkUrl, int latestVersion, String title, String description);

    void onError(Exception e);

    void onNoUpdate();
}
