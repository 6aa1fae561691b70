/*
 * Exposes one shared TvVideoApi object whose declared native methods reach the platform's video,
 * picture-quality, input-source, window, colour and panel functions through JNI. getInstance
 * lazily builds the single instance with double-checked locking. The class keeps no state of its
 * own beyond that static reference. The public natives, such as window control and tuner count,
 * can be called by other classes on the instance, while the private ones can only be called from
 * code inside this class. Calling any native before the library that implements it is loaded
 * throws UnsatisfiedLinkError.
 */
package com.ralsadex.tosapi.atv;

import com.ralsadex.tosapi.model.ConfigValue;
import com.ralsadex.tosapi.model.ScreenPixelInfo;
import com.ralsadex.tosapi.model.VideoWindowRect;
import com.ralsadex.tvmanager.panel.PanelLocalDimmingControlInfo;
import com.ralsadex.tvmanager.vo.PanelProperty;

import java.util.List;

public class TvVideoApi {

    /**
     * volatile is what makes the double-checked locking correct: without it a thread could see a
     * non-null reference before the constructor's writes are visible to it.
     */
    private static volatile TvVideoApi instance;

    /**
     * Private so the only instance is the one getInstance creates; the empty body means obtaining
     * the singleton runs no native code.
     */
    private TvVideoApi() {

    }

    /**
     * The first null check reads the volatile field without locking, so later calls cost no lock.
     * Only a thread that sees null takes the class lock, and the second check inside stops two
     * threads that both saw null from each creating an object.
     */
    public static TvVideoApi getInstance() {
        if (instance == null) {
            synchronized (TvVideoApi.class) {
                if (instance == null) {
                    instance = new TvVideoApi();
                }
            }
        }
        return instance;
    }

    /**
     * Two input-source entry points: this one takes a tuner id and a force flag, while the async
     * variant takes an isAsync flag instead; both hand back an int result from native code.
     */
    private native int setInputSource_native(int src, int tunerId, boolean force);

    private native int setInputSource_async_native(int src, boolean isAsync);

    private native int pictureReset_native();

    private native int pictureResetEx_native(int arg);

    private native int setAndUpdatePictureSetting_native(int index, int value, boolean isVivid);

    private native boolean setPictureVideoMute_native(int videoMuteType, boolean mute);

    private native int setBootInput_native(int input);

    private native int freeze_native(int option, boolean value);

    private native int getFreezeState_native();

    private native int getCurrentChangeFinishSource_native();

    private native int setDispWindow_native(int x, int y, int width, int height, int option);

    private native int setCropWindow_native(int x, int y, int width, int height, int option);

    /**
     * Session natives are each keyed by the source number. native_setInputSourceWithSession and
     * native_requestWindowByType take a session int as their first argument in addition to the
     * source or type.
     */
    private native int native_createSession(int src);

    private native int native_requestSession(int src);

    private native int native_releaseSession(int src);

    private native int native_destorySession(int src);

    private native int native_setInputSourceWithSession(int session, int src, boolean force);

    private native int native_requestInputSourceClient();

    private native int native_releaseInputSourceClient(int client);

    private native int native_requestWindowByType(int session, int type, int useFrc);

    /**
     * These window natives are public, so other classes can call them directly on the instance;
     * windows are passed and returned as plain ints.
     */
    public native int native_SetActiveWindow(int window);

    public native int native_GetActiveWindow();

    public native int native_requestWindow(int config);

    public native int native_SetMuteWindow(int window, boolean mute);

    public native int native_releaseWindow(int window);

    private native int setDisplayWindow_native(int layer, int x, int y, int width, int height);

    private native int setPictureMode_native(int InputSrc, int mSignalSource, int vFreq, int mContex);

    private native boolean setPictureBoostMode_native(boolean state);

    private native boolean getPictureBoostMode_native();

    private native int getPictureSetting_native(int src, int tunerId, boolean isDTV);

    private native int setPictureQualitySetting_native(int src, int index, int value);

    private native int getPictureQualitySetting_native(int index);

    private native int getVideoWindowState_native();

    private native int vgaAdjust_native();

