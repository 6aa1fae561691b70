/*
 * Builds the common request parameters from the Application and registers them through
 * ParamsInterceptor.Factory.init; it depends on CoreInitializer for AppInstance.get() and is
 * flagged not main-process.
 */
package com.jaltalor.app.smarttv.application.init;

import com.jaltalor.app.smarttv.model.service.CommonParamsFactory;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.httpcore.ParamsInterceptor;
import com.jaltalor.platform.utils.AppInstance;

import java.util.ArrayList;
import java.util.List;

public class HttpParamsInitializer extends InitTask {
    @Override
    public void run() {
        ParamsInterceptor.Factory.init(CommonParamsFactory.createCommonParams(AppInstance.get()));
    }

    @Override
    public boolean isMainProcess() {
        return false;
    }

    @Override
    public List<Class<? extends InitTask>> getDependencies() {
        List<Class<? extends InitTask>> list = new ArrayList<>();
        list.add(CoreInitializer.class);
        return list;
    }
}
