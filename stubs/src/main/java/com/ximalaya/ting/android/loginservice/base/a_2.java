package com.ximalaya.ting.android.loginservice.base;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): a request's answer, a(result)
 * on success, a(code, message) on failure.
 */
public interface a_2<T> {
    void a(T result);

    void a(int code, String message);
}
