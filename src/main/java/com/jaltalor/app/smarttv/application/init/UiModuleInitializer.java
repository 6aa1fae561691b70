/*
 * Initialises the TclPayManager singleton with the Application from AppInstance; it runs only
 * after privacy consent and is flagged main-process and async.
 */
package com.jaltalor.app.smarttv.application.init;

import android.app.Application;

import com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.platform.utils.AppInstance;

/**
 * Description :UI模块初始化
 */
public class UiModuleInitializer extends InitTask {
    @Override
    public void run() {
        Application application = AppInstance.get();
        TclPayManager.getInstance().init(application);
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
