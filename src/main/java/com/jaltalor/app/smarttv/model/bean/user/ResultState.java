/*
 * Contract for response beans that can report whether their request succeeded, plus a shared
 * success code.
 */
package com.jaltalor.app.smarttv.model.bean.user;

public interface ResultState {
    int COMMON_CODE_SUCCESS = 10000;//通用接口的返回码: 成功

    //是否请求成功
    boolean hasSuccess();
}
