/*
 * Keeps one shared manager which, when first built, fetches the upgrade API instance and registers
 * an inner event listener with the tvos callback registry. It then collects caller listeners in a
 * list. The registry is reached by casting the tvos TvManager instance to TvManagerService, so
 * construction throws ClassCastException if that instance is of another type. Registration happens
 * only in the constructor, and only when the registry is not null.
 */
package com.ralsadex.tosapi.ssu;

import java.util.ArrayList;

import com.ralsadex.manager.Listener;
import tvos.tv.TvLog;
import tvos.tv.TvManager;
import tvos.tv.callback.CallbackRegistry;
import tvos.tv.manager.TvManagerService;

public class OtaUpgradeManager {
    private static OtaUpgradeManager instance = null;
    private ArrayList<Listener> listeners = null;
    private int listenerId = 0;
    private OTAUpgraderApi upgraderApi = null;
    private CallbackRegistry eventService;

    private OtaUpgradeManager() {
        TvManager.getInstance(null);
        this.upgraderApi = OTAUpgraderApi.getInstance();
        this.listeners = new ArrayList<>();
        EventListener eventListener = new EventListener();
        eventService = ((TvManagerService) TvManager.getInstance(null)).getCallbackRegistry();
        if (eventService != null) {
            try {
                TvLog.d("OTAUpgraderProxy", "registerEventListener");
                // A failed registration is logged and leaves listenerId at 0.
                listenerId = eventService.register(23, eventListener);
            } catch (Exception e) {
                TvLog.e("OTAUpgraderProxy", "registerEventListener failed: " + e);
            }
        }
    }

    public static OtaUpgradeManager getInstance() {
        if (instance == null) {
            instance = new OtaUpgradeManager();
        }
        return instance;
    }

    public boolean addListener(Listener listener) {
        TvLog.d("OTAUpgraderProxy", "addListener:");
        // ArrayList.add always returns true and accepts duplicates and null, so the same listener
        // can be added twice.
        return this.listeners.add(listener);
    }

    private class EventListener implements tvos.tv.callback.Listener {
        private EventListener() {
        }
    }

}
