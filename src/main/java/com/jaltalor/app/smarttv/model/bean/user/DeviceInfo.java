/*
 * Pairs a device name with a login time string, both set by its only constructor.
 */
package com.jaltalor.app.smarttv.model.bean.user;

/**
 * 设备数据类。
 */
public class DeviceInfo {

    public String deviceName;
    public String loginTime;

    public DeviceInfo(String deviceName,String loginTime){
        this.deviceName = deviceName;
        this.loginTime = loginTime;
    }
}
