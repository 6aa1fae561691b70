package com.ralsadex.picture.common;

import android.content.Context;

/**
 * Picture settings for ChannelManager; the managers only hold it.
 */
public class PictureSettings {
    private static PictureSettings instance;

    /**
     * The context is not needed; one instance serves every caller.
     */
    public static synchronized PictureSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PictureSettings();
        }
        return instance;
    }
}
