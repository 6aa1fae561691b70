/*
 * Keeps one static Listener that setListener replaces; Listener declares no methods.
 */
package com.ralsadex.tosapi.callback;

public class CallbackRegistry {

    public interface Listener {

    }

    private static Listener listener;

    public static void setListener(Listener listener) {
        CallbackRegistry.listener = listener;
    }

}
