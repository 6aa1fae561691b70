/*
 * Creates one CI manager on the first getInstance call. Its constructor looks up the platform
 * TvCiManager, takes its callback registry and registers a CiCallback there when the registry
 * exists. setListener stores an EventCallback and replaces any earlier one.
 */
package com.ralsadex.core.ci;

import com.ralsadex.tosapi.dtv.DtvCiApi;
import com.ralsadex.tosapi.model.MMIEnq;
import com.ralsadex.tosapi.model.MMIMenu;
import com.ralsadex.tvmanager.EventCallback;

import tvos.tv.TvManager;
import tvos.tv.callback.CallbackRegistry;
import tvos.tv.callback.Listener;
import tvos.tv.manager.TvCiManager;

/**
 * [Manager of CI function]<br>
 */
public class CiManager {
    private CallbackRegistry registry;
    private TvCiManager ciService;
    private int status = 0;
    private EventCallback listener;
    private MMIEnq mmiEnq = new MMIEnq();
    private MMIMenu mmiMenu = new MMIMenu();
    private boolean enabled = false;
    private DtvCiApi api = DtvCiApi.getInstance();
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile CiManager instance;
    private CiManager() {
        super();
        CiCallback ciCallback = new CiCallback();
        ciService = (TvCiManager) TvManager.getInstance(null);
        registry = ciService.getCallbackRegistry();
        // With no registry the callback is never registered and status keeps its initial 0.
        if (registry != null) {
            try {
                // register the CI callback and keep the returned code as status
                status = registry.register(5, ciCallback);
            } catch (Exception e) {
                // a failed registration leaves status unchanged
            }
        }
    }


    public static CiManager getInstance() {
        if (instance == null) {
            synchronized (CiManager.class) {
                if (instance == null) {
                    instance = new CiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Implements the platform Listener with no methods of its own; an instance of it is what the
     * constructor registers.
     */
    private class CiCallback implements Listener {
    }

    public void setListener(EventCallback cb) {
        listener = cb;
    }

}
