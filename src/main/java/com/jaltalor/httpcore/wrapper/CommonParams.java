package com.jaltalor.httpcore.wrapper;

import java.util.Map;

/**
 * The values sent with every {@code @AddCommonParams} request; the app secret signs them.
 */
public interface CommonParams {
    String getDeviceId();

    String getDeviceIdType();

    String getSn();

    String getAppKey();

    String getAppSecret();

    String getUid();

    int getClientOsType();

    Map<String, String> getExtraParams();

    String getProductType();

    String getVersion();

    int getVersionCode();
}
