package tvos.tv.manager;

import android.content.Context;

import com.ralsadex.tvmanager.handler.HandlerListener;
import com.ralsadex.tvmanager.listener.TvManagerListener;

import java.util.ArrayList;

import tvos.tv.TvListener;
import tvos.tv.callback.CallbackRegistry;

/**
 * The one TV manager object that tvos.tv.TvManager.getInstance returns; every manager view of it
 * shares its lists and registry.
 */
public class TvChannelProxy extends TvManagerBase implements TvManagerService, TvCiManager {

    public TvChannelProxy(Context context) {
        super(context);
    }

    /**
     * Lets each manager listening on the index register its callbacks; an unknown index is
     * ignored.
     */
    public void onListenerAdded(int index) {
        ArrayList<TvListener> list;
        synchronized (tvos.tv.TvManager.class) {
            if (index < 0 || index >= listenerLists.size()) {
                return;
            }
            list = new ArrayList<TvListener>(listenerLists.get(index));
        }
        for (TvListener listener : list) {
            if (listener instanceof TvManagerListener) {
                ((TvManagerListener) listener).registerCallbacks(index);
            }
        }
    }

    /**
     * The listener is told at once when handlers already exist for the index.
     */
    public void addHandlerListener(int index, HandlerListener listener) {
        if (index < 0 || index >= listeners.size()) {
            return;
        }
        listeners.get(index).add(listener);
        if (!handlerLists.get(index).isEmpty()) {
            listener.onHandlerAdded(index);
        }
    }

    public CallbackRegistry getEventRegister() {
        return getRegistry();
    }

    @Override
    public CallbackRegistry getCallbackRegistry() {
        return getRegistry();
    }
}
