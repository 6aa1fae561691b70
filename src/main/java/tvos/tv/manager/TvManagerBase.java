package tvos.tv.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import tvos.tv.TvListener;
import tvos.tv.TvManager;
import tvos.tv.callback.CallbackRegistry;

/**
 * The TV manager as seen by the channel and ATV managers: listeners and handlers by index, and the
 * one event registry.
 */
public abstract class TvManagerBase extends TvManager {

    protected TvManagerBase(Context context) {
        super(context);
        tvManager = CallbackRegistry.getInstance();
    }

    public boolean addListener(int index, TvListener listener) {
        return addListener2(index, listener);
    }

    public CallbackRegistry getRegistry() {
        return tvManager;
    }

    /**
     * Hands a copy of the message to each handler added for the index; an unknown index is
     * ignored.
     */
    public void sendMessage(int index, Message message) {
        if (index < 0 || index >= handlerLists.size()) {
            return;
        }
        for (Handler handler : handlerLists.get(index)) {
            handler.sendMessage(Message.obtain(message));
        }
    }
}
