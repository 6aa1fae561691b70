package com.jaltalor.app.smarttv.model.bean.vip;

/**
 * Status of a VIP reply: a code and a message.
 */
public class BaseVipResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
