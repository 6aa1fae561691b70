/*
 * Configures and starts CrashReport using AppInstance.get(), so it relies on CoreInitializer
 * having stored the Application. CustomApplication adds it only after privacy consent is GRANTED.
 */
package com.jaltalor.app.smarttv.application.init;

import android.app.Application;
import android.os.Process;

import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.utils.AppInstance;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportInitializer extends InitTask {
    @Override
    public void run() {
        Application application = AppInstance.get();
        // A null process name is treated as the main process by setUploadProcess below, so
        // uploading stays on when the name cannot be found.
        String processName = CommonUtils.getProcessName(application, Process.myPid());
        String packageName = application.getPackageName();
        // 初始化bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // 自定义是否上报主进程
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppChannel("sampletv");
        // Under the host setting the crash reports go to that server, like every other request.
        if (System.getProperty(HostSetting.PROPERTY) != null) {
            CrashReport.setServerUrl(HostSetting.rewrite("https://android.bugly.qq.com/rqd/async"));
        }
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
