/*
 * Contract for deciding whether a given tradeIndex string names a radio action.
 */
package com.jaltalor.app.smarttv.xyos;

public interface RadioActionChecker {
    boolean isRadioAction(String tradeIndex);
}
