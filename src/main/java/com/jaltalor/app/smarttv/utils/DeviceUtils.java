package com.jaltalor.app.smarttv.utils;

import android.text.TextUtils;

import com.jaltalor.platform.utils.AppInstance;

import java.util.Arrays;
import java.util.List;

/**
 * 描述: 设备与发行版本的功能开关。开关写在清单的 meta-data "JALTALOR_DEVICE_FLAGS" 里，逗号分隔；
 * 没写的开关为关。
 */
public class DeviceUtils {

    private static List<String> flags;

    private static boolean has(String flag) {
        if (flags == null) {
            String value = CommonUtils.getMetaData(AppInstance.get(), "JALTALOR_DEVICE_FLAGS");
            flags = TextUtils.isEmpty(value) ? Arrays.asList() : Arrays.asList(value.replace(" ", "").split(","));
        }
        return flags.contains(flag);
    }

    /** Playback stops when the app goes to the background. */
    public static boolean isEnabled() {
        return has("stop_in_background");
    }

    /** A Sharp TV whose standby screen keeps playback going. */
    public static boolean isSupportedDevice() {
        return has("sharp");
    }

    public static boolean isTvBox() {
        return has("tv_box");
    }

    public static boolean isTvDevice() {
        return has("tv");
    }

    public static boolean isSimpleLoading() {
        return isTvBox();
    }

    /** The lite edition: one-key listening plays, radio opens home. */
    public static boolean isLiteMode() {
        return has("lite");
    }

    public static boolean isFmSupported() {
        return isLiteMode();
    }

    /** The edition that reports the play state to the system. */
    public static boolean isSpecialVersion() {
        return has("special");
    }

    /** The edition without the radio categories on home. */
    public static boolean isSpecialVersion2() {
        return has("special2");
    }

    public static boolean hasThirdPartyPay() {
        return has("vendor_pay");
    }

    public static boolean isPartnerDevice() {
        return hasThirdPartyPay();
    }

    public static boolean isKeepScreenOnEnabled() {
        return has("keep_screen_on");
    }

    public static boolean isUpdateSupported() {
        return has("update");
    }

    public static boolean shouldFilterKeywords() {
        return has("filter_keywords");
    }
}
