package com.ralsadex.device.api;

import android.content.Context;

/**
 * Device access for CommonManager; the managers only hold it.
 */
public class DeviceApi {
    private static DeviceApi instance;

    /**
     * The context is not needed; one instance serves every caller.
     */
    public static synchronized DeviceApi getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceApi();
        }
        return instance;
    }
}
