/*
 * Confirmation dialog with a cancel button and an ensure button, whose clicks are forwarded to an
 * EnsureListener. Message and button texts come from the optional "message", "left" and "right"
 * arguments, read once the layout is inflated, and the cancel button takes initial focus.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.base.BaseDialogFragment;

public class EnsureDialog extends BaseDialogFragment {

    private TextView cancelButton;
    private TextView messageView;

    private EnsureListener callback;
    private TextView ensureButton;

    /**
     * The click handlers read this field at click time, so the listener may be set before or after
     * inflation; with none set, clicks do nothing.
     */
    public void setListener(EnsureListener listener) {
        callback = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_ensure;
    }

    @Override
    protected void onViewInflated(View view) {
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        ensureButton = (TextView) view.findViewById(R.id.tv_ensure);
        messageView = (TextView) view.findViewById(R.id.tv_message);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The message is set whenever its key exists, even if its value is empty or null. The
            // button texts below keep the layout defaults when empty.
            if (bundle.containsKey("message")) {
                String message = bundle.getString("message");
                messageView.setText(message);
            }
            if (bundle.containsKey("left")) {
                String text = bundle.getString("left");
                if (!TextUtils.isEmpty(text))
                    cancelButton.setText(text);
            }
            if (bundle.containsKey("right")) {
                String text = bundle.getString("right");
                if (!TextUtils.isEmpty(text))
                    ensureButton.setText(text);
            }
        }
        // Clicks only notify the callback; these handlers do not dismiss the dialog themselves.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCancel();
            }
        });
        ensureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onEnsure();
            }
        });
        cancelButton.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        setSizeType(0);
    }
}
