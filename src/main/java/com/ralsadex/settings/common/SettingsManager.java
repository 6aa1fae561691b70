package com.ralsadex.settings.common;

import android.content.Context;

/**
 * Settings for ChannelManager; the managers only hold it.
 */
public class SettingsManager {
    private static SettingsManager instance;

    /**
     * The context is not needed; one instance serves every caller.
     */
    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }
}
