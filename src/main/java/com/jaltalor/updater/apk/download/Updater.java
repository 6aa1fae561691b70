package com.jaltalor.updater.apk.download;

/**
 * 更新句柄
 */
public interface Updater {
}
