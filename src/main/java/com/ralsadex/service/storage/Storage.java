package com.ralsadex.service.storage;

import android.content.Context;

/**
 * Storage service for CommonManager; the managers only hold it.
 */
public class Storage {
    private static Storage instance;

    /**
     * The context is not needed; one instance serves every caller.
     */
    public static synchronized Storage getInstance(Context context) {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }
}
