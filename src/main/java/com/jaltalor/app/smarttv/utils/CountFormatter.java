package com.jaltalor.app.smarttv.utils;

import java.util.Locale;

/**
 * 描述: 收听次数与时长的显示
 */
public class CountFormatter {

    /** Counts from ten thousand on are shown in 万 with one decimal, e.g. 12345 gives "1.2万". */
    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    public static String formatTime(int seconds) {
        return TimeFormatter.formatHms(seconds);
    }
}
