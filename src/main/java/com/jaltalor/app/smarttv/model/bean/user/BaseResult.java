package com.jaltalor.app.smarttv.model.bean.user;

import java.io.Serializable;

/**
 * Envelope of the app's own API replies: {"code":10000,"msg":"…","result":…}. Subclasses hold the
 * result; a few override hasSuccess with another success code.
 */
public class BaseResult implements ResultState, Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public boolean hasSuccess() {
        return code == COMMON_CODE_SUCCESS;
    }
}
