/*
 * Reads the app's own package info from the package manager; each version accessor falls back to a
 * default, 0 or an empty string, when the lookup fails.
 */
package com.jaltalor.updater.apk.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's package name and version.
 */
public class AppInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string rather than null when the package cannot be read; getInfo
        // returns this same value.
        return info == null ? "" : info.versionName;
    }

    /**
     * The version as reported to other services.
     */
    public static String getInfo(Context context) {
        return getVersionName(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package becomes null, which the callers
            // map to their defaults.
            return null;
        }
    }
}
