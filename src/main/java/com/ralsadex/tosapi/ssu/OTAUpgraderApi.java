/*
 * Declares the over-the-air upgrade operations as static native methods that run in native code,
 * alongside a lazily created shared instance. A native method called before its native library is
 * loaded throws UnsatisfiedLinkError. Every native method is static, so callers can use the class
 * directly without the instance.
 */
package com.ralsadex.tosapi.ssu;

public class OTAUpgraderApi {
    private static OTAUpgraderApi instance = null;

    private OTAUpgraderApi() {
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static OTAUpgraderApi getInstance() {
        if (instance == null) {
            instance = new OTAUpgraderApi();
        }
        return instance;
    }

    public native static boolean getMonitorFlag_native();

    public native static int getUpdateSWVer_native();

    public native static int checkIsFutureUpdate_native(int checkMaxVersion);

    public native static void enableMonitor_native();

    public native static void disableMonitor_native();

    public native static void startDownload_native(String fileName);

    public native static void stopDownload_native();

    public native static boolean startOTAScan_native();

    public native static boolean stopOTAScan_native();
}
