package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the audio platform's util SDK (not served anywhere): d(context).a() names the
 * active network type, "wifi", "ethernet", "mobile", or "" when offline.
 */
public class e {
    private final Context context;

    private e(Context context) {
        this.context = context.getApplicationContext();
    }

    public static e d(Context context) {
        return new e(context);
    }

    public String a() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "mobile";
        }
    }
}
