package com.jaltalor.app.smarttv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 描述: 设备信息
 */
public class DeviceInfo {

  /**
   * 获取设备IMEI
   */
  @SuppressLint("MissingPermission")
  public static String getImei(final Context appContext) {
    // Any failure, including a missing permission, yields "unknown". getDeviceId itself may still
    // return null.
    try {
      TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
      return telephonyManager.getDeviceId();
    } catch (Throwable e) {
    }
    return "unknown";
  }

  public static String getManufacturer() {
    // The manufacturer is URL-encoded as UTF-8. An empty value or an encoding failure gives "".
    try {
      String manufacturer = Build.MANUFACTURER;
      if (!TextUtils.isEmpty(manufacturer)) {
        return URLEncoder.encode(manufacturer, "utf-8");
      }
    } catch (Exception ignored) {
    }
    return "";
  }
}
