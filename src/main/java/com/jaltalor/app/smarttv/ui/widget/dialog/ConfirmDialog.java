/*
 * Full-screen dialog with a title and two text buttons that reports the user's choice to a
 * ConfirmListener. The constructor binds the views and puts focus on the confirm button. setTitle
 * and setButtonTexts change text only for non-empty input. A click calls onConfirm or onCancel
 * depending on the button and leaves dismissing to the listener.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

/**
 * 自定义Dialog - BottomDialog
 */

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Keeps the context as passed, which may differ from the unwrapped Activity the dialog is
     * built on.
     */
    private Context context;
    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(unwrapActivity(context), R.style.BottomDialog);
        this.context = context;
        // Inflated with the context as given, while the dialog itself is built on the unwrapped
        // Activity.
        View root = LayoutInflater.from(context).inflate(R.layout.smarttv_view_dialog_presentation, null);
        initViews(root);
        setContentView(root);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    private void initViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        confirmView = root.findViewById(R.id.tv_make_sure);
        cancelView = root.findViewById(R.id.tv_cancel);


        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Confirm starts with focus, so the remote's OK key confirms unless the user moves first.
        confirmView.requestFocus();
    }

    public void setTitle(String title) {
        // A null or empty title keeps the layout's own title text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }

    public void setButtonTexts(String leftText, String rightText) {
        // Both texts must be non-empty, otherwise neither button changes; the left text goes to
        // cancel and the right text to confirm.
        if (TextUtils.isEmpty(rightText) || TextUtils.isEmpty(leftText)) {
            return;
        }
        confirmView.setText(rightText);
        cancelView.setText(leftText);

        // Focus returns to confirm after relabelling.
        confirmView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static Activity unwrapActivity(Context context) {
        // Follows ContextWrapper base contexts to an Activity, returning null when there is none.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


    @Override
    public void show() {
        super.show();
        // Done after super.show(): the window is stretched to match parent both ways and the decor
        // padding is cleared.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // With no listener the buttons do nothing and the dialog stays open.
        if (listener == null) {
            return;
        }
        // Buttons are matched by identity against the views bound in initViews.
        if (v == confirmView) {
            listener.onConfirm();
        } else if (v == cancelView) {
            listener.onCancel();
        }
    }


    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
