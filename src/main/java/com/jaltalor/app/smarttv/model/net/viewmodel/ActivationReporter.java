/*
 * Builds one activation record from the device id, app key, serial and current time, and posts it
 * as a one-element JSON array. The reply text or the error message is then logged.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tells the server, once per start, that this device runs the app. The reply is only logged.
 */
public class ActivationReporter {

    public void reportActivation() {
        // The call is executed off the main thread, inside the observable.
        Observable.create(aVoid -> postActivation()).subscribe(new CommonObserver<String>() {
            @Override
            public void onNext(String reply) {
                Logger.d("ActivationReporter", "reportActivation() ", reply);
            }

            @Override
            public void onError(String errorMsg) {
                Logger.w("ActivationReporter", "reportActivation() ", errorMsg);
            }
        });
    }

    private String postActivation() {
        try {
            AppConfig2 config = AppConfig2.getInstance(AppInstance.get());
            JSONObject record = new JSONObject();
            record.put("device_id", DeviceIdUtil.get(AppInstance.get()).deviceId());
            record.put("app_key", config.getAppKey());
            record.put("sn", config.getSn());
            // Milliseconds since the epoch, taken when the record is built rather than when the
            // request is sent.
            record.put("activate_time", System.currentTimeMillis());
            // execute() blocks until the reply arrives; body() is the text that onNext then logs.
            return Apis.getChannelApi().reportDeviceActivate(new JSONArray().put(record).toString()).execute().body();
        } catch (Exception e) {
            // postActivation declares no checked exceptions, so a JSONException or IOException
            // from building or sending the record is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
