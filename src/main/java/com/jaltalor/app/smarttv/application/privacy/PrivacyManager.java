/*
 * Keeps the user's privacy consent as one of three states, stored as an int in shared preferences
 * and pushed to registered listeners. The state is read once when the manager is built. grant and
 * deny then change it in memory, notify listeners only when it actually changes, and write it
 * back.
 */
package com.jaltalor.app.smarttv.application.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltalor.platform.utils.AppInstance;

import java.util.ArrayList;
import java.util.List;

public class PrivacyManager {
    
    private static PrivacyManager instance;
    private final List<PrivacyGrantListener> listeners = new ArrayList<>();
    private final SharedPreferences preferences;
    private GrantState grantState;
    
    public PrivacyManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        this.preferences = context.getSharedPreferences("PrivacyServiceConfig", 0);
        this.grantState = loadState();
    }

    /**
     * A listener already in the list is not added twice, but it still receives the current state
     * immediately on every call.
     */
    public void addListener(PrivacyGrantListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listener.onPrivacyGrantStateChanged(grantState);
    }

    public boolean isGranted() {
        return grantState == GrantState.GRANTED;
    }

    /**
     * Listeners are notified only on a real change, but the state is written every time, even when
     * it already matched.
     */
    public void deny() {
        updateGrantState(GrantState.DENIED);
        saveState(GrantState.DENIED);
    }

    public void grant() {
        updateGrantState(GrantState.GRANTED);
        saveState(GrantState.GRANTED);
    }

    private void updateGrantState(GrantState state) {
        if (grantState == state) {
            return;
        }
        grantState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (PrivacyGrantListener listener : listeners) {
            listener.onPrivacyGrantStateChanged(grantState);
        }
    }
    
    public void saveState(GrantState state) {
        // apply writes in the background, so the new value is not guaranteed to be on disk when
        // this returns.
        preferences.edit().putInt("KEY_PRIVACY_GRANT_STATE", state.value).apply();
    }
    
    /**
     * A missing key or an unknown stored number, such as 5, yields UNSET.
     */
    public GrantState loadState() {
        final int value = preferences.getInt("KEY_PRIVACY_GRANT_STATE", GrantState.UNSET.value);
        for (GrantState state : GrantState.values()) {
            if (state.value == value) {
                return state;
            }
        }
        return GrantState.UNSET;
    }
    
    public interface PrivacyGrantListener {
        void onPrivacyGrantStateChanged(GrantState state);
    }

    public enum GrantState {
        UNSET(0),
        DENIED(1),
        GRANTED(2),;
        
        /**
         * These numbers are what gets persisted; renumbering them would make states saved earlier
         * load as different states.
         */
        final int value;
        GrantState(int value) {
            this.value = value;
        }
        
    }

    /**
     * Built lazily from the application context on first call and shared afterwards.
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager(AppInstance.get());
        }
        return instance;
    }
    
}
