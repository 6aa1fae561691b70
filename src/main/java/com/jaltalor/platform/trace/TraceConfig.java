package com.jaltalor.platform.trace;

/**
 * @desc function: 公共参数
 */
public interface TraceConfig {

    /**
     * May return null. The adapter then leaves app_key out of its map.
     */
    String getAppKey();

    /**
     * Read once at init for the builder, and again on every adapter query.
     */
    long getUserId();
}
