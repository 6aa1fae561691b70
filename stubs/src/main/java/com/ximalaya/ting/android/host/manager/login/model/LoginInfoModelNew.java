package com.ximalaya.ting.android.host.manager.login.model;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): the signed-in user, uid and
 * login token.
 */
public class LoginInfoModelNew {
    private final long uid;
    private final String token;

    public LoginInfoModelNew(long uid, String token) {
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
