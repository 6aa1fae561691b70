/*
 * Receives either a VIP bean or a failure message.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.user.VipBean;

public interface VipCallback {
    void onVip(VipBean vipBean);

    void onFailure(String error);
}
