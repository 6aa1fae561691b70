package com.jaltalor.app.smarttv.utils.density;

import android.util.DisplayMetrics;

/**
 * Scales the display metrics so that the screen is 960 dp wide (the layouts are drawn for a
 * 1920 x 1080 TV at density 2), whatever the device's own density.
 */
public class DensityAdapter {

    private static final float DESIGN_WIDTH_DP = 960f;

    public static void adapt(DisplayMetrics metrics) {
        if (metrics == null || metrics.widthPixels <= 0) {
            return;
        }
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float density = longSide / DESIGN_WIDTH_DP;
        metrics.scaledDensity = metrics.scaledDensity * density / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
