package com.ralsadex.standin;

import com.ralsadex.tosapi.utility.PropertyApi;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the TV device (the vendor's JNI library): its property store, such as the
 * front-panel LED mode.
 */
@Implements(value = PropertyApi.class, isInAndroidSdk = false)
public class ShadowPropertyApi {
    private static final Map<String, String> properties = new HashMap<>();

    @Implementation
    protected String get_native(String key, String value) {
        String stored = properties.get(key);
        return stored != null ? stored : value;
    }

    @Implementation
    protected boolean set_native(String key, String value) {
        properties.put(key, value);
        return true;
    }
}
