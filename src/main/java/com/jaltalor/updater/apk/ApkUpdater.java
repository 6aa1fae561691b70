package com.jaltalor.updater.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.jaltalor.updater.apk.model.VersionInfo;
import com.jaltalor.updater.apk.ui.DownloadCallback;
import com.jaltalor.updater.apk.ui.DownloadDialog;
import com.jaltalor.updater.apk.ui.InstallPermissionDialog;
import com.jaltalor.updater.apk.ui.InstallPermissionPrompt;
import com.jaltalor.updater.apk.ui.NewVersionDialog;
import com.jaltalor.updater.apk.ui.NewVersionListener;
import com.jaltalor.updater.apk.ui.NewVersionPrompt;
import com.jaltalor.updater.apk.ui.PermissionCallback;

/**
 * What the home screens call: checks for a new version, shows it, asks for the install
 * permission when it is missing, downloads the APK with a progress dialog and installs it.
 */
public class ApkUpdater {
    /**
     * The app's id on the update server (the placeholder the home screen passes too).
     */
    static final String SOFTWARE_TYPE = "YOUR_UPDATE_APP_ID";

    private static ApkUpdateManager manager;
    private static DownloadCallback downloadCallback;

    /**
     * Registered once on the manager; it forwards to the dialog of the latest download.
     */
    private static final UpdateListener LISTENER = new UpdateListener() {
        @Override
        public void onStart() {
            downloadCallback.startDownloading();
        }

        @Override
        public void onProgress(int total, int current) {
            downloadCallback.onDownloadProgress(current, total);
        }

        @Override
        public void onError(Exception e) {
            downloadCallback.onDownloadFailed(e.getMessage());
        }

        @Override
        public void onDownloaded(String apkPath) {
            downloadCallback.onDownloadFinished();
            manager.installNewVersion();
        }
    };

    /**
     * @param manual true when the user asked, so "no update" and errors are told too
     */
    public static void checkUpdate(final Context context, final boolean manual) {
        ApkUpdateManager.checkUpdate(context, SOFTWARE_TYPE, new UpdateCallback() {
            @Override
            public void onUpdateAvailable(String apkUrl, int latestVersion, String title, String description) {
                showNewVersion(context, apkUrl, latestVersion, new VersionInfo(title, description, false));
            }

            @Override
            public void onError(Exception e) {
                if (manual) {
                    ToastUtils.showToast(context, "检查更新失败");
                }
            }

            @Override
            public void onNoUpdate() {
                if (manual) {
                    ToastUtils.showToast(context, "已是最新版本");
                }
            }
        });
    }

    private static void showNewVersion(final Context context, final String url, final int versionCode, VersionInfo info) {
        NewVersionPrompt prompt = new NewVersionDialog(context);
        prompt.setListener(new NewVersionListener() {
            @Override
            public boolean onUpdateClick() {
                return update(context, url, versionCode);
            }
        });
        prompt.showVersion(info);
    }

    /**
     * Without the install permission only asks for it and keeps the new-version prompt open.
     * Otherwise installs an APK already downloaded, or downloads it.
     */
    private static boolean update(final Context context, String url, int versionCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            InstallPermissionPrompt prompt = new InstallPermissionDialog(context);
            prompt.setCallback(new PermissionCallback() {
                @Override
                public void onConfirm() {
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + context.getPackageName())));
                }
            });
            prompt.showPrompt();
            return false;
        }
        manager = ApkUpdateManager.getInstance(context);
        if (manager.installNewVersion()) {
            return true;
        }
        downloadCallback = new DownloadDialog(context);
        manager.addListener(LISTENER);
        manager.download(url, versionCode, false);
        return true;
    }
}
