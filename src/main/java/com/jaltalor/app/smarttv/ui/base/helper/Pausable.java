/*
 * Marks an object that reports whether it can be paused.
 */
package com.jaltalor.app.smarttv.ui.base.helper;

public interface Pausable {
    boolean isPausable();
}
