/*
 * Static accessors for device and app identity. Manifest values come through the AppConfig2
 * singleton, the device id from DeviceIdUtil and version data from AppInfo, all using the
 * AppInstance.get() context. The only state is a static user id, which setUserId and onUserLogin
 * replace and getUid reads.
 */
package com.jaltalor.app.smarttv.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.updater.apk.download.AppInfo;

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
    try {
      // Any failure, such as a missing phone permission or no telephony service, yields "unknown".
      // A null device id from the service is returned as is.
      TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
      return telephonyManager.getDeviceId();
    } catch (Throwable e) {
    }
    return "unknown";
  }

  public static String getManufacturer() {
    try {
      String manufacturer = Build.MANUFACTURER;
      if (!TextUtils.isEmpty(manufacturer)) {
        // The name is URL-encoded in UTF-8, so spaces become "+". An empty name or a failure gives
        // "".
        return URLEncoder.encode(manufacturer, "utf-8");
      }
    } catch (Exception ignored) {
    }
    return "";
  }

  /** The signed-in user's id as last handed in; the stored session's uid until then. */
  private static String userId;

  public static String getAppKey() {
    return AppConfig2.getInstance(AppInstance.get()).getAppKey();
  }

  public static String getSn() {
    return AppConfig2.getInstance(AppInstance.get()).getSn();
  }

  public static String getPackageName() {
    return AppConfig2.getInstance(AppInstance.get()).getPackageName();
  }

  public static String getPackId() {
    return getPackageName();
  }

  public static String getDeviceId() {
    return DeviceIdUtil.get(AppInstance.get()).deviceId();
  }

  public static String getVersionName() {
    return AppInfo.getVersionName(AppInstance.get());
  }

  public static String getVersion() {
    return getVersionName();
  }

  public static int getVersionCode() {
    return AppInfo.getVersionCode(AppInstance.get());
  }

  /** The product type the QR-code service knows this TV app by (as the module login sends). */
  public static String getProductType() {
    return "TV_dcs";
  }

  /** The distribution channel, the same one the login cookie names. */
  public static String getChannel() {
    return "sampletv";
  }

  public static String getUid() {
    // Until a user id is set, this falls back to the stored access token string from UserManager.
    return userId != null ? userId : UserManager.getAccessTokenString();
  }

  public static void setUserId(Object uid) {
    // String.valueOf turns 42L into "42". Passing null clears the id, so getUid falls back again.
    userId = uid == null ? null : String.valueOf(uid);
  }

  public static void onUserLogin(Object uid) {
    setUserId(uid);
  }

  /** Low-RAM devices get smaller image caches. */
  public static boolean isLowPerformance() {
    ActivityManager manager = (ActivityManager) AppInstance.get().getSystemService(Context.ACTIVITY_SERVICE);
    // A null ActivityManager counts as not low-RAM.
    return manager != null && manager.isLowRamDevice();
  }
}
