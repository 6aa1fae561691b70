package com.jaltalor.app.smarttv.model.net.callback;

/**
 * Reports a success with its value, or a failure without a message.
 */
public interface SimpleCallback {
    void onSuccess(String result);

    void onFailure();
}
