/*
 * Adapts the xmtrace library's d interface to this app. Every request for an HTTP client gets the
 * one OkHttpClient given at construction, and the user id and app key are read from TraceConfig on
 * each call. The remaining methods either do nothing or return fixed values: null, true or 0.
 */
package com.jaltalor.platform.trace;

import com.ximalaya.ting.android.xmtrace.d;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * @desc function: XmTrace 网络/配置适配
 */
public class XmTraceAdapter implements d {
    private final OkHttpClient client;
    private final TraceConfig config;

    public XmTraceAdapter(OkHttpClient client, TraceConfig config) {
        this.client = client;
        this.config = config;
    }

    @Override
    public OkHttpClient a(String url) {
        // The url argument is ignored, so all URLs share one client.
        return client;
    }

    @Override
    public void a(long l, String s) {
        //忽略
    }

    @Override
    public void a(String s, String s1, Map<String, Object> map) {
        //忽略
    }

    @Override
    public void a(String uid, String s, String s1) {
        //忽略
    }

    @Override
    public long g() {
        return config.getUserId();
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public Map<String, String> c() {
        return null;
    }

    @Override
    public Map<String, String> h() {
        // A new map is built on each call; when getAppKey() returns null, the map comes back empty
        // rather than null.
        Map<String, String> map = new HashMap<>();
        String appKey = config.getAppKey();
        if (appKey != null) {
            map.put("app_key", appKey);
        }
        return map;
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public int f() {
        return 0;
    }
}
