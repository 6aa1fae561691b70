/*
 * Gathers JNI declarations for system functions: power, standby and suspend, network wake-up,
 * special modes, the clock and little panel, projector controls, serial I/O, system attributes and
 * authorization, LEDs and menu language. Most natives are private. The two backlight wrappers and
 * getInstance are the only methods with Java bodies, while the projector, serial and upgrade
 * natives are public and reached directly. Instances come from a lazily created, volatile
 * singleton.
 */
package com.ralsadex.tosapi.atv;

import com.ralsadex.tvmanager.vo.ClockTimeInfo;
import com.ralsadex.tvmanager.vo.ExternalDeviceInfo;

public class TvFunctionApi {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile TvFunctionApi instance;
    private native int getSystemEnergySave_native(int id);

    private native int cancelPowerOff_native();

    private native int setNetworkInfo_native(int type,String info);
    private native int setNetworkconnecttype_native(int type);
    private native int setNetworkconnectstatus_native(int type,int status);
    private native int networkNotify_native(int type,int status);
    private native boolean getNetworkWakeupMode_native(int type);
    private native int setNetworkWakeupMode_native(int type,boolean enable);
    /**
     * The only static native in this class, so it can be called without an instance.
     */
    private static native int setOsdAttribute_native(int key,int value);
    private native int powerOff_native(int mode);

    private native boolean updateSpecialMode_native(int mode,boolean enable);
    private native boolean setSpecialMode_native(int mode,boolean enable);
    private native boolean getSpecialMode_native(int mode);
    private native int resetDefault_native();
    private native int readyForReboot_native();

    private native void setAutoStandbyMode_native(int mode);
    private native int getAutoStandbyMode_native();

    private native boolean isClockMount_native();

    private native boolean getClockBrightState_native ();
    private native void setClockBrightState_native (boolean bright);

    private native void setClockTime_native(ClockTimeInfo time);
    private native void setClockAutoNettimeEnable_native(boolean enable);
    private native boolean getClockAutoNettimeEnable_native();

    private native int startUpgradeLittlePanel_native(String path);
    private native String sendMsgtoLittlePanel_native(int type,String message);

    private native boolean getPowerBacklightSate_native();
    /**
     * The natives from here through frc_upgrade_native are public and have no Java wrapper, so
     * callers reach the native layer directly; setProjectorDisplay_native is the one private
     * member in this run.
     */
    public native void setProjectorElecFocus_native(int direction,int step);
    public native int getProjectorBacklight_native();
    public native void setProjectorBacklight_native(int value);
    public native int getProjectorDisplay_native();
    private native void setProjectorDisplay_native(int value);
    public native void setProjectorKeystoneJustFunc_native(int func);
    public native void setProjectorKeystoneJustMode_native(int mode);
    public native int getProjectorKeystoneJustMode_native();
    public native void projectorKeystoneCorrection_native(int mode,int x,int y);
    /**
     * serial_open returns an int, and serial_read, serial_write and serial_close each take an int
     * fd. serial_read returns a byte array and serial_write takes one.
     */
    public native void serial_close(int fd);
    public native int serial_open(int port,int baudRate,int dataBits,int stopBits,int parity);
    public native byte[] serial_read(int fd);
    public native int serial_write(int fd,byte[] data);
    public native int frc_upgrade_native(String path);

    /**
     * Attributes are keyed by String and carried as raw bytes in both directions.
     */
    private native int setSystemAttribute_native(String key,byte[] value);
    private native byte[] getSystemAttribute_native(String key);

    private native int systemLogout_native();
    private native int systemAuthorized_native(String token);
    private native String systemCertconfig_native();
    private native int native_PowerSuspendGetSupportStatus();
    private native int native_PowerSuspendSetOnoffStatus(boolean enable);
    /**
     * The v2 variant adds a mode argument to the on/off setter; the getters take no arguments.
     */
    private native int native_PowerSuspendSetOnoffStatus_v2(boolean enable,int mode);
    private native boolean native_PowerSuspendGetOnoffStatus();
    private native boolean native_PowerSuspendGetUsbDeviceResumingStatus();
    private native int native_PowerSuspendGetCurrentWorkMode();
    private native int sitaTerminate_native();

    private native void setHbbtvOn_native(boolean enable);
    private native boolean isHbbtvOn_native();
    private native void setHbbtvCookieOn_native(boolean enable);
    private native boolean isHbbtvCookieOn_native();

    private native int  getPanelDisplayExtend_native(int type);
    private native int  setPanelDisplayExtend_native(int type,int value,int saveDb);

    private native void setIpepgGuideSwitch_native(boolean enable);
    private native boolean getIpepgGuideSwitch_native();

    private native ExternalDeviceInfo getExternalDeviceInfo_native(int type,int index);
    private native int getClockState_native();
    private native void setClockState_native(int state);
    private native int setUserDefinedLogo_native(String path);

    /**
     * The getter returns an int array for a type and index, and the setter takes a mode plus an
     * int array for the same pair.
     */
    private native int[] getLedWorkingMode_native(int type,int index);
    private native int setLedWorkingMode_native(int type,int index,int mode,int[] values);
    private native String getDivxRegcode_native();
    private native String getDivxDeactivecode_native();
    private native int getMenuLanguage_native();
    private native void setMenuLanguage_native(int language);

    private native void setPowerBacklight_native(boolean enable);
    private native void setPowerOnBacklight_native(boolean enable);
    /**
     * Passes the flag straight to the native and keeps no state in Java.
     */
    public void setPowerBacklight(boolean enable) {
        setPowerBacklight_native(enable);
    }
    /**
     * Reads through getPowerBacklightSate_native, which is declared higher up beside the projector
     * natives.
     */
    public boolean getPowerBacklight() {
        return getPowerBacklightSate_native();
    }

    /**
     * Double-checked locking. TvFunctionApi declares no constructor, so this calls the implicit
     * public one.
     */
    public static TvFunctionApi getInstance() {
        if (instance == null) {
            synchronized (TvFunctionApi.class) {
                if (instance == null)
                    instance = new TvFunctionApi();
            }
        }
        return instance;
    }
}
