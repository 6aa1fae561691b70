/*
 * Holds private static natives for MTS audio mode, first and second audio language, the Sipsi
 * network-update flag, signal information and Dolby audio info behind a lazily created
 * DtvPlayerApi singleton that keeps no state.
 */
package com.ralsadex.tosapi.dtv;

import com.ralsadex.tosapi.model.AudioInfo;
import com.ralsadex.tosapi.model.AudioLanguageInfo;
import com.ralsadex.tosapi.model.SignalInfo;

public class DtvPlayerApi {
    private static volatile DtvPlayerApi instance;

    private DtvPlayerApi() {
    }

    public static DtvPlayerApi getInstance() {
        if (instance == null) {
            synchronized (DtvPlayerApi.class) {
                if (instance == null) {
                    instance = new DtvPlayerApi();
                }
            }
        }
        return instance;
    }

    private static native int setMTS_native(int mode, int force);

    private static native int getMTS_native(int current, AudioInfo info);

    /**
     * The language setters return void, so no result reaches the caller. The matching getters
     * return the language code as an int.
     */
    private static native void setFirstAudioLanguage_native(int languageCode);

    private static native void setSecondAudioLanguage_native(int languageCode);

    private static native int getFirstAudioLanguage_native();

    private static native int getSecondAudioLanguage_native();

    private static native int getDtvAudioLangInfo_native(AudioLanguageInfo info);

    private static native int setDtvAudioLangByIndex_native(int aud_pid, int aud_fmt);

    private static native void setSipsiNetworkUpdate_native(boolean b);

    private static native boolean getSipsiNetworkUpdate_native();
    
    private static native int getSignalInfo_native(SignalInfo info);
    
    /**
     * Fills the same kind of SignalInfo target as getSignalInfo_native but takes an extra slot
     * argument.
     */
    private static native int getSignalInfo_v2_native(SignalInfo info, int slot);
    
    private static native int getDolbyAudioInfo_native();
}
