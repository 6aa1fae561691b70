/*
 * Static helper that reports whether the device has a connected active network.
 */
package com.jaltalor.httpcore.wrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Utils {
    private Utils() {
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null info, which counts as not connected.
        return info != null && info.isConnected();
    }
}
