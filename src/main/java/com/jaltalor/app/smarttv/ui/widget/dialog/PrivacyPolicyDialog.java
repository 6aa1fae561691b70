/*
 * Privacy-consent dialog with OK and cancel buttons and a message holding two tappable policy
 * links; the back key cannot cancel it. OK dismisses the dialog, records consent with
 * PrivacyManager and calls onAccepted. Cancel records refusal and calls onDeclined without
 * dismissing. The links open in WebViewActivity, and key handling lets a remote step through the
 * links, with focus moving on to the OK button after the last one. Subclasses react through the
 * two empty hooks.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.ui.activity.webview.WebViewActivity;
import com.jaltalor.app.smarttv.utils.DialogUtils;

/**
 * Description：隐私政策弹框
 */

public class PrivacyPolicyDialog extends Dialog{

    /**
     * Used as the starting point for the policy web pages.
     */
    private final Activity activity;
    private View okView;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity, R.style.PrivacyPolicyDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        initViews();
        // The back key cannot close it; only the buttons act.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtils.setDialogSize(this, 400, -1);
    }

    private void initViews() {
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
        okView = findViewById(R.id.tv_ok);
        okView.setOnClickListener(this::onOkClicked);
        // OK starts with focus.
        findViewById(R.id.tv_ok).requestFocus();

        setupPolicyText(findViewById(R.id.tv_message));

    }

    private void onCancelClicked(View v) {
        PrivacyManager.getInstance().deny();
        // The dialog is not dismissed on refusal; the onDeclined hook decides what follows.
        onDeclined();
    }

    private void onOkClicked(View v) {
        // Dismissed before consent is recorded and the hook runs.
        dismiss();
        PrivacyManager.getInstance().grant();
        onAccepted();
    }

    private void setupPolicyText(final TextView messageTextView) {
        messageTextView.setHighlightColor(0xDDF43D33);
        final String text = getContext().getString(R.string.tips_privacy_policy);
        final SpannableString spannable = new SpannableString(text);
        // The first 《…》 pair, brackets included, becomes the user-agreement link and the last pair
        // the privacy-policy link; in "read 《A》 and 《B》" they cover 《A》 and 《B》. A missing bracket
        // gives index -1, and setSpan then throws.
        spannable.setSpan(new LinkSpan(this::openUserPolicy), text.indexOf("《"), text.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new LinkSpan(this::openPrivacyPolicy), text.lastIndexOf("《"), text.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        messageTextView.setText(spannable);
        messageTextView.setMovementMethod(new LinkMovementMethod() {
            @Override
            protected boolean down(final TextView textView, final Spannable buffer) {
                boolean down = super.down(textView, buffer);
                // When down() finds no further link to move to, focus jumps to the OK button so
                // the remote is not held inside the text.
                if (!down) {
                    okView.requestFocus();
                }
                return down;
            }
        });
        // Entering the text with focus fires a synthetic up key, so the movement method places its
        // selection on a link at once.
        messageTextView.setOnFocusChangeListener((v, hasFocus) -> onLinkFocusChanged(messageTextView, v, hasFocus));
    }

    private void openUserPolicy(View v) {
        WebViewActivity.start(activity, "https://www.tvapp.example/policy/user_agreement.html");
    }

    private void openPrivacyPolicy(View v) {
        WebViewActivity.start(activity, "https://www.tvapp.example/policy/privacy_policy.html");
    }

    private static void onLinkFocusChanged(TextView textView, View v, boolean hasFocus) {
        // Acts only on gaining focus; losing focus changes nothing.
        if (hasFocus) {
            // A down event through onKeyDown followed by an up event through onKeyUp.
            textView.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            textView.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        }
    }

    /**
     * Adapts a click listener to ClickableSpan so method references can serve as link handlers.
     */
    private static class LinkSpan extends ClickableSpan {

        private final View.OnClickListener clickListener;

        public LinkSpan(final View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(@NonNull final View widget) {
            clickListener.onClick(widget);
        }
    }

    /**
     * Hook called after refusal is recorded; empty here.
     */
    protected void onDeclined() {

    }

    /**
     * Hook called after the dialog is dismissed and consent is recorded; empty here.
     */
    protected void onAccepted() {

    }
}
