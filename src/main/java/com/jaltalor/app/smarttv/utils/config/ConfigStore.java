/*
 * A PreferenceStore that either opens a named store of its own or returns one process-wide
 * remote-config store. That shared store is created from the application context on first request.
 * It adds string reads with a null default and boolean reads and writes on the inherited prefs.
 */
package com.jaltalor.app.smarttv.utils.config;

import android.content.Context;

import com.jaltalor.app.smarttv.utils.PreferenceStore;

/**
 * 描述: 配置存储。getInstance 给远程配置（"remote_config"）那份；也可按名字开一份自己的。
 */
public class ConfigStore extends PreferenceStore {

    private static ConfigStore remoteConfig;

    public ConfigStore(Context context, String storeName) {
        super(context, storeName);
    }

    /**
     * synchronized so that two first callers cannot create two instances.
     */
    public static synchronized ConfigStore getInstance(Context context) {
        if (remoteConfig == null) {
            remoteConfig = new ConfigStore(context.getApplicationContext(), "remote_config");
        }
        return remoteConfig;
    }

    public static ConfigStore get(Context context) {
        return getInstance(context);
    }

    /** An unset key reads as null. */
    public String getString(String key) {
        return getString(key, null);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background and returns at once, and a read right after it
        // already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
