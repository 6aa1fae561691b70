package com.ximalaya.ting.android.loginservice.base;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): a sign-in error, a() its code,
 * b() its message.
 */
public class f {
    private final int code;
    private final String message;

    public f(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
