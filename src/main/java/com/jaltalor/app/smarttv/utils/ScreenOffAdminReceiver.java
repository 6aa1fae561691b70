/*
 * Device-admin callback that shows one toast when the app's administrator rights are granted and
 * another when they are revoked.
 */
package com.jaltalor.app.smarttv.utils;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOffAdminReceiver extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        ToastUtils.showToast("设备管理器使能");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        ToastUtils.showToast("设备管理器没有使能");
    }
}
