/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.jaltalor.app.smarttv.model.net.callback;

public interface MarkerCallback {
}
