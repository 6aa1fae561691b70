/*
 * Drives a TV login screen with two paths side by side: a QR code requested on load and shown when
 * QRCodeViewModel delivers it, and a phone flow where an on-screen or remote keypad fills an
 * 11-digit number, a submit press asks PhoneLoginViewModel for a code, and a second press sends
 * the 6-digit code. Which input the keypad edits depends on whether layoutPhoneInput or
 * verifyCodeView is visible. The submit label picks which request a press sends, so the two must
 * change together. Both login results meet in finishWithResult, which closes the screen on
 * success. A delayed task returns to phone entry if the code is not used in time.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityNewLoginBinding;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.webview.WebViewActivity;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.viewmodel.PhoneLoginViewModel;
import com.jaltalor.app.smarttv.viewmodel.QRCodeViewModel;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.rxcore.RxMessage;

/**
 * Login by phone verification code or by scanning a QR code.
 */
public class LoginActivity
        extends TVAppBaseActivity<QRCodeViewModel, ActivityNewLoginBinding> {

    private PhoneLoginViewModel phoneLoginViewModel;
    /**
     * Posted on verifyCodeView each time a code is sent. It restores the label that makes submit
     * request a code, shows phone entry again and keeps the typed number, so submit is re-enabled
     * for that number. If the code view is no longer visible it does nothing.
     */
    private final Runnable expireVerifyCodeTask = new Runnable() {
        @Override
        public void run() {
            if (binding.verifyCodeView.getVisibility() == View.VISIBLE) {
                binding.tvSubmit.setText("获取验证码");
                binding.layoutPhoneInput.setVisibility(View.VISIBLE);
                binding.verifyCodeView.setVisibility(View.INVISIBLE);
                binding.tvVerifyHint.setVisibility(View.INVISIBLE);
                updateSubmitState(true);
                ToastUtils.show(getString(R.string.verify_code_expired));
            }
        }
    };

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // All four observers take this activity as lifecycle owner. Code delivery goes to
        // onVerifyCodeSent, and both login results go to finishWithResult through the two small
        // wrappers below.
        phoneLoginViewModel = getViewModel(PhoneLoginViewModel.class);
        phoneLoginViewModel.getVerifyCodeLiveData().observe(this, verifyCodeObserver());
        phoneLoginViewModel.getLoginResultLiveData().observe(this, this::onPhoneLoginResult);
        viewModel.getQrCodeLiveData().observe(this, qrCodeObserver());
        viewModel.getLoginStatusLiveData().observe(this, this::onQrLoginResult);
    }

    /**
     * The boolean only changes the tracked login title and whether the event-bus message is
     * posted.
     */
    private void onPhoneLoginResult(Resource<Boolean> resource) {
        finishWithResult(resource, true);
    }

    private void onQrLoginResult(Resource<Boolean> resource) {
        finishWithResult(resource, false);
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // The QR code is requested on every load, independent of the phone flow. Submit starts
        // disabled because the phone field is empty.
        viewModel.requestQrCode("login");
        binding.tvNum2.requestFocus();
        binding.tvSubmit.setText("获取验证码");
        updateSubmitState(true);
    }

    @Override
    protected void initData() {
        super.initData();
        FocusUtils.bindFocusEffect(
                binding.tvNum1, binding.tvNum2, binding.tvNum3,
                binding.tvNum4, binding.tvNum5, binding.tvNum6,
                binding.tvNum7, binding.tvNum8, binding.tvNum9,
                binding.tvNum0, binding.tvClear, binding.tvDelete, binding.tvSubmit);
        binding.tvUserAgreement.setOnClickListener(new ClickListener(this::onAgreementClick));
        binding.tvPrivacyPolicy.setOnClickListener(new ClickListener(this::onPrivacyPolicyClick));
        binding.tvDelete.setOnClickListener(this::onDeleteClick);
        binding.tvClear.setOnClickListener(new ClickListener(this::onClearClick));
        binding.tvSubmit.setOnClickListener(new ClickListener(this::onSubmitClick));
    }

    private void onAgreementClick(View view) {
        TraceReporter.trackEvent(TraceEvent.LOGIN_USER_SERVICE_AGREEMENT, null, new Pair[0]);
        WebViewActivity.start(this, "https://www.legal-docs.example/user-agreement.html");
    }

    private void onPrivacyPolicyClick(View view) {
        TraceReporter.trackEvent(TraceEvent.LOGIN_PRIVACY_POLICY, null, new Pair[0]);
        WebViewActivity.start(this, "https://www.legal-docs.example/privacy-policy.html");
    }

    private void onDeleteClick(View view) {
        deleteLastDigit();
    }

    private void onClearClick(View view) {
        // Clears the visible input and re-runs updateSubmitState, which disables submit because
        // that input is now shorter than its full length.
        if (binding.layoutPhoneInput.getVisibility() == View.VISIBLE) {
            binding.tvPhone.setText("");
            updateSubmitState(true);
        } else if (this.binding.verifyCodeView.getVisibility() == View.VISIBLE) {
            binding.verifyCodeView.clear();
            updateSubmitState(false);
        }
    }

    private void onSubmitClick(View view) {
        // Connectivity is checked first, so no request is sent while offline.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(getResources().getString(R.string.check_net));
            return;
        }
        final String submitText = binding.tvSubmit.getText().toString();
        final String mobile = binding.tvPhone.getText().toString();
        // The button label is the only mode state. The label set in onLoaded and by the expiry
        // task requests a code for the typed number. The label set in onVerifyCodeSent sends the
        // number with the entered code. Any other label does nothing.
        if ("获取验证码".equals(submitText)) {
            phoneLoginViewModel.requestVerifyCode(this, mobile);
        } else if ("登录".equals(submitText)) {
            final String verifyCode = binding.verifyCodeView.getVerifyCode();
            phoneLoginViewModel.verifyPhoneLogin(this, mobile, verifyCode);
        }
    }

    private void deleteLastDigit() {
        // Edits only the visible input. For example, phone text 1380 becomes 138. An empty phone
        // field returns early without touching the submit state.
        if (binding.verifyCodeView.getVisibility() == View.VISIBLE) {
            binding.verifyCodeView.minusNumber();
            updateSubmitState(false);
        } else if (binding.layoutPhoneInput.getVisibility() == View.VISIBLE) {
            String originText = binding.tvPhone.getText().toString();
            if (TextUtils.isEmpty(originText)) {
                return;
            } else if (originText.length() == 1) {
                binding.tvPhone.setText("");
            } else {
                binding.tvPhone.setText(originText.substring(0, originText.length() - 1));
            }
            updateSubmitState(true);
        }
    }

    private void finishWithResult(Resource<Boolean> resource, boolean phoneLogin) {
        // On failure the screen stays open and shows the server message, or the generic failure
        // string when the resource or its message is null or empty.
        if (resource == null || !resource.isSuccess()) {
            ToastUtils.show((resource == null || TextUtils.isEmpty(resource.getMessage()))
                    ? getString(R.string.login_failed)
                    : resource.getMessage());
            return;
        }

        // DeviceInfo takes the session's user id before the success event is tracked.
        DeviceInfo.setUserId(UserSession.getUserId());
        TraceReporter.trackEvent(TraceEvent.LOGIN_USER_LOGIN_SUCCESS, null, new Pair[]{Pair.create("title",
                phoneLogin ? "Phone" : "QRCode")});
        ToastUtils.showRes(R.string.login_success);
        // Only phone login posts the message with code 1. A QR success just finishes.
        if (phoneLogin) {
            EventBus.getInstance().post(1, new RxMessage(1, null));
        }
        finish();
    }

    /**
     * Public with a single View parameter, the signature of an android:onClick handler. Views that
     * are not a TextView are ignored, and a key's label text is appended as the digit.
     */
    public void onClickKeyNumber(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView tvNumber = (TextView) view;
        final String number = tvNumber.getText().toString();
        appendDigit(number);
    }

    @SuppressLint("SetTextI18n")
    private void appendDigit(String digit) {
        if (binding.layoutPhoneInput.getVisibility() == View.VISIBLE) {
            String originText = binding.tvPhone.getText().toString();
            // The phone number is capped at 11 characters: at 11, further digits are dropped, but
            // the submit state is still refreshed. Code digits go to addNumber with no length
            // check here.
            if (TextUtils.isEmpty(originText) || originText.length() < 11) {
                binding.tvPhone.setText(originText + digit);
            }
            updateSubmitState(true);
        } else if (binding.verifyCodeView.getVisibility() == View.VISIBLE) {
            binding.verifyCodeView.addNumber(String.valueOf(digit));
            updateSubmitState(false);
        }
    }

    /**
     * Enables submit only when the checked input is complete: 11 characters for the phone, 6 for
     * the code. For example, a 10-digit number disables submit, and typing the 11th shows
     * ivPhoneDone and moves focus to submit. If submit held focus and is now disabled, focus
     * returns to tvNum2 so D-pad focus does not sit on a non-focusable view.
     */
    private void updateSubmitState(boolean isUserPhone) {
        final String text = (isUserPhone ? binding.tvPhone.getText().toString() :
                binding.verifyCodeView.getVerifyCode());
        final int inputCount = text.length();
        final boolean isDone = inputCount == (isUserPhone ? 11 : 6);
        // Focus is read before the button is made non-focusable, because that change clears focus
        // from it.
        final boolean hasFocused = binding.tvSubmit.hasFocus();
        binding.tvSubmit.setEnabled(isDone);
        binding.tvSubmit.setFocusable(isDone);
        binding.tvSubmit.setFocusableInTouchMode(isDone);
        if (isUserPhone) {
            binding.ivPhoneDone.setVisibility(isDone ? View.VISIBLE : View.INVISIBLE);
        }
        if (isDone) {
            binding.tvSubmit.requestFocus();
        } else if (hasFocused) {
            binding.tvNum2.requestFocus();
        }
    }

    private Observer<Resource<LoginQrCodeData.QrCode>> qrCodeObserver() {
        return this::onQrCodeLoaded;
    }

    /**
     * On failure the loading indicator stays visible. A success is cast to LoginQrCodeData.QrCode
     * for its bitmap.
     */
    private void onQrCodeLoaded(Resource resource) {
        if (resource == null || !resource.isSuccess()) {
            ToastUtils.showRes(R.string.qrcode_obtain_failed);
            return;
        }
        binding.qrCodeLoading.setVisibility(View.INVISIBLE);
        binding.ivQrCode.setVisibility(View.VISIBLE);
        binding.ivQrCode.setImageBitmap(((LoginQrCodeData.QrCode) resource.getData()).getBitmap());
    }

    private Observer<Resource<Boolean>> verifyCodeObserver() {
        return this::onVerifyCodeSent;
    }

    private void onVerifyCodeSent(Resource resource) {
        // A null resource is ignored without feedback. A failure shows the server message and
        // keeps phone entry.
        if (resource == null) {
            return;
        }
        if (!resource.isSuccess()) {
            ToastUtils.show(resource.getMessage());
            return;
        }
        binding.tvVerifyHint.setVisibility(View.VISIBLE);
        binding.tvVerifyHint.setText(String.format(getString(R.string.login_verify_hint), binding.tvPhone.getText().toString()));
        binding.layoutPhoneInput.setVisibility(View.INVISIBLE);
        binding.verifyCodeView.clear();
        binding.verifyCodeView.setVisibility(View.VISIBLE);
        binding.tvSubmit.setText("登录");
        // the sent code expires after ten minutes
        binding.verifyCodeView.postDelayed(expireVerifyCodeTask, 10 * 60 * 1000);
        // The code view was just cleared, so this disables submit until 6 digits are entered.
        updateSubmitState(false);
        ToastUtils.showRes(R.string.code_send_success);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent before initAll runs on the reused
        // instance.
        setIntent(intent);
        initAll();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void onDestroy() {
        // Removes any pending expiry task so it cannot run against this activity after
        // destruction.
        this.binding.verifyCodeView.removeCallbacks(expireVerifyCodeTask);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: case KeyEvent.KEYCODE_1: case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3: case KeyEvent.KEYCODE_4: case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6: case KeyEvent.KEYCODE_7: case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // KEYCODE_0 to KEYCODE_9 are consecutive, so the offset gives the digit; KEYCODE_7
                // minus KEYCODE_0 is 7. Delete reuses tvDelete's click handler. Every key, digits
                // included, still reaches super, so back and navigation keys keep working.
                appendDigit(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                break;
            case KeyEvent.KEYCODE_DEL:
                binding.tvDelete.performClick();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is opened here and closed in onPause, pairing each visible period.
        TraceReporter.trackPageView(TracePage.LOGIN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.LOGIN);
    }

    public static void startLogin(Context context) {
        // Starts the screen with no extras.
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
