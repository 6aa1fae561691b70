/*
 * Marks an object that reports whether it can be cancelled.
 */
package com.jaltalor.app.smarttv.ui.base.helper;

public interface Cancellable {
    boolean isCancellable();
}
