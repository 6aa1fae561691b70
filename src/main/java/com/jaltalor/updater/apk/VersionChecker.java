/*
 * Queries the version service on an AsyncTask and turns the reply into one of three UpdateCallback
 * outcomes. The background step builds the request URL, fetches it with HttpUtils and parses the
 * JSON with Gson into a VersionEntity. On the UI thread, handleResult reports onError for a null
 * entity or a non-zero code. It reports onNoUpdate when the reply is flagged latest or has no
 * version info. Otherwise it compares the server's version number with the local version code.
 */
package com.jaltalor.updater.apk;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jaltalor.updater.apk.download.AppInfo;
import com.jaltalor.updater.apk.download.HttpUtils;
import com.jaltalor.updater.apk.download.Updater;
import com.jaltalor.updater.apk.download.VersionUrlBuilder;
import com.jaltalor.updater.apk.entity.VersionEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 获取版本信息
 */
class VersionChecker implements Updater {
    private final Context context;
    private final UpdateCallback callback;
    /**
     * When true, handleResult drops the result without calling the callback.
     */
    private boolean cancelled = false;

    public VersionChecker(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 获取版本
     *
     * @param softwareType softwareType 软件标识码
     * @return Updater 返回的任务句柄
     */
    public Updater fetchVersion(final String softwareType) {
        AsyncTask<Void, Void, VersionEntity> task = new AsyncTask<Void, Void, VersionEntity>() {

            @Override
            protected VersionEntity doInBackground(Void... voids) {
                String requestUrl = VersionUrlBuilder.buildUrl(context, softwareType);
                Log.d("doInBackground", "doInBackground: requestUrl " + requestUrl);
                String jsonString = HttpUtils.get(requestUrl);
                // A failed request gives null from HttpUtils.get, and fromJson2 returns null on a
                // parse error, so every failure reaches handleResult as null.
                return fromJson2(jsonString, VersionEntity.class);
            }

            @Override
            protected void onPostExecute(VersionEntity a) {
                handleResult(a);
            }

            // Does the post-processing on the result of doInBackground(Params...), invoked on the UI thread
            void handleResult(VersionEntity versionEntity) {
                if (cancelled)
                    return;
                if (versionEntity == null || versionEntity.getCode() != 0) {
                    callback.onError(new NetworkErrorException("Network exception. VersionEntity is Null."));
                    return;
                }
                boolean providerOfNoUpdate = versionEntity.getIsLatest();
                VersionEntity.VersionInfo versionInfo = versionEntity.getVersionInfo();
                if (providerOfNoUpdate || versionInfo == null) {
                    callback.onNoUpdate();
                } else {
                    // The server value is parsed as a double and then truncated, so "15" gives 15
                    // and "15.9" also gives 15. Null or unparseable text gives 0, which reports no
                    // update for any local version code of 0 or more.
                    int version = (int) parseVersionNumber(versionInfo.getVersionnumber());
                    int localVersion = AppInfo.getVersionCode(context);
                    if (localVersion >= version) {
                        callback.onNoUpdate();
                    } else {
                        callback.onUpdateAvailable(versionInfo.getUrl(), version, versionInfo.getTitle(), versionInfo.getDescription());
                    }
                }
            }
        };
        task.execute();
        return this;
    }

    /**
     * Builds a new Gson per call; any parse exception is logged and swallowed, and null is
     * returned.
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            Log.w("ApkUpdateTAG", "fromJson()", e);
        }
        return null;
    }

    /**
     * Null and non-numeric input both map to 0 instead of throwing.
     */
    public static double parseVersionNumber(String versionNumber) {
        if (versionNumber == null) {
            return 0;
        } else {
            try {
                return Double.valueOf(versionNumber);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
