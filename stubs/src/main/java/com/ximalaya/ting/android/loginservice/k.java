package com.ximalaya.ting.android.loginservice;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): the session a sign-in opened,
 * its uid and token.
 */
public class k {
    private final long uid;
    private final String token;

    public k(long uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
