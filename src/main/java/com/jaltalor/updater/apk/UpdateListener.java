/*
 * Receives download events that ApkUpdateManager forwards to each registered listener.
 */
package com.jaltalor.updater.apk;

/**
 * 下载监听器
 */
public interface UpdateListener {

    void onStart();

    void onProgress(int total, int current);

    void onError(Exception e);

    //安装包路径
    void onDownloaded(String apkPath);
}
