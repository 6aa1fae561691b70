/*
 * Holds one RetrofitFactory and a cache of service implementations, and hands out the same proxy
 * on every request for an interface.
 */
package com.jaltalor.app.smarttv.model.service;

import com.jaltalor.httpcore.wrapper.RetrofitFactory;
import com.jaltalor.platform.utils.AppInstance;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class ApiClient {
    static private ApiClient instance;
    private RetrofitFactory retrofitFactory;
    /**
     * Keyed by the interface's fully qualified name. The unchecked casts below hold because each
     * entry was created from the class that produced its key.
     */
    private Map<String, Object> serviceCache = new HashMap<>();

    private ApiClient() {
        retrofitFactory = new RetrofitFactory(AppInstance.get(), false);
    }

    static public ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    public <T> T createService(Class<T> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl, true);
    }

    public <T> T createService(Class<T> serviceClass, String baseUrl, boolean useCommonParams) {
        // Services are cached by interface name; the first base URL wins
        Object impl = serviceCache.get(serviceClass.getName());
        if (impl != null)
            return (T) impl;

        // On a cache miss, a fresh Retrofit is built for this base URL just to create the one
        // service, and the result is then stored.
        impl = retrofitFactory
                .getBuilder(baseUrl)
                .build()
                .create(serviceClass);
        serviceCache.put(serviceClass.getName(), impl);
        return (T) impl;
    }

    public OkHttpClient getOkHttpClient() {
        return retrofitFactory.getOkClient();
    }
}
