/*
 * Collects string key/value pairs in insertion order and returns them as an array for the Pair
 * varargs of TraceReporter's track methods.
 */
package com.jaltalor.platform.trace;

import android.support.annotation.Nullable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc function: 事件参数
 */
public class TraceParams {
    private final List<Pair<String, String>> params;

    public TraceParams() {
        this.params = new ArrayList<>();
    }

    public TraceParams addParam(String key, @Nullable String value) {
        // A null value becomes the text "null" through String.valueOf, so no stored pair has a
        // null second; duplicate keys are kept as separate pairs.
        params.add(Pair.create(key, String.valueOf(value)));
        return this;
    }

    public Pair<String, String>[] toPairArray() {
        return params.toArray(new Pair[params.size()]);
    }
}
