/*
 * Two-button message dialog. Its texts travel in fragment arguments, while the nested Builder sets
 * its focus choice, cancelable flag and click listeners on the instance itself. Builder.build()
 * writes the three texts under the arg.* keys, then stores focus and listeners in fields. Once the
 * base class inflates the layout, onViewInflated reads the arguments into the views, attaches the
 * stored listeners and focuses one button. A listener setter called before inflation only stores
 * the listener, so the later onViewInflated call is what wires the buttons.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.base.BaseDialogFragment;
import com.jaltalor.app.smarttv.ui.base.fragment.args.FragmentArgsBuilder;

public class CommonDialog extends BaseDialogFragment {
    private TextView messageView;
    private String message;

    private TextView leftButton;

    private String leftText;

    private TextView rightButton;
    private String rightText;

    /**
     * Kept in fields so that listeners given before the views exist can be attached in
     * onViewInflated.
     */
    private View.OnClickListener leftClickListener, rightClickListener;
    /**
     * Defaults to left here, but Builder always passes its own flag, which defaults to false.
     */
    private boolean focusLeft = true;

    public CommonDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void onViewInflated(View view) {
        leftButton = (TextView) view.findViewById(R.id.tv_left_button);
        rightButton = (TextView) view.findViewById(R.id.tv_right_button);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        // Runs after the three views are found, since readArguments writes straight into them.
        readArguments();
        // Re-applies the listeners stored by Builder.build(), which ran while the buttons were
        // still null and so could only keep them in fields; a null listener leaves that button
        // without one.
        setLeftClickListener(leftClickListener);
        setRightClickListener(rightClickListener);
        applyTexts();
        if (focusLeft)
            leftButton.requestFocus();
        else
            rightButton.requestFocus();
    }

    private void applyTexts() {
        if (!TextUtils.isEmpty(message))
            messageView.setText(message);
        if (!TextUtils.isEmpty(leftText))
            leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText))
            rightButton.setText(rightText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested again on every resume, so returning to the dialog restores the chosen
        // button. When focusLeft is true but leftButton is null, the else branch still tries the
        // right button.
        if (focusLeft && leftButton != null)
            leftButton.requestFocus();
        else if (rightButton != null)
            rightButton.requestFocus();
    }

    private void readArguments() {
        final Bundle args = getArguments();
        // With no arguments, all three views keep the layout's own texts.
        if (args == null) return;

        // Empty or missing values are skipped so the layout default stays; these keys must match
        // the ones written in Builder.build().
        final String msg = args.getString("arg.message", "");
        if (!TextUtils.isEmpty(msg))
            messageView.setText(msg);

        final String left = args.getString("arg.leftButton");
        if (!TextUtils.isEmpty(left))
            leftButton.setText(left);

        final String right = args.getString("arg.rightButton");
        if (!TextUtils.isEmpty(right))
            rightButton.setText(right);
    }

    public void setFocusLeft(boolean left) {
        focusLeft = left;
    }

    private void setLeftClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored and does not clear one set earlier.
        if (clickListener == null) return;

        leftClickListener = clickListener;
        // Before inflation the button is null, so only the field is set; onViewInflated attaches
        // the wrapped listener later.
        if (leftButton != null)
            leftButton.setOnClickListener(new com.jaltalor.app.smarttv.utils.utils.ClickListener(clickListener));
    }

    private void setRightClickListener(View.OnClickListener clickListener) {
        if (clickListener == null) return;

        rightClickListener = clickListener;
        if (rightButton != null)
            rightButton.setOnClickListener(new com.jaltalor.app.smarttv.utils.utils.ClickListener(clickListener));
    }

    @Override
    public void onStart() {
        super.onStart();
        setSizeType(3);
    }

    /**
     * Collects options and returns the one CommonDialog created together with this Builder,
     * configured by build().
     */
    public static class Builder {

        private String message;

        private String leftText;

        private String rightText;

        /**
         * Unlike the dialog's own field, this defaults to false, so without setFocusLeft(true) the
         * built dialog focuses the right button.
         */
        private boolean focusLeft;

        private View.OnClickListener leftClickListener, rightClickListener;

        /**
         * Passed to the fragment's setCancelable in build(); stays true unless changed.
         */
        private boolean cancelable = true;

        private final CommonDialog dialog = new CommonDialog();

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setFocusLeft(boolean focusLeft) {
            this.focusLeft = focusLeft;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setLeftClickListener(View.OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        /**
         * Texts go into the argument bundle under the keys readArguments expects, which skips any
         * that are empty or missing. Focus, cancelable and listeners are set directly on the
         * instance, not in arguments.
         */
        public CommonDialog build() {
            final CommonDialog commonDialog = (CommonDialog) dialog.argsBuilder()
                    .put("arg.message", message)
                    .put("arg.leftButton", leftText)
                    .put("arg.rightButton", rightText)
                    .build();
            commonDialog.setFocusLeft(focusLeft);
            commonDialog.setCancelable(cancelable);
            commonDialog.setLeftClickListener(leftClickListener);
            commonDialog.setRightClickListener(rightClickListener);
            return commonDialog;
        }
    }

    /**
     * Returns a new FragmentArgsBuilder bound to this dialog; Builder.build() uses it to attach
     * the text arguments.
     */
    public final FragmentArgsBuilder<CommonDialog> argsBuilder() {
        return new FragmentArgsBuilder<>(this);
    }

}
