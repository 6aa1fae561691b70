/*
 * Persists one access token and its expiry deadline in a private SharedPreferences file. saveToken
 * writes both values, and isTokenExpired and getAccessToken read them back.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述: 令牌，使用SharedPreferences保存
 */
public class AccessTokenStore {
  private SharedPreferences prefs;

  public AccessTokenStore(Context context) {
    prefs = context.getSharedPreferences("jaltalor_device_access_token", Context.MODE_PRIVATE);
  }

  public boolean isTokenExpired() {
    // A missing deadline reads as 0, so a store that was never written reports expired.
    long liveTime = prefs.getLong("expires_in", 0L);
    return System.currentTimeMillis() > liveTime;
  }

  public void saveToken(String accessToken, long expires_in) {
    // expires_in is in seconds and is stored as an absolute millisecond deadline: 7200 saved at
    // time T becomes T + 7,200,000. commit writes synchronously.
    prefs.edit()
        .putString("accessToken", accessToken)
        .putLong("expires_in", System.currentTimeMillis() + expires_in * 1000L)
        .commit();
  }

  public String getAccessToken() {
    return prefs.getString("accessToken", "");
  }

}
