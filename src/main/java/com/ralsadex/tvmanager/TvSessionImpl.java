/*
 * Implements TvSession as a lazily created shared instance that keeps the context from its
 * creation and passes it to TvClientFactory.create on each getClient call.
 */
package com.ralsadex.tvmanager;

import android.content.Context;

import com.ralsadex.client.core.TvClient;
import com.ralsadex.client.core.TvClientFactory;

class TvSessionImpl extends TvSession {
    private Context context;
    private static volatile TvSessionImpl instance = null;

    TvSessionImpl(Context context) {
        tvos.tv.TvManager.getInstance(context);
        this.context = context;
    }

    /**
     * The context from the first call wins. TvSession.getInstance passes null, so if it runs
     * first, the stored context is null.
     */
    public static TvSessionImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (TvSessionImpl.class) {
                if (instance == null) {
                    instance = new TvSessionImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public TvClient getClient() {
        return TvClientFactory.create(context);
    }
}
