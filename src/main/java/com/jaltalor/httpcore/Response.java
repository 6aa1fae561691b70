package com.jaltalor.httpcore;

import okhttp3.ResponseBody;

/**
 * An HTTP response: the converted body on success (2xx), the raw error body otherwise.
 */
public final class Response<T> {
    private final okhttp3.Response raw;
    private final T body;
    private final ResponseBody errorBody;

    Response(okhttp3.Response raw, T body, ResponseBody errorBody) {
        this.raw = raw;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int code() {
        return raw.code();
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }
}
