/*
 * Parses the status the TV polls for a QR code. It answers whether the call succeeded, whether the
 * code is invalid, whether it has been scanned, and whether the login or pay payloads have
 * arrived. hasSuccess is overridden to treat code 0 as success, not the 10000 that ResultState
 * names.
 */
package com.jaltalor.app.smarttv.model.bean.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 类描述：电视端轮询上锁机状态
 * 0:未扫码
 */
public class QRCodeStatusResult extends BaseResult {
    private QRCodeStatus data;

    @Override
    public boolean hasSuccess() {
        return getCode() == 0;
    }

    public boolean hasQRCodeInvalid() {
        // Only the exact code 41001 makes this true; any other failure code leaves it false.
        return getCode() == 41001;
    }

    /**
     * Returns "" instead of null when data, cmdData or userLogin is missing or empty, so callers
     * can rely on an isEmpty check alone.
     */
    public String getUserLogin() {
        //noinspection ConstantConditions
        return null == data || null == data.cmdData || TextUtils.isEmpty(data.cmdData.userLogin)
                ? "" : data.cmdData.userLogin;
    }

    public String getPay() {
        //noinspection ConstantConditions
        return null == data || null == data.cmdData || TextUtils.isEmpty(data.cmdData.pay)
                ? "" : data.cmdData.pay;
    }

    /**
     * Any non-zero status counts as scanned. A missing data object counts as not scanned.
     */
    public boolean isScanQRCode() {
        return null != data && data.status != 0;
    }

    /**
     * Needs both conditions: user_login must be listed in wait_cmds and its payload must be
     * non-empty. A filled payload whose command is not listed still gives false.
     */
    public boolean isContainsLoginMsg() {
        return null != data
                && null != data.waitCmd
                && Arrays.asList(data.waitCmd).contains("user_login")
                && null != data.cmdData
                && !TextUtils.isEmpty(data.cmdData.userLogin);
    }

    public boolean isContainsPayMsg() {
        return null != data
                && null != data.waitCmd
                && Arrays.asList(data.waitCmd).contains("pay")
                && null != data.cmdData
                && !TextUtils.isEmpty(data.cmdData.pay);
    }

    /**
     * Returns true if any listed command lacks its payload. For example, wait_cmds [user_login,
     * pay] with only userLogin filled returns true because of pay. Unknown command names never
     * cause waiting, and a missing or empty list returns false.
     */
    public boolean isNeedWaitCmdData() {
        if (null == data || null == data.waitCmd || data.waitCmd.length == 0) {
            return false;
        }
        String[] cmds = data.waitCmd;
        CmdData cmdData = data.cmdData;
        //发起了什么操作就看对应的命令包内容是否完整,不完整就继续等待
        boolean needWait = false;
        for (String cmd : cmds) {
            if (("user_login".equals(cmd) && (null == cmdData || TextUtils.isEmpty(cmdData.userLogin))) ||
                    ("pay".equals(cmd) && (null == cmdData || TextUtils.isEmpty(cmdData.pay)))) {
                needWait = true;
            }
        }
        return needWait;
    }

    /**
     * Gson fills waitCmd and cmdData from the JSON keys wait_cmds and cmd_data through
     * SerializedName.
     */
    public static class QRCodeStatus {
        private int status;
        private String text;
        @SerializedName("wait_cmds")
        private String[] waitCmd;
        @SerializedName("cmd_data")
        private CmdData cmdData;
    }

    public static class CmdData {
        @SerializedName("user_login")
        private String userLogin;
        private String pay;

        public String getUserLogin() {
            return userLogin;
        }

        public void setUserLogin(String userLogin) {
            this.userLogin = userLogin;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }
    }
}
