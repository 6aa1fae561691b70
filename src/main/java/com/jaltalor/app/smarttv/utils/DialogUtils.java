/*
 * Sizes a dialog's window to fit its content within a cap. The decor view is measured with AT_MOST
 * limits taken from the dp arguments, or from the screen size when an argument is not positive.
 * The window layout is then fixed to the measured size.
 */
package com.jaltalor.app.smarttv.utils;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 描述: 设置Dialog大小工具
 */
public class DialogUtils {

  /**
   * 设置弹窗的大小
   *
   * @param dialog         弹窗
   * @param widthInDp      弹窗的最大宽度，单位dp，不大于0时使用屏幕宽度
   * @param heightInDp     弹窗的最大高度，单位dp，不大于0时使用屏幕高度
   */
  public static void setDialogSize(Dialog dialog, int widthInDp, int heightInDp) {
    if (dialog == null || dialog.getWindow() == null) {
      return;
    }
    View rootView = dialog.getWindow().getDecorView();
    DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

    int widthPx = dm.widthPixels;
    int heightPx = dm.heightPixels;
    if (widthInDp > 0) {
      // At density 2, a 300dp argument caps the width at 600px.
      widthPx = CommonUtils.dp2px(widthInDp);
    }
    if (heightInDp > 0) {
      heightPx = CommonUtils.dp2px(heightInDp);
    }

    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.AT_MOST);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.AT_MOST);
    rootView.measure(widthMeasureSpec, heightMeasureSpec);
    // 获取宽高
    int measuredWidth = rootView.getMeasuredWidth();
    int measuredHeight = rootView.getMeasuredHeight();
    // A zero measurement in either direction leaves the window's layout untouched.
    if (measuredWidth > 0 && measuredHeight > 0) {
      dialog.getWindow().setLayout(measuredWidth, measuredHeight);
    }
  }
}
