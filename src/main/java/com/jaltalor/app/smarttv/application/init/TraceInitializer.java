/*
 * Starts TraceReporter with the Application, two fixed strings, a TraceConfig and the OkHttpClient
 * that ApiClient also hands to the login callbacks. It runs only after privacy consent and
 * overrides none of the task flags.
 */
package com.jaltalor.app.smarttv.application.init;

import com.jaltalor.app.smarttv.model.service.ApiClient;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.platform.trace.TraceConfig;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.AppInstance;

import okhttp3.OkHttpClient;

public class TraceInitializer extends InitTask {
    /**
     * getUserId parses the access-token string on every call, with 0L as the fallback; getAppKey
     * returns null.
     */
    private TraceConfig traceProvider =new TraceConfig(){

        @Override
        public long getUserId() {
            return CommonUtils.safeParseLong(UserManager.getAccessTokenString(), 0L);
        }

        @Override
        public String getAppKey() {
            return null;
        }
    };

    @Override
    public void run() {
        OkHttpClient okHttpClient = ApiClient.getInstance().getOkHttpClient();
        TraceReporter.init(
                AppInstance.get(),
                "1.4.2",
                "sampletv",
                traceProvider, okHttpClient);
    }
}
