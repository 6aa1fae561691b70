/*
 * Builds the CommonParams implementation that supplies per-request identity values. These are the
 * device id and its type, the app key, secret and sn from AppConfig2, the current access token,
 * and fixed client constants.
 */
package com.jaltalor.app.smarttv.model.service;

import android.content.Context;

import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.httpcore.wrapper.CommonParams;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;

import java.util.Map;

public class CommonParamsFactory {

    public static CommonParams createCommonParams(final Context context) {
        // Captured once when the factory runs, so getSn, getAppKey and getAppSecret read from this
        // instance for the life of the returned object. The device id and the access token, by
        // contrast, are looked up on every call.
        final AppConfig2 appConfig = AppConfig2.getInstance(context);
        return new CommonParams() {

            @Override
            public String getDeviceId() {
                return DeviceIdUtil.get(AppInstance.get()).deviceId();
            }

            @Override
            public String getDeviceIdType() {
                return DeviceIdUtil.get(AppInstance.get()).deviceIdType();
            }

            @Override
            public String getSn() {

                return appConfig.getSn();
            }

            @Override
            public String getAppKey() {
                return appConfig.getAppKey();
            }

            @Override
            public String getAppSecret() {
                return appConfig.getAppSecret();
            }

            @Override
            public String getUid() {
                // Returns the access token string, not a numeric user id. It is read on each call,
                // so logging in or out changes it without rebuilding this object.
                return UserManager.getAccessTokenString();
            }

            @Override
            public int getClientOsType() {
                return 2;
            }

            @Override
            public Map<String, String> getExtraParams() {
                return null;
            }

            @Override
            public String getProductType() {
                return "TV_dcs";
            }

            @Override
            public String getVersion() {
                // The version name and the version code are literals here, not read from the
                // installed package.
                return "1.4.2";
            }

            @Override
            public int getVersionCode() {
                return 10402;
            }
        };
    }
}
