package com.ximalaya.login;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): what the app hands the login
 * service about itself. a() the context, b() the device token, c() the HTTP client, d() the
 * cookie, e() the user agent, f() the signed-in uid.
 */
public abstract class a_2 {
    public abstract Context a();

    public abstract String b();

    public abstract OkHttpClient c();

    public abstract String d();

    public abstract String e();

    public abstract long f();
}
