/*
 * Most methods are thin static wrappers that forward to CommonUtils or TimeFormatter, several of
 * them under two names for the same call. Three helpers stand on their own: list equality,
 * single-digit parsing and null-to-empty strings.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.List;

/**
 * 描述: 新界面用的常用方法，多数交给 CommonUtils 与 TimeFormatter
 */
public class ListUtils {

    public static boolean isEmpty(Collection collection) {
        return CommonUtils.isEmpty(collection);
    }

    /**
     * True when both lists hold the same elements in the same order (or are both null).
     */
    public static boolean isSame(List first, List second) {
        if (first == second) {
            return true;
        }
        // If first is null here, second is non-null, so the lists differ. Otherwise List.equals
        // compares size and then the elements pair by pair, so [1, 2] against [2, 1] is false.
        return first != null && first.equals(second);
    }

    public static long parseLong(String value, long defValue) {
        return CommonUtils.safeParseLong(value, defValue);
    }

    /**
     * The value of a single decimal digit, or -1 for anything else.
     */
    public static int parseDigit(String text) {
        // Only a one-character string is accepted: "7" gives 7, while "12", "" and null all give
        // -1.
        if (text == null || text.length() != 1 || !Character.isDigit(text.charAt(0))) {
            return -1;
        }
        return Character.digit(text.charAt(0), 10);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * dpToPx and dp2px are the same conversion under two names.
     */
    public static int dpToPx(float dp) {
        return CommonUtils.dp2px(dp);
    }

    public static int dp2px(float dp) {
        return CommonUtils.dp2px(dp);
    }

    public static String formatDuration(int seconds) {
        return CommonUtils.formatDuration(seconds);
    }

    /**
     * formatTime goes to TimeFormatter.formatHms, while formatDuration goes to
     * CommonUtils.formatDuration.
     */
    public static String formatTime(int seconds) {
        return TimeFormatter.formatHms(seconds);
    }

    public static void start(Context context, Class clazz) {
        CommonUtils.launchActivity(context, clazz);
    }

    public static String toLogString(Intent intent) {
        return CommonUtils.dumpExtras(intent);
    }

    public static String describe(Intent intent) {
        return CommonUtils.dumpExtras(intent);
    }
}
