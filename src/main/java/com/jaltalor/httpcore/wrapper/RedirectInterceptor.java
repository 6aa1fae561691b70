package com.jaltalor.httpcore.wrapper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that sees each hop of a redirect; OkHttp itself follows the redirects, so
 * every hop is handed on unchanged.
 */
public class RedirectInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
