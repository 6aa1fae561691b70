package com.jaltalor.app.smarttv.utils;

/**
 * 描述: 网格列数
 */
public class SpanUtils {

    /**
     * The smallest column count that both the running count and an item's span count divide
     * (their least common multiple), so every row type fits the grid.
     */
    public static int computeSpan(int current, int span) {
        if (span <= 0) {
            return current;
        }
        int a = current, b = span;
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return current / a * span;
    }
}
