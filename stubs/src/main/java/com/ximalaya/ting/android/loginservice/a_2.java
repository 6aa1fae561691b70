package com.ximalaya.ting.android.loginservice;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): a plain service answer, its
 * return code and message.
 */
public class a_2 {
    private final int ret;
    private final String msg;

    public a_2(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
