package com.jaltalor.app.smarttv.model.bean.user;

/**
 * Reply to an SMS code request: ret 0 when the code was sent.
 */
public class LoginVerifyCode {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
