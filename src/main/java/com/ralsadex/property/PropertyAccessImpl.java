/*
 * Lazily builds one shared instance whose constructor calls the TvManager singleton and stores the
 * PropertyApi singleton in a static field. getProperty then forwards its two strings to that
 * stored PropertyApi.
 */
package com.ralsadex.property;

import android.content.Context;

import com.ralsadex.client.core.TvClient;
import com.ralsadex.tosapi.utility.PropertyApi;

import tvos.tv.TvManager;

public class PropertyAccessImpl implements TvClient {

    private Context context;
    private static PropertyApi propertyApi = null;
    /**
     * Volatile so the unlocked read in getInstance never sees a half-built object.
     */
    private static volatile PropertyAccessImpl instance;
    private static String tag = "PropertyImpl";

    public PropertyAccessImpl(Context context) {
        this.context = context;
        TvManager.getInstance(context);
        propertyApi = PropertyApi.getInstance();
    }

    /**
     * Only the first successful call uses its context; later calls return the cached instance
     * whatever they pass. If the constructor throws, null is returned and the next call tries
     * again.
     */
    public static PropertyAccessImpl getInstance(Context context) {

        if (instance == null) {
            synchronized (PropertyAccessImpl.class) {
                if (instance == null) {
                    try {
                        instance = new PropertyAccessImpl(context);
                    } catch (Exception e) {
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public boolean getProperty(String propertyKey, String query) {
        // Returns false when no PropertyApi was stored; otherwise returns the result of its
        // setProperty call.
        return propertyApi != null ? propertyApi.setProperty(propertyKey, query) : false;
    }
}
