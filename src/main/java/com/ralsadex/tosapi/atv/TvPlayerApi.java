/*
 * Declares JNI bindings for input sources, children mode, HDMI EDID, video resolution, signal
 * status and callbacks behind a lazily created singleton. Loading the class runs the static block,
 * which loads the JNI library and calls systemInit_native once. addAdvCallBack is the only public
 * wrapper; because it is static it works without getInstance, but its first use still triggers
 * that class initialization.
 */
package com.ralsadex.tosapi.atv;

import com.ralsadex.tosapi.model.VideoResolution;

import tvos.tv.TvLog;

public class TvPlayerApi {

    private static volatile TvPlayerApi instance ;

    private boolean initialized = false;

    private static native int addAdvCallBack_native(int param, int param2, int param3, int param4);

    private static native int addCallBack_native(int param);

    private static native int systemInit_native();

    private static native int systemFinalize_native();

    private static native int isInserted_native(int param);

    private static native int enableSignalForChildrenMode_native(boolean param);

    private native int getInputSourceName_native(int param);

    private native void setInputSourceName_native(int param, int param2);

    private static native int getLastServiceType_native();

    private static native void setLastServiceType_native(int param);

    private static native int setChildrenMode_native(boolean param);

    private native int getLocation_native();

    private native void setLocation_native(int param);

    private static native int setCountry_native(int param);

    private static native int getChildrenMode_native();

    private static native int getSupportChildrenMode_native();

    private static native int getVideoResolution_native(int param, VideoResolution param2);

    private static native int isCurrentSourceItv_native();

    private static native int getSiganlStatus_native();

    private static native int setSignalBridgeTiming_native(int param);

    private native int getAvVideoInput_native();

    private native void setAvVideoInput_native(int param);

    private static native int getHdmiEdidVersionSupport_native(int param);

    private static native int getHdmiEdidVer_native(int param);

    private static native int setHdmiEdidVer_native(int param, int param2);

    private static native int removeAdvCallBack_native(int param);

    private static native boolean isHdmiMode_native();

    private static native int sendMessage_native(int param, int param2, int param3);

    private static native int removeCallBack_native(int param);

    private TvPlayerApi() {

    }

    /**
     * Passes all four ints through unchanged and returns the native result.
     */
    public static int addAdvCallBack(int param, int param2, int param3, int param4) {
        return addAdvCallBack_native(param,param2,param3,param4);
    }

    /**
     * Double-checked locking; the private constructor makes this the only way to get an instance.
     */
    public static TvPlayerApi getInstance() {
        if (instance == null) {
            synchronized (TvVideoApi.class) {
                if (instance == null) {
                    instance = new TvPlayerApi();
                }
            }
        }
        return instance;
    }

    static {
        TvLog.d("TvPlayerApi","Load libcom_tcl_tv_jni.so and init "
                +"code url=repo.vendor.example/svn/trunk/tvapi");
        // The try also covers systemInit_native, so a missing symbol in the primary library sends
        // control to the fallback library, which then gets its own init call. The init result is
        // ignored. If both loads fail, the error is only logged, the class still initializes, and
        // later native calls throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("com_ralsadex_tv_jni");
            TvLog.d("TvPlayerApi","Load libcom_tcl_tv_jni.so  OK ,systemInit start!!");
            systemInit_native();
            TvLog.d("TvPlayerApi","systemInit end!! Load libcom_tcl_tv_jni.so and init end");
        } catch(UnsatisfiedLinkError e) {
            TvLog.d("TvPlayerApi","Load libcom_tcl_tv_jni.so failed, try to load libcom_tcl_tv_jni.tcl.so");
            try {
                System.loadLibrary("com_ralsadex_tv_jni.tcl");
                TvLog.d("TvPlayerApi","Load libcom_tcl_tv_jni.tcl.so  OK ,systemInit start!!");
                systemInit_native();
                TvLog.d("TvPlayerApi","systemInit end!! Load libcom_tcl_tv_jni.tcl.so and init end");
            } catch(UnsatisfiedLinkError ide) {
                 TvLog.e("TvPlayerApi","Load libcom_tcl_tv_jni.tcl.so error");
                 ide.printStackTrace();
            }
        }
    }
}
