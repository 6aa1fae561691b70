/*
 * dp2px, dpToPx and dip2px return the same value: 7 dp at density 1.5 is 10.5, which Math.round
 * makes 11.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;

/**
 * 描述: dp转像素，按给定context的屏幕密度，四舍五入到整像素
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
