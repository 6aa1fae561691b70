package com.jaltalor.updater.apk.download;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Version codes of the installed app and of an APK file.
 */
public class AppVersion {

    public static int getInstalledVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    /**
     * 0 when the file is not a readable APK.
     */
    public static int getApkVersionCode(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? 0 : info.versionCode;
    }
}
