/*
 * Hands app classes to the PlayerHub library side: the static HomeAction.homeActivity is set to
 * HomeActivity, and XiaoyaOsHolderImpl and XyOsPlayImpl are registered by class, not as instances.
 * It depends on CoreInitializer and is flagged async and not main-process.
 */
package com.jaltalor.app.smarttv.application.init;

import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.app.smarttv.xyos.XiaoyaOsHolderImpl;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.a.b.HomeAction;

import java.util.ArrayList;
import java.util.List;

public class XiaoyaOsInitializer extends InitTask {
    @Override
    public void run() {
        HomeAction.homeActivity = HomeActivity.class;
        PlayerHub.registerHolder(XiaoyaOsHolderImpl.class);
        PlayerHub.registerPlayer(XyOsPlayImpl.class);
    }

    @Override
    public boolean isMainProcess() {
        return false;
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
