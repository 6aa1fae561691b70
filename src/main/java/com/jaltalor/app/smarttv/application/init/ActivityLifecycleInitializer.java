/*
 * Stops LocalPlayer when the app leaves the foreground. run registers a lifecycle callback only
 * when DeviceUtils.isEnabled() is true. That callback counts started activities and calls
 * LocalPlayer.stop when the count drops back to zero, unless XiapuScreenUtils reports its screen.
 * CoreInitializer is listed as a dependency because AppInstance.get() must already return the
 * Application.
 */
package com.jaltalor.app.smarttv.application.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.XiapuScreenUtils;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.utils.AppInstance;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleInitializer extends InitTask {
    @Override
    public void run() {
        if (!DeviceUtils.isEnabled()) {
            return;
        }
        registerActivityCallbacks();
    }

    @Override
    public List<Class<? extends InitTask>> getDependencies() {
        List<Class<? extends InitTask>> list = new ArrayList<>();
        list.add(CoreInitializer.class);
        return list;
    }

    private void registerActivityCallbacks() {
        AppInstance.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between onStart and onStop; Android starts the next activity
            // before stopping the previous one, so switching A to B goes 1, 2, 1 and never reaches
            // zero, while leaving B goes 1 to 0.
            private int count = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                if (count == 0 && !XiapuScreenUtils.hasXiapuInterestRatesScreen()) {
                    //应用退到后台时停止播放
                    LocalPlayer.stop();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }
}
