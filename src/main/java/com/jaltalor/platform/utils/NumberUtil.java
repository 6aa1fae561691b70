package com.jaltalor.platform.utils;

/**
 * Number parsing that never throws: text that is not a whole number gives 0.
 */
public class NumberUtil {

    public static long getSafeLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getSafeInteger(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True for a whole number in decimal digits, such as a track id.
     */
    public static boolean isInteger(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