    /**
     * Overloads the no-argument vgaAdjust_native. When natives are resolved by name, JNI needs
     * overloaded methods to use the long mangled symbol that includes the argument signature, so
     * both implementations must be exported in that form or registered explicitly.
     */
    private native int vgaAdjust_native(int what, String value, ConfigValue getValue);

    public native int native_getTunerCount();

    private native int getPanelRefreshRate_native();

    private native int getPanelFreq_native();

    private native int getPanelDimensions_native();

    private native String getPanelResolution_native();

    private native String getPanelName_native();

    private native int getPanelBacklightMode_native();

    private native int set4K2KMode_native(String which, int mode);
    private native int getLastestSavedSource_native();
    private native int getCurrentInputSource_native();
    private native int isMemcSupport_native();
    private native int getColorParamterSupport_native();
    private native boolean setColorParamter_native(int value);
    private native int getColorParamter_native();
    private native int setVideoMute_native();
    public native int getPictureHdrmodeSupport_native(int src);
    private native int checkHdrMode_native();

    private native boolean setPictureMemcBypassOsd_native(int panelType, int screenSize, int tvRegion, int status, int mode);

    private native boolean setColorSpaceType_native(int colorspace, int vFreq);

    private native int getColorSpaceType_native();

    private native boolean setColorSpaceParam_native(int colorspace, int param_type, int param_value);

    private native int getColorSpaceParam_native(int param_type);

    /**
     * Both the VideoWindowRect and the ScreenPixelInfo objects are passed to native code as
     * references, and the result comes back as an int.
     */
    private native int getPixelInfo_native(VideoWindowRect rect, ScreenPixelInfo info);

    private native int getScreenModeStatus_native();

    private native boolean setPqSpecialEffect_native(int effectType, int value, int fdemo);

    private native int getPqSpecialEffect_native(int effectType);

    private native int[] getVideoHardwarePara_native(int winIdx, int inputPort);

    private native int getColorSpaceMode_native();
    private native boolean setColorSpaceMode_native(int mode, int value);
    private native int getSingnalColorSpaceType_native();
    private native boolean getMotionModeIsUse_native(int input);

    private native int[] getVideoFunctionInfo_native(int path, int featureId);
    
    private native int setPanelLocalDimmingArray_native(int level, int panel_size);
    private native int[] getPanelLocalDimmingRegion_native();
    private native int getPanelWidthHeight_native(PanelProperty pParm);
    private native int setPanelLocalDimmingDisplay_native(PanelLocalDimmingControlInfo Parm);
    private native int[] getPanelBlockNumAplArray_native();
    private native int getDtvScreenSaverMode_native();
    private native int sendMsgToDBC_native(int value);
    private native int getExtraInfo_native(int type);
    private native int getMixedDimmingMode_native();
    private native int getColorGammaEnable_native();
    private native int getColorGammaInterval_native();
    private native int getColorGammaParam_native(int which);
    private native boolean setMixedDimmingMode_native(int mode, int startRegionIndex);
    private native boolean setColorGammaEnable_native(int index, int enable);
    private native boolean setColorGammaInterval_native(int startRegion, int intevalRegion);
    private native boolean setColorGammaParam_native(int index, int which, int value);
    private native int[] getPanelBlockNumAplArrayEx_native();
    /**
     * Video configuration is addressed by a String key, with separate accessors for int values and
     * for boolean values.
     */
    private native int getVideoCfgInt_native(String type);
    private native int setVideoCfgInt_native(String type, int value);
    private native int setVideoCfgBoolean_native(String type, boolean value);
    private native boolean getVideoCfgBoolean_native(String type);
    /**
     * Generics are erased at the JNI boundary, so the List<Object> type gives no compile-time
     * check on any elements native code may insert.
     */
    private native int native_getDecoderListInfo(List<Object> info);
    private native int getVideoAIpqWorkmode_native();
    private native int setVideoAIpqWorkmode_native(int channelindex, int inputport);
    private native int checkxvYCCFlag_native();
    private native String getVideoPanelPqInfo_native(int panelId, int tmp);
    private native int[] getVideoHistogramDistribution_native(int winId, int numBins);
    private native boolean setLedMotionClarity_native(int time, int showLogo);
    private native int getLedMotionClarity_native();
}
