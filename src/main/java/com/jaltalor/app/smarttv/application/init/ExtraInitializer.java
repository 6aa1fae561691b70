/*
 * Passes the Application from AppInstance to PlaySourceResolver.init; it lists CoreInitializer as
 * a dependency so AppInstance.get() already returns the Application, and is flagged main-process
 * and async.
 */
package com.jaltalor.app.smarttv.application.init;

import com.jaltalor.app.smarttv.application.extra.PlaySourceResolver;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.platform.utils.AppInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :额外的初始化
 */
public class ExtraInitializer extends InitTask {
    @Override
    public void run() {
        PlaySourceResolver.init(AppInstance.get());
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public List<Class<? extends InitTask>> getDependencies() {
        List<Class<? extends InitTask>> list = new ArrayList<>();
        list.add(CoreInitializer.class);
        return list;
    }
}
