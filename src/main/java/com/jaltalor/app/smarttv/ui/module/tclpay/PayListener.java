/*
 * Receives payment outcomes; TclPayManager also reports a login failure as onPayFail.
 */
package com.jaltalor.app.smarttv.ui.module.tclpay;

public interface PayListener {
    public void onPaySuccess();

    public void onPayFail();
}
