/*
 * Provides one shared TV manager. On first use it obtains the tvos TvManagerService, the CiManager
 * and DtvCiApi instances, and installs an inner handler as the CiManager listener. Backlight calls
 * are passed straight to TvFunctionApi.
 */
package com.ralsadex.tvmanager;

import android.content.Context;

import com.ralsadex.core.ci.CiManager;
import com.ralsadex.tosapi.atv.TvFunctionApi;
import com.ralsadex.tosapi.dtv.DtvCiApi;
import tvos.tv.manager.TvManagerService;

public class TvManager {
    private static volatile TvManager instance = null;
    private TvManagerService service = null;
    private Context context = null;
    private CiManager registry;
    private DtvCiApi ciApi;
    private TvManagerEventHandler listener;

    private TvManager(Context context) {
        // The cast throws ClassCastException if the tvos instance is not a TvManagerService.
        service = (TvManagerService) tvos.tv.TvManager
                .getInstance(context);
        this.context = context;
        registry = CiManager.getInstance();
        ciApi = DtvCiApi.getInstance();

        listener = new TvManagerEventHandler();
        registry.setListener(listener);
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument, so the first caller decides which context is kept.
     */
    public static TvManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TvManager.class) {
                if (instance == null) {
                    instance = new TvManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Whether the screen backlight is on.
     */
    public boolean getPowerBacklight() {
        return TvFunctionApi.getInstance().getPowerBacklight();
    }

    public void setPowerBacklight(boolean enable) {
        TvFunctionApi.getInstance().setPowerBacklight(enable);
    }

    private class TvManagerEventHandler implements EventCallback {
    }
}
