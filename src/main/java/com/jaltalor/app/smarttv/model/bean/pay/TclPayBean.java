package com.jaltalor.app.smarttv.model.bean.pay;

/**
 * Reply of the TV vendor's pay host: {"code":0,"msg":…,"data":{"qrcode_url":…}}; code 0 is success
 * and the URL is what the QR code shows.
 */
public class TclPayBean {
    private int code;
    private String msg;
    private Data data;

    public boolean hasSuccess() {
        return code == 0 && data != null;
    }

    public String getMsg() {
        return msg;
    }

    public String getQrcodeUrl() {
        return data == null ? null : data.qrcode_url;
    }

    private static class Data {
        private String qrcode_url;
    }
}
