/*
 * Singleton entry point for app self-update. checkUpdate starts an asynchronous version query,
 * download passes the URL and version to an ApkDownloadCache, and installNewVersion installs the
 * cached APK. The cache reports to a single internal UpdateListener, which forwards each event to
 * every registered listener in registration order. That listener also maintains the static
 * isUpdating flag, setting it true after onStart and false after onDownloaded or onError.
 * Installation goes ahead only when the APK's signatures equal the installed app's and its version
 * code is strictly higher; a silent install is tried before the regular installer.
 */
package com.jaltalor.updater.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import com.jaltalor.updater.apk.download.ApkInstaller;
import com.jaltalor.updater.apk.download.AppVersion;
import com.jaltalor.updater.apk.download.Updater;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 应用更新工具
 */
public class ApkUpdateManager implements Updater {
    private static ApkUpdateManager instance;
    private final Context context;
    private ApkDownloadCache cache;
    /**
     * Written only by the forwarding listener below and read by callers that want to know whether
     * a download is under way.
     */
    public static boolean isUpdating = false;
    private List<UpdateListener> listeners = new ArrayList<>();

    private UpdateListener listener = new UpdateListener() {
        @Override
        public void onStart() {
            for (UpdateListener l : listeners)
                l.onStart();
            isUpdating = true;
        }

        @Override
        public void onProgress(int total, int current) {
            for (UpdateListener l : listeners)
                l.onProgress(total, current);
        }

        @Override
        public void onDownloaded(String apkPath) {
            for (UpdateListener l : listeners)
                l.onDownloaded(apkPath);
            isUpdating = false;
        }

        @Override
        public void onError(Exception e) {
            for (UpdateListener l : listeners)
                l.onError(e);
            isUpdating = false;
        }
    };

    //设为私有
    private ApkUpdateManager(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity.
        this.context = context.getApplicationContext();
        cache = new ApkDownloadCache(this.context, listener);
    }

    /**
     * Static and independent of the singleton. Each call creates a new VersionChecker and returns
     * it as the handle, and the result arrives later on the callback.
     */
    public static Updater checkUpdate(Context context, String softwareType, UpdateCallback callback) {
        VersionChecker updateChecker = new VersionChecker(context, callback);
        return updateChecker.fetchVersion(softwareType);
    }

    public static ApkUpdateManager getInstance(Context context) {
        // Only the first call's context is used; contexts passed on later calls are ignored.
        if (instance == null)
            instance = new ApkUpdateManager(context);
        return instance;
    }

    /**
     * Returns this for chaining; progress and the outcome arrive only through listeners registered
     * with addListener.
     */
    public Updater download(String downloadUrl, int versionCode, boolean download) {
        cache.download(downloadUrl, versionCode, download);
        return this;
    }

    public boolean installNewVersion() {
        File apkFile = cache.getApkFile();
        if (apkFile == null)
            return false;
        //验证安装包是否新版本
        String apkPath = apkFile.getAbsolutePath();
        if (!(isValidApk2(context, apkPath))) {
            return false;
        }

        // A silent install is tried first, and the regular installer is used only if that fails.
        Log.i("ApkUpdateTAG", "installNewVersion() startInstall" + apkFile);
        //静默安装
        if (ApkInstaller.installSilently(apkPath)) {
            return true;
        } else {
            // On Android 8.0 and later, without permission to install unknown apps, the method
            // returns false instead of opening the installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                Log.w("ApkUpdateTAG", "installNewVersion() failure. canRequestPackageInstalls()");
                return false;
            }
            //正常安装
            return ApkInstaller.install(context, apkPath);
        }
    }

    /**
     * Requires a signature match first, then an APK version code strictly higher than the
     * installed one.
     */
    private boolean isValidApk2(Context context, String apkPath) {
        if (!hasInstalledSignature(context, apkPath)) {
            Log.i("ApkUpdateTAG", "isValidApk() signature mismatch.   " + apkPath);
            return false;
        }
        int installedVersionCode = AppVersion.getInstalledVersionCode(context);
        int apkVersionCode = AppVersion.getApkVersionCode(context, apkPath);
        // Equal codes are rejected too. For example, installed 12 and APK 12 gives false, while
        // APK 13 or higher passes.
        if (installedVersionCode >= apkVersionCode) {
            Log.i("ApkUpdateTAG", "isValidApk() versionCode is lower." + installedVersionCode + "      " + apkVersionCode + "   " + apkPath);
            return false;
        } else {
            return true;
        }
    }

    private boolean hasInstalledSignature(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo == null || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order does not matter, but every signature on each side must be
            // present on the other.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            Log.w("ApkUpdateTAG", "hasInstalledSignature()", e);
            return false;
        }
    }

    public void addListener(UpdateListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener == null || listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public void removeListener(UpdateListener listener) {
        if (listener == null || !listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }
}
