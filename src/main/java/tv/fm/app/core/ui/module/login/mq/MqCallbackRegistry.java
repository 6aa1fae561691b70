/*
 * Process-wide list of message callbacks. The copy-on-write list lets a callback unregister while
 * a message is being dispatched without breaking the loop.
 */
package tv.fm.app.core.ui.module.login.mq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks that pushed messages are handed to; MQService registers while it listens.
 */
public class MqCallbackRegistry {
    private final List<MqCallback> callbacks = new CopyOnWriteArrayList<>();

    public static class Holder {
        public static final MqCallbackRegistry INSTANCE = new MqCallbackRegistry();
    }

    public void register(MqCallback callback) {
        // Compared by equals, so registering the same callback twice still delivers each message
        // once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(MqCallback callback) {
        callbacks.remove(callback);
    }

    public void dispatch(String msg) {
        // Iterates over a snapshot: a callback added or removed during dispatch does not change
        // who receives this message.
        for (MqCallback callback : callbacks) {
            callback.onMessage(msg);
        }
    }
}
