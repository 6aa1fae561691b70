package com.ralsadex.client.core;

import android.content.Context;

import com.ralsadex.property.PropertyAccessImpl;

/**
 * The context may be null; the TV manager then finds the application itself.
 */
public class TvClientFactory {

    public static TvClient create(Context context) {
        return PropertyAccessImpl.getInstance(context);
    }
}
