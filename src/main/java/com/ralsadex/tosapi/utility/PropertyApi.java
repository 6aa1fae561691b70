/*
 * Wraps native property storage behind a lazily created shared instance. setProperty passes the
 * key and value straight to the native setter and returns its boolean.
 */
package com.ralsadex.tosapi.utility;

public class PropertyApi {
    private static volatile PropertyApi instance;

    private PropertyApi() {
    }

    /**
     * The volatile field and the second null check inside the lock mean two threads racing on the
     * first call still end with one instance.
     */
    public static PropertyApi getInstance() {
        if (instance == null) {
            synchronized (PropertyApi.class) {
                if (instance == null) {
                    instance = new PropertyApi();
                }
            }
        }
        return instance;
    }

    private native String get_native(String key, String value);

    private native boolean set_native(String key, String value);

    private native boolean remove_native(String key);

    private native boolean reset_native();

    public boolean setProperty(String key, String value) {
        return set_native(key, value);
    }
}
