/*
 * Base class for stores backed by one private SharedPreferences file named by the subclass. Writes
 * use apply, which updates memory at once and saves to disk in the background, unlike the commit
 * in AccessTokenStore. Int access is left to subclasses.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceStore {
  protected SharedPreferences prefs;

  public PreferenceStore(Context context, String storeName) {
    prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
  }

  public String getString(String name, String defaultValue) {
    return prefs.getString(name, defaultValue);
  }

  public void putString2(String name, String value) {
    prefs.edit().putString(name, value).apply();
  }

  protected int getInt(String name, int defaultValue) {
    return prefs.getInt(name, defaultValue);
  }

  protected void putInt2(String name, int value) {
    prefs.edit().putInt(name, value).apply();
  }
}
