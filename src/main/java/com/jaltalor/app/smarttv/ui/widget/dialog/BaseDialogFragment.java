/*
 * Base for the app's DialogFragments. Subclasses supply a layout id and bind views in initViews;
 * the base inflates that layout, then clears the dialog window's title and background and sets its
 * animation. It also stops outside touches from closing the dialog. Window size is chosen later
 * through setLayoutMode, whose mode picks a fixed dp size, full screen or 80% of the screen width.
 * onStart applies a dim level only when it differs from 1.0.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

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
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.utils.AppInstance;

/**
 * Description：DialogFragment基类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * -1 falls into the default branch of applyLayoutMode.
     */
    private int layoutMode = -1;
    /**
     * onStart treats 1.0 as leaving the window's dim untouched.
     */
    private float dimAmount = 1.0f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs on the fresh view before the window styling is applied.
        View root = inflater.inflate(getLayoutResId(), container, false);
        initViews(root);
        applyWindowStyle();
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    protected abstract void initViews(View view);

    private void applyWindowStyle() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window attributes are rewritten only for a non-default dim amount.
        if (dimAmount != 1.0f) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
        }
    }

    public abstract int getLayoutResId();

    protected void setLayoutMode(int mode) {
        // Stores the mode before applying it, so a call made before the dialog exists only records
        // the mode.
        this.layoutMode = mode;
        applyLayoutMode();
    }

    protected void applyLayoutMode() {
        // getDialog() is null before the dialog is created; then nothing is resized.
        Dialog dialog = getDialog();
        if (dialog!=null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //获取屏幕宽、高用

            if (layoutMode==0) {
                // Mode 0: a fixed 147 by 76 dp window, converted to pixels with DensityUtils.
                dialog.getWindow().setLayout(DensityUtils.dp2px(AppInstance.get(), 147), DensityUtils.dp2px(AppInstance.get(), 76));
            }else if (layoutMode==1) {
                // Mode 1: a fixed 94 by 79 dp window.
                dialog.getWindow().setLayout(DensityUtils.dp2px(AppInstance.get(), 94), DensityUtils.dp2px(AppInstance.get(), 79));
            }else if (layoutMode==2) {
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // Mode 2: the window fills the screen.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);
            }else {
                //Dialog的宽高
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
