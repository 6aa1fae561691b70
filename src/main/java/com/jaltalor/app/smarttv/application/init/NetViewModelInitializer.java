/*
 * Reports activation through a new ActivationReporter; CustomApplication runs this only after
 * privacy consent is GRANTED.
 */
package com.jaltalor.app.smarttv.application.init;

import com.jaltalor.app.smarttv.model.net.viewmodel.ActivationReporter;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;

/**
 * Description :网络数据模块初始化
 */
public class NetViewModelInitializer extends InitTask {
    @Override
    public void run() {
        new ActivationReporter().reportActivation();
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }
}
