/*
 * Reads the app key, app secret and SN from manifest meta-data through CommonUtils.getMetaData,
 * and caches each value on its first non-empty read. One lazily created instance holds the
 * application context, so any Context may be passed to getInstance and the arguments of later
 * calls are ignored. Each of these getters throws ConfigException while its value stays empty, and
 * repeats the lookup on every such call.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 从清单文件meta-data中读取应用配置
 */
public class AppConfig2 {

  private static AppConfig2 instance = null;

  private final Context context;

  public static AppConfig2 getInstance(Context context) {
    if (instance == null) {
      instance = new AppConfig2(context);
    }
    return instance;
  }

  private AppConfig2(Context context) {
    // Holding the Application rather than the caller's Context keeps the long-lived instance from
    // retaining an Activity.
    this.context = context.getApplicationContext();
  }

  public String getPackageName() {
    return context.getPackageName();
  }

  private String appKey;

  public String getAppKey() {
    if (TextUtils.isEmpty(appKey)) {
      this.appKey = CommonUtils.getMetaData(context, "JALTALOR_APP_KEY");
    }
    if (TextUtils.isEmpty(appKey)) {
      throw new ConfigException("AppKey is Empty!!!");
    }
    return appKey;
  }

  private String appSecret;

  public String getAppSecret() {
    if (TextUtils.isEmpty(appSecret)) {
      this.appSecret = CommonUtils.getMetaData(context, "JALTALOR_APP_SECRET");
    }
    if (TextUtils.isEmpty(appSecret)) {
      throw new ConfigException("appSecret is Empty!!!");
    }
    return appSecret;
  }

  private String sn;

  public String getSn() {
    if (TextUtils.isEmpty(sn)) {
      this.sn = CommonUtils.getMetaData(context, "JALTALOR_SN");
    }
    if (TextUtils.isEmpty(sn)) {
      throw new ConfigException("SN is Empty!!!");
    }
    return sn;
  }

}
