/*
 * Activity hook: returning true stops XiaoyaBridgeImpl from finishing the activity.
 */
package com.jaltalor.app.smarttv.ui.module.webview.controller;

public interface FinishGuard {
    boolean handlesFinishPage();

    boolean handlesFinishPageImmediately();
}
