/*
 * Base for dialog fragments that show the layout from getLayoutId inside a ThemedDialog built with
 * the fragment's theme. onCreateView inflates the root, hands it to onViewInflated and then
 * applies the window defaults. getDialog() is non-null there because DialogFragment creates the
 * dialog before it asks for the view. Sizing follows sizeType through setSizeType and
 * applyWindowSize, which act only while a dialog exists. onStart writes a custom dim amount when
 * one differs from 1.
 */
package com.jaltalor.app.smarttv.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.base.dialog.ThemedDialog;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.utils.AppInstance;

/**
 * 对话框 Fragment 基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * -1 matches none of the numbered cases, so until setSizeType is called applyWindowSize falls
     * to the 80%-width default.
     */
    private int sizeType = -1;
    /**
     * 1 means the window's dim amount is left as the theme set it; onStart writes it only when the
     * value differs.
     */
    private float dimAmount = 1f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(root);
        applyWindowDefaults();
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ThemedDialog(requireContext(), getTheme());
    }

    /** 应用默认窗口属性：透明背景、无标题、窗口动画、点击外部不取消 */
    private void applyWindowDefaults() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialogAnim;
        getDialog().setCanceledOnTouchOutside(false);
    }

    protected abstract void onViewInflated(View view);

    @Override
    public void onStart() {
        super.onStart();
        if (dimAmount != 1.0f) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            window.setAttributes(params);
        }
    }

    public abstract int getLayoutId();

    /**
     * 设置窗口尺寸类型
     * @param sizeType 0=147x76dp 1=94x79dp 2=匹配父 3=180x80dp 4=自定义 其他=屏幕宽度80%
     */
    protected void setSizeType(int sizeType) {
        this.sizeType = sizeType;
        // Passes 0 x 0, so calling this with 4 never reaches the custom branch and falls through
        // to the 80% default. Type 4 needs applyWindowSize with non-zero sizes.
        applyWindowSize(0, 0);
    }

    /**
     * 应用窗口尺寸（sizeType=4 时生效自定义宽高）
     * @param width  宽度 dp
     * @param height 高度 dp
     */
    protected void applyWindowSize(int width, int height) {
        Dialog dialog = getDialog();
        // Does nothing before the dialog exists or after it is gone, so a call made too early
        // leaves the size unchanged.
        if (dialog != null) {
            // The screen metrics are read only by the default branch. On a display 1920 px wide it
            // sets a width of 1536 px and a wrap-content height.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each fixed size is given in dp and converted to pixels through DensityUtils with the
            // application context.
            if (sizeType == 0) {
                dialog.getWindow().setLayout(DensityUtils.dp2px(AppInstance.get(), 147.0f),
                        DensityUtils.dp2px(AppInstance.get(), 76.0f));
            } else if (sizeType == 3) {
                dialog.getWindow().setLayout(DensityUtils.dp2px(AppInstance.get(), 180.0f),
                        DensityUtils.dp2px(AppInstance.get(), 80.0f));
            } else if (sizeType == 1) {
                dialog.getWindow().setLayout(DensityUtils.dp2px(AppInstance.get(), 94.0f),
                        DensityUtils.dp2px(AppInstance.get(), 79.0f));
            } else if (sizeType == 4 && width != 0 && height != 0) {
                // Reached only when both sizes are non-zero; sizeType 4 with a zero width or
                // height drops to the 80% default.
                dialog.getWindow().setLayout(DensityUtils.dp2px(AppInstance.get(), width),
                        DensityUtils.dp2px(AppInstance.get(), height));
            } else if (sizeType == 2) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
            } else {
                // 默认 80% 屏幕宽度，高度自适应内容
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8),
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
