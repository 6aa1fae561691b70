package com.ximalaya.ting.android.xmtrace;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.jaltalor.httpcore.wrapper.HostSetting;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the outside analytics SDK's entry point (not served by any registry). After
 * a(Context, g) each event built with h.i is recorded as one JSON object and POSTed to the
 * collector through the host's HTTP client; the collector URL goes through HostSetting, so the
 * local stand-in server can receive it. Events sent before the start are dropped.
 */
public class h {
    static final String COLLECTOR_URL = "https://trace-collector.example/api/v1/events";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final h INSTANCE = new h();

    private volatile g config;

    public static h a() {
        return INSTANCE;
    }

    public void a(Context context, g config) {
        this.config = config;
    }

    void send(i event) {
        g config = this.config;
        if (config == null) {
            return;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("metaId", event.metaId);
        record.put("serviceId", event.serviceId);
        record.put("page", event.page);
        record.put("props", event.props);
        record.put("ts", System.currentTimeMillis());
        record.put("uuid", config.uuid);
        record.put("uid", config.host.g());
        record.put("appId", config.appId);
        record.put("channel", config.channel);
        record.put("version", config.version);
        record.put("env", config.env);
        record.put("mode", config.mode);
        record.put("params", config.host.h());
        String body = new Gson().toJson(record);
        if (config.debug) {
            Log.d("XmTrace", body);
        }
        String url = HostSetting.rewrite(COLLECTOR_URL);
        OkHttpClient client = config.host.a(url);
        if (client == null) {
            return;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("XmTrace", "send failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** One event: its id, kind and page, its properties, then b() sends it. */
    public static class i {
        int metaId;
        String serviceId = "event";
        String page;
        final Map<String, String> props = new LinkedHashMap<>();

        /** A click event. */
        public i c(int metaId) {
            this.metaId = metaId;
            this.serviceId = "click";
            return this;
        }

        public i a(int metaId) {
            this.metaId = metaId;
            return this;
        }

        public i a(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public i a(String key, String value) {
            props.put(key, value);
            return this;
        }

        /** Page shown. */
        public i a(int metaId, String page) {
            this.metaId = metaId;
            this.serviceId = "pageview";
            this.page = page;
            return this;
        }

        /** Page left. */
        public i b(int metaId, String page) {
            this.metaId = metaId;
            this.serviceId = "pageExit";
            this.page = page;
            return this;
        }

        public void b() {
            INSTANCE.send(this);
        }
    }
}
