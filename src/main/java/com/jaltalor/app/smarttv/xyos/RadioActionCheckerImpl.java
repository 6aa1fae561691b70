/*
 * Singleton check that flags a tradeIndex as a radio action, answering true only when
 * TvPreferences reports radio display off and the index is one of two fixed radio strings.
 */
package com.jaltalor.app.smarttv.xyos;

import com.jaltalor.app.smarttv.utils.TvPreferences;

public class RadioActionCheckerImpl implements RadioActionChecker {

    public static RadioActionChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RadioActionCheckerImpl() {
    }

    @Override
    public boolean isRadioAction(String tradeIndex) {
        if (TvPreferences.getInstance().isShowRadio()) {
            return false;
        }
        // Calling equals on the literals makes a null tradeIndex yield false.
        return "play_radio_random".equals(tradeIndex) || "play_radio".equals(tradeIndex);
    }

    /**
     * The holder class is loaded and its instance built only on the first getInstance call, and
     * JVM class initialization runs that once.
     */
    private static class SingletonHolder {
        private static final RadioActionCheckerImpl INSTANCE = new RadioActionCheckerImpl();
    }
}
