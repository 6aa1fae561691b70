package com.ralsadex.standin;

import com.ralsadex.tosapi.atv.TvFunctionApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the TV device (the vendor's JNI library): the screen backlight. Robolectric
 * instruments com.ralsadex.tosapi (robolectric.properties), so the other natives answer plainly.
 */
@Implements(value = TvFunctionApi.class, isInAndroidSdk = false)
public class ShadowTvFunctionApi {
    private static boolean backlight = true;

    @Implementation
    protected boolean getPowerBacklightSate_native() {
        return backlight;
    }

    @Implementation
    protected void setPowerBacklight_native(boolean enable) {
        backlight = enable;
    }
}
