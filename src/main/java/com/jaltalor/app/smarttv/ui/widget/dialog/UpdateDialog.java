/*
 * A full-screen dialog offering an app update. The update and cancel buttons call the
 * ClickListener; the dialog does not dismiss itself or start anything. The caller then calls
 * showProgress and feeds percentages through setProgress, which update both the label and the seek
 * bar.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ProgressDialogBinding;

/**
 * Offers a new app version: update or cancel; after update, the download progress replaces the
 * buttons.
 */
public class UpdateDialog extends Dialog {

    public interface ClickListener {
        void onUpdate();

        void onCancel();
    }

    private final ProgressDialogBinding binding;
    /**
     * May stay null; the button handlers check for that, so a click before setClickListener does
     * nothing.
     */
    private ClickListener clickListener;

    public UpdateDialog(Context context) {
        super(context, R.style.BottomDialog);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.smarttv_view_dialog_update, null, false);
        setContentView(binding.getRoot());
        binding.tvMakeSure.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onUpdate();
        });
        binding.tvCancel.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onCancel();
        });
        // The progress row starts hidden, and focus starts on the update button, so the remote's
        // OK key chooses update.
        binding.llayoutProgress.setVisibility(View.GONE);
        binding.tvMakeSure.requestFocus();
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setMessage(String message) {
        binding.tvDes.setText(message);
    }

    /**
     * Hides the buttons and shows the progress bar at 0.
     */
    public void showProgress() {
        binding.llLayoutBtn.setVisibility(View.GONE);
        binding.llayoutProgress.setVisibility(View.VISIBLE);
        // The maximum is set to 100 here, so values from setProgress read as percentages.
        binding.seekbar.setMax(100);
        setProgress("0%");
    }

    /**
     * @param percent a whole percentage such as "33%"
     */
    public void setProgress(String percent) {
        binding.tvPercent.setText(percent);
        // Keeps only the digits, so "33%" becomes "33" and moves the bar to 33. A null or
        // digit-free string changes only the label.
        String digits = percent == null ? "" : percent.replaceAll("[^0-9]", "");
        if (!digits.isEmpty()) {
            binding.seekbar.setProgress(Integer.parseInt(digits));
        }
    }

    @Override
    public void show() {
        super.show();
        // The window is made to fill the screen after super.show, replacing whatever size the
        // style gave it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
