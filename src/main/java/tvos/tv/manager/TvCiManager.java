package tvos.tv.manager;

import tvos.tv.callback.CallbackRegistry;

/**
 * The TV manager as seen by the CI manager.
 */
public interface TvCiManager {
    CallbackRegistry getCallbackRegistry();
}
