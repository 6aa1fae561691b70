/*
 * Keeps 50 listener sets, indexed by callback type, and hands out ids built from the type and a
 * shared counter. Construction installs a private ApiCallback with TvEventApi.
 */
package tvos.tv.callback;

import java.util.HashSet;
import java.util.Set;

import com.ralsadex.tosapi.event.TvEventApi;

public class CallbackRegistry {

    private static volatile CallbackRegistry instance = null;
    private final Set<Listener>[] slots;
    /**
     * Static, so all instances share it. It stays within 1 to 0xFFFFFF so that it fits below the
     * type bits.
     */
    private static int idSeed = 1;
    private ApiCallback listener = new ApiCallback();
    
    public CallbackRegistry() {
        slots = new HashSet[50];
        for (int i = 0; i < 50; i++) {
            slots[i] = new HashSet<Listener>();
        }
        TvEventApi.setCallback(listener);
    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Returns -1 for a type outside 0 to 49 or a null listener. A listener already present in that
     * slot still gets an id, but the counter does not advance, so the next new listener receives
     * the same low bits.
     */
    public int register(int callbackType, Listener listener) {
        int callbackId = -1;
        if (callbackType < 0 || callbackType >= 50 || listener == null) {
            return callbackId;
        }
        
        Set<Listener> slot = slots[callbackType];
        // For example, type 6 with seed 1 gives (6 << 24) | 1 = 100663297.
        callbackId = (callbackType << 24) | idSeed;
        if (slot.add(listener)) {
            idSeed++;
            // Wraps the counter back to 1 once it passes 0xFFFFFF, or if it ever goes
            // non-positive.
            if (idSeed <= 0 || idSeed > 0xFFFFFF) {
                idSeed = 1;
            }
        }
        
        return callbackId;
    }
    
    private class ApiCallback implements TvEventApi.Callback {

        
    }
    
}
