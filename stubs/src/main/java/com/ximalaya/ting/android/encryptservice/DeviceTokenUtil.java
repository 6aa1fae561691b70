package com.ximalaya.ting.android.encryptservice;

import android.content.Context;

import com.jaltalor.platform.utils.DeviceIdUtil;

/**
 * Stand-in for the audio platform's encryption SDK (not served anywhere): the device token is the
 * device id that the platform keeps for this install.
 */
public class DeviceTokenUtil {
    public static String getDeviceToken(Context context) {
        return DeviceIdUtil.get(context).deviceId();
    }
}
