/*
 * Contract for results that report success; 10000 is the shared success code.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

public interface ResultState {
    int COMMON_CODE_SUCCESS = 10000;

    boolean hasSuccess();
}
