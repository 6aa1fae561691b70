/*
 * Exposes a lazily created, process-wide object that groups JNI declarations for audio features
 * such as equalizer, multichannel, sound effects, per-device volume and mute, microphone data and
 * MS12 settings. Every native is private, so only code in this class can reach them, and
 * getInstance is the only public member. The class loads no library itself, so a native invoked
 * before the JNI library is loaded throws UnsatisfiedLinkError.
 */
package com.ralsadex.tosapi.atv;

import com.ralsadex.tosapi.common.AudioStreamInfo;
import com.ralsadex.tvmanager.vo.TCLAudioFormat;
import com.ralsadex.tvmanager.vo.TCLAudioLanguageInfo;
import com.ralsadex.tvmanager.vo.TCLAudioPreSelectionInfo;

public class TvAudioApi {

    /**
     * Volatile so threads that skip the lock in getInstance never see a half-constructed object.
     */
    private static volatile TvAudioApi instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TvAudioApi() {

    }

    /**
     * Double-checked locking: the unlocked null test avoids locking once the instance exists, and
     * the second test inside the lock stops two racing threads from each creating one.
     */
    public static TvAudioApi getInstance() {
        if (instance == null) {
            synchronized (TvAudioApi.class) {
                if (instance == null) {
                    instance = new TvAudioApi();
                }
            }
        }
        return instance;
    }

    private native boolean isSupport_native(int param);

    private native int openKtv_native();

    private native int closeKtv_native();

    private native int getAudioCapability_native();

    private native int getAudioCapabilityEx_native(int param);

    /**
     * The setter and getter order their arguments differently: set takes type before key, get
     * takes key before type.
     */
    private native int setAudioMultiChannel_native(int type, int key, int value, int saveDb);

    private native int getAudioMultiChannel_native(int key, int type);

    /**
     * Here key comes first and type third, while the getter takes only the type.
     */
    private native int setAudioEqualizer_native(int key, int value, int type, int saveDb);

    private native int getAudioEqualizer_native(int type);

    private native AudioStreamInfo getAudioStreamInfo_native();

    private native TCLAudioPreSelectionInfo getAudioPreselectionInfo_native(int key);

    private native int setAudioPreselectionInfo_native(int program,int language);

    private native int getAudioSystemOption_native(int key);

    private native int getStereoIs5p1Channel_native();

    private native int setAudioSystemOption_native(int key,int value,int saveDb);

    /**
     * The setter reports a boolean, but the getter returns an int.
     */
    private native boolean setAudioDescriptionType_native(int param, int type, int value);

    private native int getAudioDescriptionType_native(int param);

    private native boolean getSpdifDdpMode_native();

    private native boolean setSpdifDdpMode_native(boolean param, int value);

    private native TCLAudioFormat getAudioFormat_native();

    private native int getAudioCfg_native(String key);

    private native int setAudioCfg_native(String key, int value);

    private native boolean setAudSoundEffect_native(int key, boolean value, int type);

    private native boolean getAudSoundEffect_native(int type);

    private native int setAtmosEnabled_native(boolean value, int type);

    private native TCLAudioLanguageInfo getAudioLanguageInfo_native();

    private native boolean resetSoundSettings_native();

    private native int setEchoMode_native(boolean value, int type);

    private native int setKeyShift_native(boolean value, int position);

    /**
     * The setter takes key, source, type and value, while the getter takes type before source.
     */
    private native void setVolumeForDevice_native(int key, int source, int type, int value);

    private native int getVolumeForDevice_native(int type, int source);

    /**
     * Mute identifies the source by a String, unlike the int source used for volume.
     */
    private native void setMuteForDevice_native(int key, String source, int type);

    private native int getMuteForDevice_native(int type, String source);

    private native int obtainMicData_native(String key);

    private native int getAudDeviceOutputOnOff_native(int type);
    private native int setAudDeviceOutputOnOff_native(int key,int type,int bytes);
    private native int setMicrophoneMute_native(boolean mute);
    private native int stopObtainMicData_native(String key);

    /**
     * In this group setMuteUi and setFarFiledVoiceLedEnabled pair with getters that take no
     * arguments, while the MS12 setter takes a type that its getter does not.
     */
    private native int setMuteUi_native                     (boolean en);
    private native int getMuteUi_native                     ();

    private native int updateAttribute_native               (int key, int value);
    private native boolean setMS12Settings_native           (int key, int value, int type);
    private native int getMS12Settings_native               (int key);
    private native int getDtsStreamInfo_native              ();
    private native int getHpPluginFlag_native               ();
    private native int setFarFiledVoiceLedEnabled_native    (boolean enable, int type);
    private native int getFarFiledVoiceLedEnabled_native    ();
}
