/*
 * Formats seconds as [hh:]mm:ss, dropping the hour part when it is zero: 125 gives "02:05" and
 * 3725 gives "01:02:05".
 */
package com.jaltalor.app.smarttv.utils;

/**
 * 描述: 时间格式化
 */
public class TimeFormatter {

  public static String formatHms(int duration) {

    // second is duration mod 60 and minute comes from the remainder within the hour. Hours of 100
    // or more are printed in full.
    int second = duration % 60;
    int minute = duration % 3600 / 60;
    int hour = duration / 60 / 60;

    return (hour == 0 ? "" : ((hour < 10 ? "0" + hour : hour) + ":"))
        + (minute < 10 ? "0" + minute : minute)
        + ":" + (second < 10 ? "0" + second : second);
  }
}
