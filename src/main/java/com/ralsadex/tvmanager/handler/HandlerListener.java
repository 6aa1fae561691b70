package com.ralsadex.tvmanager.handler;

/**
 * Told when handlers exist for a message index it listens to.
 */
public interface HandlerListener {
    void onHandlerAdded(int index);
}
