/*
 * Keeps the Application in a static field for access through get(), and derives the app's working
 * directories from it. setApplication must run before getBaseAppDir or getBaseSDCardDir, because
 * both call methods on get(). In developer mode it also creates a LeakCanaryWrapper and returns
 * that wrapper's onCreate result; otherwise it returns true.
 */
package com.jaltalor.platform.utils;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * App工具
 */
public class AppInstance {

    private static Application sApplication;
    private static LeakCanaryWrapper leakCanaryWrapper;

    public static Application get() {
        return sApplication;
    }

    public static boolean setApplication(Application application) {
        sApplication = application;
        if (Logger.MODE_DEVELOPER) {
            leakCanaryWrapper = new LeakCanaryWrapper();
            return leakCanaryWrapper.onCreate(application);
        }
        return true;
    }

    public static void watch(Object object) {
    }

    public static File getBaseAppDir() {
        File baseDir = get().getFilesDir();
        baseDir = new File(baseDir, "jaltalorPlatform");
        // The directory is created on demand whenever it is missing, before it is returned.
        if (!baseDir.exists()) baseDir.mkdirs();
        return baseDir;
    }

    /**
     * @return /Android/data/$[packageName]/jaltalorPlatform
     */
    public static File getBaseSDCardDir() {
        // External storage is used only when it is mounted; in any other state the method logs a
        // warning and falls back to the jaltalorPlatform directory under getFilesDir().
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File baseDir = Environment.getExternalStorageDirectory();
            baseDir = new File(baseDir, "Android/data/" + get().getPackageName() + "/jaltalorPlatform");
            if (!baseDir.exists()) baseDir.mkdirs();
            return baseDir;
        } else {
            Logger.w("App", "getBaseSDCardDir() ExternalStorage is Empty!");
            return getBaseAppDir();
        }
    }

}
