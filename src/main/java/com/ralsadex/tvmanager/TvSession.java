/*
 * An abstract session whose getInstance returns the shared TvSessionImpl, passing a null context
 * if none exists yet.
 */
package com.ralsadex.tvmanager;

import com.ralsadex.client.core.TvClient;

public abstract class TvSession {

    protected TvSession() {
    }

    public static TvSession getInstance() {
        return TvSessionImpl.getInstance(null);
    }

    public abstract TvClient getClient();
}
