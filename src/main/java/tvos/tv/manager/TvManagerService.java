package tvos.tv.manager;

import tvos.tv.callback.CallbackRegistry;

/**
 * The TV manager as seen by the OTA and app-facing managers.
 */
public interface TvManagerService {
    CallbackRegistry getCallbackRegistry();
}
