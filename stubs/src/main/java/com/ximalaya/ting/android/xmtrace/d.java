package com.ximalaya.ting.android.xmtrace;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the outside analytics SDK (not served by any registry): the host's side of it,
 * which the app implements (XmTraceAdapter). The stand-in in h reads the HTTP client, the user id
 * and the extra parameters from it; the other members are the SDK's and go unused here.
 */
public interface d {
    /** The HTTP client to send to the given URL with. */
    OkHttpClient a(String url);

    void a(long l, String s);

    void a(String s, String s1, Map<String, Object> map);

    void a(String uid, String s, String s1);

    /** The current user id. */
    long g();

    String b();

    Map<String, String> c();

    /** Parameters added to every event. */
    Map<String, String> h();

    String a();

    boolean d();

    boolean e();

    int f();
}
