/*
 * Produces Retrofit builders that share one lazily built OkHttpClient and one Gson per factory.
 * getBuilder asks getOkClient for the client, which on first use assembles it in
 * getUnsafeOkHttpClient. It adds host rewriting, header and cache interceptors and
 * ParamsInterceptor, then RedirectInterceptor as a network interceptor. Body logging follows in
 * developer mode, then the optional OkHttpBuilder hook. setOkHttpClient and setOkhttpBuilder only
 * take effect if called before the client is first built.
 */
package com.jaltalor.httpcore.wrapper;

import android.content.Context;

import com.jaltalor.httpcore.Retrofit;
import com.jaltalor.httpcore.adapter.rxjava.RxJavaCallAdapterFactory;
import com.jaltalor.httpcore.converter.NullOnEmptyConverterFactory;
import com.jaltalor.httpcore.converter.RequestBodyConverterFactory;
import com.jaltalor.httpcore.converter.gson.GsonConverterFactory;
import com.jaltalor.httpcore.converter.scalars.ScalarsConverterFactory;
import com.jaltalor.httpcore.intercepter.HttpLoggingInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于 Retrofit 的构建类
 */
public final class RetrofitFactory {

    public static final String TAG_REPLACE_COMMON_PARAM = "replaceJaltalorCommonParam";

    /**
     * When true, the built client also gets an HttpLoggingInterceptor at BODY level.
     */
    private final boolean MODE_DEVELOPER;
    private Gson gson;
    private OkHttpClient normalOkHttpClient;
    private Context context;

    /**
     * Receives the OkHttpClient.Builder just before build; settable directly or through
     * setOkhttpBuilder.
     */
    public OkHttpBuilder okhttpBuilder;

    public RetrofitFactory(Context context, boolean modeDeveloper) {
        this.context = context;
        MODE_DEVELOPER = modeDeveloper;
    }

    /**
     * Each call returns a fresh builder, but all of them reuse the same client and Gson; converter
     * factories are registered in the order listed.
     */
    public Retrofit.Builder getBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(getOkClient());
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(new NullOnEmptyConverterFactory());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(new RequestBodyConverterFactory());
        builder.addConverterFactory(GsonConverterFactory.create(getGson()));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder;
    }

    /**
     * Built once per factory: lenient parsing accepts loosely formed JSON, and serializeNulls
     * writes null fields instead of dropping them.
     */
    private Gson getGson() {
        if (null == gson) {
            GsonBuilder gsonBuilder = new GsonBuilder();

            gsonBuilder.setLenient();// json宽松
            gsonBuilder.serializeNulls();// 智能null
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * Only getOkClient calls this, always with true, so the header and cache interceptors and the
     * 52,428,800-byte cache in the app cache directory are always installed. Application
     * interceptors run in the order added, so the host rewrite happens before ParamsInterceptor
     * captures the URL.
     */
    private OkHttpClient getUnsafeOkHttpClient(boolean isRetryConnect) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            // Every host, the base URL's and the absolute ones in the API interfaces alike, goes
            // where the host setting points, when it is set.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(HostSetting.rewrite(chain.request().url().toString())).build()));
            if (isRetryConnect) {
                builder.addInterceptor(new HttpHeadInterceptor(context));//no-cache 添加标示头
            }
            if (isRetryConnect) {
                builder.addInterceptor(new AddCacheInterceptor(context));
                builder.addNetworkInterceptor(new AddCacheInterceptor(context));
                //设置 请求的缓存的大小跟位置
                File cacheFile = new File(context.getCacheDir(), "responses");
                Cache cache = new Cache(cacheFile, 50 * 1024 * 1024); //50Mb 缓存的大小
                builder.cache(cache);
            }

            // ParamsInterceptor answers its marked requests without proceeding, so the logging
            // interceptor added later never sees them.
            List<Interceptor> interceptors = getInterceptor();
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            List<Interceptor> networkInterceptors = getNetworkInterceptor();
            for (Interceptor networkInterceptor : networkInterceptors) {
                builder.addNetworkInterceptor(networkInterceptor);
            }
            if (MODE_DEVELOPER) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }

            // Runs last, so settings made in the hook win over the defaults above.
            if (null != okhttpBuilder) {
                okhttpBuilder.buildOkHttp(builder);
            }

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Installed both as an application and as a network interceptor. Offline, the request is
     * forced to accept cached data up to 365 days stale. The response's Cache-Control becomes
     * max-age=0 when online. Offline it becomes only-if-cached with max-stale of 2,419,200 seconds
     * (60*60*24*28, 28 days).
     */
    private static class AddCacheInterceptor implements Interceptor {
        private Context context;

        AddCacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            int maxAge = 0;
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();

            Request request = chain.request();
            if (!Utils.isNetworkConnected(context)) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            // Connectivity is checked again after proceeding, so the response header follows the
            // state at that later moment.
            Response originalResponse = chain.proceed(request);
            if (Utils.isNetworkConnected(context)) {
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ,max-age=" + maxAge)
                        .build();
            } else {
                int maxStale1 = 60 * 60 * 24 * 28;
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale1)
                        .build();
            }
        }
    }

    /**
     * Builds the client on first call only; if setOkHttpClient ran first, that client is returned
     * and none is built here.
     */
    public OkHttpClient getOkClient() {
        if (null == normalOkHttpClient) {
            normalOkHttpClient = getUnsafeOkHttpClient(true);
        }
        return normalOkHttpClient;
    }

    public void setOkHttpClient(OkHttpClient normalOkHttpClient) {
        this.normalOkHttpClient = normalOkHttpClient;
    }

    public void setOkhttpBuilder(OkHttpBuilder okhttpBuilder) {
        this.okhttpBuilder = okhttpBuilder;
    }

    /**
     * Static and fresh on each call, so each built client gets its own ParamsInterceptor instance.
     */
    public static List<Interceptor> getInterceptor() {
        List<Interceptor> list = new ArrayList<>();
        list.add(new ParamsInterceptor());
        return list;
    }

    public static List<Interceptor> getNetworkInterceptor() {
        List<Interceptor> list = new ArrayList<>();
        list.add(new RedirectInterceptor());
        return list;
    }

    /**
     * Uses addHeader, which appends, so a Cache-Control already on the request stays and a second
     * one is added. It is max-age=60 when online, or only-if-cached with 28 days' max-stale when
     * offline.
     */
    private static class HttpHeadInterceptor implements Interceptor {
        private Context context;

        HttpHeadInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("Accept", "application/json;versions=1");
            if (Utils.isNetworkConnected(context)) {
                int maxAge = 60;
                builder.addHeader("Cache-Control", "public, max-age=" + maxAge);
            } else {
                int maxStal = 60 * 60 * 24 * 28;
                builder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStal);
            }

            return chain.proceed(builder.build());
        }
    }

}
