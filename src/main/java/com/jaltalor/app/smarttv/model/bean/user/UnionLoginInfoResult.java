package com.jaltalor.app.smarttv.model.bean.user;

/**
 * Login info stored under a device's union id: {"code":10000,"msg":…,"userInfo":{…}}. userInfo is
 * the JSON object that was uploaded, kept as parsed so that callers can write it out again.
 */
public class UnionLoginInfoResult extends BaseResult {
    private Object userInfo;

    public Object getUserInfo() {
        return userInfo;
    }
}
