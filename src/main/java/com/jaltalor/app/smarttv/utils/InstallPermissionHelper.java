/*
 * On API 26 and later, checks whether this app may install packages. If it may not, a dialog is
 * shown: confirm opens the system unknown-sources setting for this package, and cancel shows a
 * failure toast. The boolean result tells the caller whether permission was missing.
 */
package com.jaltalor.app.smarttv.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

/**
 * 描述: 安装权限检查帮助类
 */
public class InstallPermissionHelper {

  /**
   * 检查安装未知来源应用的权限，没有权限时弹窗提示
   * @return 没有授权时返回true，已授权返回false
   */
  public static boolean checkInstallPermission(final Context context) {
    // Below API 26 the check is skipped and false is returned.
    boolean flag = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      boolean b = context.getPackageManager().canRequestPackageInstalls();
      if (!b) {
        flag = true;
        Log.i("ApkUpdateTAG", "checkPermission()");
        // The dialog is shown before returning true, so the result does not wait for the user's
        // choice.
        showInstallPermissionDialog(context);
      }
    }
    return flag;
  }

  /**
   * 打开安装未知来源权限设置
   */
  private static void showInstallPermissionDialog(final Context context) {
    // setCanceledOnTouchOutside is applied to the dialog returned by show(), so a touch outside
    // the dialog does not close it.
    new AlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(context, "没有安装权限，安装失败。", Toast.LENGTH_SHORT).show();
          }})
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The unknown-sources settings action exists only from API 26, matching the check that
            // shows this dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              Uri packageUri = Uri.parse("package:" + context.getPackageName());
              Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
              context.startActivity(intent);
            }
          }
        })
        .show()
        .setCanceledOnTouchOutside(false);
  }

}
