/*
 * Sets up process-wide state the other tasks read: Logger debug and developer modes off, the
 * Application stored in AppInstance, the OAID set to null, and a global RxJava error handler; it
 * is flagged async and not main-process.
 */
package com.jaltalor.app.smarttv.application.init;

import android.app.Application;

import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;

import io.reactivex.plugins.RxJavaPlugins;

public class CoreInitializer extends InitTask {
    private final Application app;

    public CoreInitializer(Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        Logger.setModeDebug(false);
        Logger.setModeDeveloper(false);
        AppInstance.setApplication(app);
        DeviceIdUtil.setOAID(null);
        //RxJava出现异常时打印一下
        RxJavaPlugins.setErrorHandler(CoreInitializer::logError);
    }

    /**
     * Only logs; with no handler set, RxJava 2 sends undeliverable errors to the thread's
     * uncaught-exception handler, which usually ends the app.
     */
    private static void logError(Throwable e) {
        Logger.w("App", "setErrorHandler accept()", e);
    }

    @Override
    public boolean isMainProcess() {
        return false;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
