/*
 * Shows an alert asking the user to turn on the unknown-sources install permission in settings.
 * Confirming passes control to the PermissionCallback, while declining only shows a toast saying
 * the install failed for lack of permission.
 */
package com.jaltalor.updater.apk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Keep;

import com.jaltalor.updater.apk.ToastUtils;

public class InstallPermissionDialog implements InstallPermissionPrompt {

    private final Context context;
    private PermissionCallback callback;

    @Keep
    public InstallPermissionDialog(Context context){
        this.context = context;
    }

    @Override
    public void showPrompt(){
        // Touches outside do not close the alert, but the back key still cancels it, with neither
        // a toast nor a callback.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showToast(context, "没有安装权限，安装失败。");
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Relies on setCallback having been called before the user confirms.
                        callback.onConfirm();
                    }
                })
                .show()
                .setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCallback(PermissionCallback callback){
        this.callback = callback;
    }
}
