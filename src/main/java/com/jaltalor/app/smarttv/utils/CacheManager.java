package com.jaltalor.app.smarttv.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 描述: 应用缓存（内部与外部缓存目录，含图片缓存）的大小与清理
 */
public class CacheManager {

    /**
     * The size of the cache folders as "12.3M", or in K below one megabyte; an empty cache is
     * exactly "0K".
     */
    public static String getCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (bytes < 1024 * 1024) {
            return (bytes / 1024) + "K";
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes what the folder holds; the folder itself stays. */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
