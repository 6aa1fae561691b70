/*
 * Lazily creates one process-wide object holding private JNI declarations for the parental rating,
 * content lock level, front panel, installation, input-source and system locks, plus a system
 * password passed as an int. getInstance is the only public member.
 */
package com.ralsadex.tosapi.atv;

public class TvLockApi {
    private static volatile TvLockApi instance ;

    private native void cleanAllLock_native();

    private native int getParentalControlRating_native();

    private native int setParentalControlRating_native(int param);

    private native int setContentLockLevel_native(int param);

    private native void setFrontPanelLock_native(boolean param);

    private native boolean isFrontPanelLock_native();

    private native void setInstallationLock_native(boolean param);

    private native boolean isInstallationLock_native();

    private native void setInputSourceLock_native(int param, boolean value);

    private native boolean isInputSourceLock_native(int param);

    private native boolean isInputSourceTempUnLock_native(int param);

    private native boolean checkSystemPassword_native(int param);

    private native void setSystemPassword_native(int param);

    private native int getSystemPassword_native();

    private native boolean isSystemLock_native();

    private native void setSystemLock_native(boolean param);

    private native int getContentLockLevel_native();

    private TvLockApi() {

    }

    /**
     * Double-checked locking on the class object; the volatile field makes sure other threads see
     * the instance only after it is fully built.
     */
    public static TvLockApi getInstance() {
        if (instance == null) {
            synchronized (TvLockApi.class) {
                if (instance == null) {
                    instance = new TvLockApi();
                }
            }
        }
        return instance;
    }

}
