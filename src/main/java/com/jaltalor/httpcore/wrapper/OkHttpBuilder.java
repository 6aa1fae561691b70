package com.jaltalor.httpcore.wrapper;

import okhttp3.OkHttpClient;

/**
 * Last say over the shared OkHttp client before it is built.
 */
public interface OkHttpBuilder {
    void buildOkHttp(OkHttpClient.Builder builder);
}
