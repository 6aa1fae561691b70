package com.jaltalor.updater.apk.ui;

/**
 * Shows the state of the APK download.
 */
public interface DownloadCallback {
    void startDownloading();

    void onDownloadProgress(int bytesRead, int contentLength);

    void onDownloadFinished();

    void onDownloadFailed(String msg);
}
