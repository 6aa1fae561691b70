/*
 * Formats times for display. It turns a millisecond timestamp into a Chinese "ago" label and a
 * numeric string into an expiry-date label, and it returns today's epoch millis at a given clock
 * time. The last two use the device's default time zone.
 */
package com.jaltalor.app.smarttv.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 显示时间距现在多久
     *
     * @param createTime 时间戳
     * @return 多久前显示
     */
    public static String timeAgo(long createTime) {
        long time = System.currentTimeMillis() - createTime;
        long aYear = 32140800000L;//一天的毫秒数*31*12
        long aMonth = 2678400000L;//一天的毫秒数*31
        long aDay = 86400000;//一天的毫秒数
        long aHour = 3600000;//一小时的毫秒数
        long aMinute = 60000;//一分钟的毫秒数
        // Thresholds are tested from largest to smallest with strict >, so a gap of exactly one
        // minute, or a future timestamp with a negative gap, still gives 刚刚. Integer division
        // truncates, so 90 minutes gives 1小时前.
        if (time > aYear) {
            return time / aYear + "年前";
        } else if (time > aMonth) {
            return time / aMonth + "个月前";
        } else if (time > aDay) {
            return time / aDay + "天前";
        } else if (time > aHour) {
            return time / aHour + "小时前";
        } else if (time > aMinute) {
            return time / aMinute + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * 将毫秒值的时间戳转换为对应的文字描述
     *
     * @param time 毫秒
     * @return 日期描述
     */
    public static String expireDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long expireTime = 0L;
        try {
            expireTime = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A non-numeric string leaves expireTime at 0, so it ends here with an empty result, the
        // same as a zero or negative value.
        if (expireTime <= 0) {
            return "";
        }
        String expire = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        expire += sdf.format(new Date(expireTime));
        expire += "到期";
        return expire;
    }

    /**
     * The parameters are ordered hour, second, minute, so (1, 2, 3) gives today at 01:03:02.000
     * local time.
     */
    public static long getTodayTimeMillis(int hour, int second, int minute) {
        // Calendar.getInstance starts from the current moment, so only the date comes from today
        // and every time field is overwritten.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
