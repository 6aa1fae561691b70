/*
 * Marks an object that reports whether it can be refreshed.
 */
package com.jaltalor.app.smarttv.ui.base.helper;

public interface Refreshable {
    boolean isRefreshable();
}
