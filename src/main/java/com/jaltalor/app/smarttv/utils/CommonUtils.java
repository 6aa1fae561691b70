/*
 * Static helpers used across the TV app: dp conversion, process lookup, manifest meta-data
 * reading, tolerant number parsing, list splitting, intent and duration formatting, asset reading
 * and focus scaling. dp2px and readAssetFile take resources from AppInstance.get(), while the
 * others use the arguments passed in. No helper keeps state between calls.
 */
package com.jaltalor.app.smarttv.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.platform.utils.AppInstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 描述: 常用的工具类
 */
public class CommonUtils {

  private static Resources appResources() {
    return AppInstance.get().getResources();
  }

  public static int dp2px(float dpVal) {
    // Rounds density times dp: density 1.5 and 10dp give 15px, and 1.4dp at density 1.0 gives 1px.
    float density = appResources().getDisplayMetrics().density;
    return Math.round(density * dpVal);
  }

  /**
   * 获取当前进程的名字
   */
  public static String getProcessName(Context context, int pid) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Returns null when the running-process list is empty or unavailable, or when no entry has the
    // pid.
    List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
    if (runningApps == null || runningApps.isEmpty()) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
      if (procInfo.pid == pid) {
        return procInfo.processName;
      }
    }
    return null;
  }

  /**
   * 当前进程是否为主进程
   */
  public static boolean isMainProcess(Context ctx) {
    int pid = android.os.Process.myPid();
    String processName = getProcessName(ctx, pid);
    // The main process is named after the package. A null name from getProcessName gives false
    // rather than an exception, because equals is called on the package name.
    return ctx.getPackageName().equals(processName);
  }

  /**
   * 从清单文件中获取meta-data中的数据
   *
   * @param key AndroidManifest.xml中meta-data的name属性值
   */
  public static String getMetaData(final Context appContext, final String key) {
    // A null context or an empty key returns null without touching the PackageManager.
    if (appContext == null || TextUtils.isEmpty(key)) {
      return null;
    }

    String resultData = null;
    try {
      PackageManager packageManager = appContext.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(appContext.getPackageName(),
                PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          if (applicationInfo.metaData != null) {
            // Bundle.getString returns null when the key is absent or the value is not a String,
            // for example meta-data written as a plain number.
            resultData = applicationInfo.metaData.getString(key);
          }
        }
      }

    } catch (PackageManager.NameNotFoundException e) {
      // A missing package is logged and null is returned.
      e.printStackTrace();
    }

    return resultData;
  }

  /**
   * Null, or text that Integer.parseInt rejects (such as "12a" or a value beyond int range), gives
   * 0.
   */
  public static int safeParseInt(String value) {
    if (value == null) {
      return 0;
    }
    int custId = 0;
    try {
      custId = Integer.parseInt(value);
    } catch (NumberFormatException e) {
    }
    return custId;
  }

  /**
   * Works like safeParseInt, but the caller picks the fallback, which is also returned for null.
   */
  public static long safeParseLong(String value, long defValue) {
    if (value == null) {
      return defValue;
    }
    long custId;
    try {
      custId = Long.parseLong(value);
    } catch (NumberFormatException e) {
      custId = defValue;
    }
    return custId;
  }

  public static boolean isEmpty(Collection collection) {
    return collection == null || collection.isEmpty();
  }

  /**
   * 对列表分组
   */
  public static <T> List<List<T>> partition(List<T> list, int count) {
    // Splits the list into consecutive sublists of count items, with the last holding the rest: 5
    // items with count 2 give [0,2), [2,4), [4,5). The sublists are views backed by the input
    // list. When the list fits in one group, the input list itself is the only element. Expects
    // count above zero.
    List<List<T>> result = new ArrayList<>();
    if (isEmpty(list)) {
      return result;
    }
    if (list.size() <= count) {
      result.add(list);
      return result;
    }
    for (int i = 0; i < list.size(); ) {
      int i2 = i + count;
      // When i2 reaches or passes the end, the tail is added and the loop stops, so no empty group
      // is produced.
      if (i2 >= list.size()) {
        result.add(list.subList(i, list.size()));
        break;
      }
      result.add(list.subList(i, i2));
      i = i2;
    }
    return result;
  }

  /**
   * Bundle中的值有哪些
   *
   * @param intent intent
   * @return 打印出来的intent中的值
   */
  public static String dumpExtras(Intent intent) {
    // Each extra becomes "(key : value)," with a trailing comma. No intent, or no extras, gives an
    // empty string.
    StringBuilder dumpStr = new StringBuilder();
    if (intent == null || intent.getExtras() == null) {
      return dumpStr.toString();
    }
    Bundle bundle = intent.getExtras();
    for (String key : bundle.keySet()) {
      dumpStr.append("(").append(key)
          .append(" : ").append(bundle.get(key)).append("),");
    }
    return dumpStr.toString();
  }

  /**
   * 安全的URLEncode，如果失败了会忽略
   */
  public static String urlEncode(String text) {
    try {
      // Uses form encoding: spaces become "+" and non-ASCII characters become UTF-8 percent
      // escapes.
      String encode = URLEncoder.encode(text, "UTF-8");
      return encode;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Reached only if UTF-8 were unsupported, in which case the unencoded text is returned.
    return text;
  }

  /**
   * 将秒数转换为时间字符串，格式为[时:]分:秒
   *
   * @param time 秒数
   * @return 指定格式的字符串
   */
  public static String formatDuration(int time) {
    // Seconds under an hour give mm:ss and an hour or more gives hh:mm:ss, with each part under 10
    // zero-padded. For example, 5 gives "00:05", 45 gives "00:45" and 125 gives "02:05".
    if (time < 10) {
      return "00:0" + time;
    }

    if (time < 60) {
      return "00:" + time;
    }

    if (time < 60 * 60) {
      int minute = time / 60;
      int second = time - minute * 60;

      if (minute < 10) {
        if (second < 10) {
          return "0" + minute + ":0" + second;
        } else {
          return "0" + minute + ":" + second;
        }
      } else {

        if (second < 10) {
          return minute + ":0" + second;
        } else {
          return minute + ":" + second;
        }
      }
    }

    // For 3725: hour is 1, minute is (3725 − 3600) / 60 = 2 and second is 5, giving "01:02:05".
    // Hours of 10 or more are printed without padding.
    int hour = time / 3600;
    int minute = (time - hour * 3600) / 60;
    int second = time - hour * 3600 - minute * 60;

    if (hour < 10) {
      if (minute < 10) {
        if (second < 10) {
          return "0" + hour + ":0" + minute + ":0" + second;
        } else {
          return "0" + hour + ":0" + minute + ":" + second;
        }
      } else {

        if (second < 10) {
          return "0" + hour + ":" + minute + ":0" + second;
        } else {
          return "0" + hour + ":" + minute + ":" + second;
        }
      }
    } else {

      if (minute < 10) {
        if (second < 10) {
          return hour + ":0" + minute + ":0" + second;
        } else {
          return hour + ":0" + minute + ":" + second;
        }
      } else {

        if (second < 10) {
          return hour + ":" + minute + ":0" + second;
        } else {
          return hour + ":" + minute + ":" + second;
        }
      }
    }
  }

  public static String readAssetFile(String name) throws IOException {
    InputStream is = appResources().getAssets().open(name);
    try {
      // The asset is decoded as GBK, and readLine drops line breaks, so lines are joined with no
      // separator.
      String encoding = "gbk";
      InputStreamReader isr = new InputStreamReader(is, encoding);
      BufferedReader bufferedReader = new BufferedReader(isr);
      String mimeTypeLine;
      String readString = "";
      while ((mimeTypeLine = bufferedReader.readLine()) != null) {
        readString += mimeTypeLine;
      }
      return readString;
    } finally {
      // Closing the underlying stream in finally releases the asset even when reading throws.
      is.close();
    }
  }

  public static String formatPercent(int num, int total) {
    // "##%" multiplies by 100 and prints no decimals: 1 of 3 gives "33%" and 2 of 3 gives "67%".
    DecimalFormat df = new DecimalFormat("##%");
    return df.format((num * 1.0) / (total * 1.0));
  }

  /**
   * 设置缩放
   */
  public static void setScale(View view, float scale) {
    // On API 21 and later, translationZ 1 lifts the scaled view above its siblings. On older
    // versions the parent, which must be a ViewGroup, is asked to lay out and redraw instead.
    if (Build.VERSION.SDK_INT >= 21) {
      ViewCompat.animate(view).scaleX(scale).scaleY(scale).translationZ(1f).start();
    } else {
      ViewCompat.animate(view).scaleX(scale).scaleY(scale).start();
      ViewGroup parent = (ViewGroup) view.getParent();
      parent.requestLayout();
      parent.invalidate();
    }
  }

  public static void launchActivity(Context context, Class clazz) {
    // The started activity receives the extra "recognize_outsize" set to true.
    context.startActivity(new Intent(context, clazz)
        .putExtra("recognize_outsize", true));
  }

  /**
   * Parses a decimal number; null or text that is not a number gives 0.
   */
  public static float parseFloat(String value) {
    try {
      return Float.parseFloat(value);
    } catch (Exception e) {
      return 0f;
    }
  }
}
