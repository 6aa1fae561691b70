/*
 * Runs one APK download at a time and remembers the last finished one in the private preferences
 * file "apkDownloadSp", so a repeat request can be skipped and the installer can find the file
 * later. download builds the target file name and may stop early when the stored URL, version code
 * and file already match. Otherwise it starts an ApkDownloader and forwards its start and progress
 * events to the UpdateListener. On success it deletes the previously stored APK when its path
 * differs, then saves the new URL, version and path before calling onDownloaded.
 */
package com.jaltalor.updater.apk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.updater.apk.download.ApkDownloader;
import com.jaltalor.updater.apk.download.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 缓存下载任务
 */
class ApkDownloadCache {
    private final UpdateListener listener;
    private final Context context;
    /**
     * Non-null only while a download runs, because onFinish resets it; a second download call
     * during that time ends at once with an onError.
     */
    private ApkDownloader downloader;//下载应用任务
    private final SharedPreferences preferences;
    private File apkFile;

    public ApkDownloadCache(Context context, UpdateListener listener) {
        this.context = context;
        preferences = this.context.getSharedPreferences("apkDownloadSp", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public void download(String downloadUrl, int version, boolean download) {
        if (downloader != null) {
            listener.onError(new RuntimeException("Downloader not null."));
            return;
        }
        // The timestamp goes down to the hour, so two calls for the same version within the same
        // clock hour get the same file name and write to the same file.
        String date = new SimpleDateFormat("yyyyMMddHH").format(new Date());
        String fileName = AppInfo.getPackageName(context) + "_v" + version + "_" + date + ".apk";//文件名 由应用标识 版本号 时间组成
        File apkDir = new File(Environment.getExternalStorageDirectory(), "jaltalorInstallDownload");
        if (!apkDir.exists())
            apkDir.mkdirs();
        apkFile = new File(apkDir, fileName);

        // Passing download=true forces a new download. Otherwise a matching stored URL and
        // version, plus an existing file, ends the call with a "hasDownloaded." error instead of
        // onDownloaded.
        if (!download && isDownloaded(downloadUrl, version, apkFile)) {
            listener.onError(new RuntimeException("hasDownloaded."));
            return;
        }

        Log.d("ApkUpdateTAG", "startDownloadApk() " + fileName);
        downloader = new ApkDownloader(new ApkDownloader.DownloadCallback() {
            @Override
            public void onFinish(boolean isSucceed) {
                Log.v("ApkUpdateTAG", "onDownloadFinish()" + isSucceed);
                // Cleared before any result is reported, so a listener that reacts to the result
                // can start another download.
                downloader = null;
                if (!isSucceed) {
                    listener.onError(new RuntimeException("download failure..."));
                    return;
                }
                //删除之前下载的
                String lastPath = preferences.getString("apkPath", null);
                // The path comparison stops a re-download to the same file name from deleting the
                // file that was just written.
                if (lastPath != null && !lastPath.equals(apkFile.getAbsolutePath()))
                    deleteFile(lastPath);
                //储存下载好了的路径
                String filePath = apkFile.getAbsolutePath();
                preferences.edit().putString("downloadUrl", downloadUrl).putInt("versionCode", version).putString("apkPath", filePath).apply();
                listener.onDownloaded(filePath);
            }

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onProgress(int total, int current) {
                listener.onProgress(total, current);
            }

        });
        downloader.start(downloadUrl, apkDir.getAbsolutePath(), fileName);
    }

    private void deleteFile(String lastPath) {
        File file = new File(lastPath);
        if (file.exists())
            file.delete();
    }

    /**
     * The file set by download takes precedence even while that download is still running. The
     * stored path is read only when no download has run in this instance, and a stored path whose
     * file is gone is not returned.
     */
    public File getApkFile() {
        if (apkFile == null) {
            //读取缓存
            String apkPath = preferences.getString("apkPath", null);
            if (apkPath == null)
                return null;

            File apkFile = new File(apkPath);
            if (apkFile.exists())
                return apkFile;
        }
        return apkFile;
    }

    private boolean isDownloaded(String downloadUrl, int versionCode, File apkFile) {
        // An empty URL or a version code of 0 or below counts as already downloaded.
        if (TextUtils.isEmpty(downloadUrl) || versionCode <= 0)
            return true;
        String cacheUrl = preferences.getString("downloadUrl", null);
        float version = preferences.getInt("versionCode", 0);
        return downloadUrl.equals(cacheUrl) && version == versionCode && apkFile != null && apkFile.exists();
    }

}
