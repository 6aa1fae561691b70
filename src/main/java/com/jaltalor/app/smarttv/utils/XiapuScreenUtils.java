/*
 * Detects one standby-screen setup by reading Android system properties through reflection on the
 * hidden SystemProperties class. The device must pass DeviceUtils.isSupportedDevice, report the
 * expected board manufacturer, and have both standby properties set to "2". A failed read logs the
 * error and yields "", which matches none of the expected values.
 */
package com.jaltalor.app.smarttv.utils;

import com.jaltalor.platform.utils.Logger;

import java.lang.reflect.Method;

public class XiapuScreenUtils {

    public static boolean hasXiapuInterestRatesScreen() {
        String boardManufacturer = getSystemProperty("ro.board.manufacturer");
        Logger.d("XiapuUtils", "hasXiapuInterestRatesScreen: ro.board.manufacturer = " + boardManufacturer);
        return DeviceUtils.isSupportedDevice() && "serd".equals(boardManufacturer) && isSharpStandbyMode();
    }

    private static boolean isSharpStandbyMode() {
        String sysSharpOffMode = getSystemProperty("sys.sharp.off.mode");
        String persistStandbyType = getSystemProperty("persist.sharp.standby.type");
        Logger.d("XiapuUtils", "sys.sharp.off.mode: " + sysSharpOffMode);
        Logger.d("XiapuUtils", "persist.sharp.standby.type: " + persistStandbyType);
        return "2".equals(sysSharpOffMode) && "2".equals(persistStandbyType);
    }

    private static String getSystemProperty(String key) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            // get is static, so Java reflection ignores the receiver passed to invoke.
            return (String) get.invoke(clazz, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
