package com.jaltalor.app.smarttv.model.net.callback;

/**
 * Reports only start and failure; no success method is declared.
 */
public interface SimpleCallback {
    void onStart();

    void onFailure(String error);
}
