/*
 * Runs the app's start-up work in two phases. onCreate fills an InitManager with the core, login,
 * HTTP-parameter, extra, PlayerHub and activity-lifecycle tasks, calls start and then execute, and
 * registers a PrivacyManager listener. That listener runs the crash-report, activation, UI-module
 * and trace tasks on a second InitManager. Each task declares its own dependencies and process and
 * async flags for the manager to read.
 */
package com.jaltalor.app.smarttv.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.jaltalor.app.smarttv.application.init.ActivityLifecycleInitializer;
import com.jaltalor.app.smarttv.application.init.CoreInitializer;
import com.jaltalor.app.smarttv.application.init.CrashReportInitializer;
import com.jaltalor.app.smarttv.application.init.ExtraInitializer;
import com.jaltalor.app.smarttv.application.init.HttpParamsInitializer;
import com.jaltalor.app.smarttv.application.init.LoginInitializer;
import com.jaltalor.app.smarttv.application.init.NetViewModelInitializer;
import com.jaltalor.app.smarttv.application.init.TraceInitializer;
import com.jaltalor.app.smarttv.application.init.UiModuleInitializer;
import com.jaltalor.app.smarttv.application.init.XiaoyaOsInitializer;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.utils.startup.InitManager;

public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化，创建所有的实例对象
        InitManager manager = new InitManager(this);
        // All five tasks after CoreInitializer here list it in getDependencies, because they read
        // the Application through AppInstance.get().
        manager
                .addTask(new CoreInitializer(this))
                .addTask(new LoginInitializer())
                .addTask(new HttpParamsInitializer())
                .addTask(new ExtraInitializer())
                .addTask(new XiaoyaOsInitializer())
                .addTask(new ActivityLifecycleInitializer())
                .start();
        manager.execute();
        //处理应用权限和隐私协议后要初始化的实例对象
        PrivacyManager.getInstance().addListener(this::onPermissionChanged);
    }

    private void onPermissionChanged(PrivacyManager.GrantState state) {
        // Any state other than GRANTED returns without doing anything; each GRANTED call builds
        // its own InitManager, separate from the one in onCreate.
        if (state != PrivacyManager.GrantState.GRANTED) {
            return;
        }
        //初始化，创建所有的实例对象
        InitManager manager = new InitManager(this);
        manager
                .addTask(new CrashReportInitializer())
                .addTask(new NetViewModelInitializer())
                .addTask(new UiModuleInitializer())
                .addTask(new TraceInitializer())
                .start();
        manager.execute();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, once the base context is attached and before onCreate
        // touches classes that may live in secondary dex files.
        MultiDex.install(this);
    }
}
