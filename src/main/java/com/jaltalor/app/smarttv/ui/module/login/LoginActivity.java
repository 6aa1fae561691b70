/*
 * Runs the TV login screen, which offers two ways in: a phone number plus a texted code, or a QR
 * code scanned on a phone. initViews builds the on-screen keypad, subscribes to both QR view
 * models (a polling one and one fed by broker pushes) and sets up the agreement links. initData
 * then requests the codes. The phone flow is a two-step state kept in the main button's text: the
 * first press sends the code (onSuccess then relabels the button and starts the 60-second resend
 * timer), and the second press submits the code. Every successful login, by either route, goes
 * through onLoginState, which opens the user info screen and finishes this one.
 */
package com.jaltalor.app.smarttv.ui.module.login;

import android.annotation.SuppressLint;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.constant.Constants;
import com.jaltalor.app.smarttv.databinding.PhoneLoginBinding;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.net.viewmodel.LoginViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.login.mq.MQLiveData;
import com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel;
import com.jaltalor.app.smarttv.ui.module.user.UserInfoActivity;
import com.jaltalor.app.smarttv.ui.activity.webview.WebViewActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.app.smarttv.utils.ErrorMessageUtils;
import com.jaltalor.app.smarttv.utils.KeypadLayout;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * 使用手机登录请求验证码，再使用验证码登录 界面
 */

public class LoginActivity extends BaseActivity<PhoneLoginBinding> implements View.OnFocusChangeListener, LoginViewModel.LoginCallback {

    private static final String TAG = "LoginActivity";
    private LoginViewModel loginPresenter;
    /**
     * Ticks the resend timer; startCountdown cancels any previous one before starting a new one.
     */
    private Subscription countdownSubscription;
    /**
     * The number that the code was sent to, kept so the later login and resend requests can reuse
     * it after the input field has been cleared for the code.
     */
    private String phoneNumber;
    private QRCodeViewModel qrCodeViewModel;
    private com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel mqViewModel;
    private KeypadLayout qrCodeHelper;
    /**
     * Counts left() calls on the agreement text since it gained focus; handleAgreementFocus itself
     * makes the first two.
     */
    private int leftPressCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        initQrCodeView();
        initQrCodeViewModel();
        initAgreementText();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_login;
    }

    private void initQrCodeView() {
        // Size handed to the keypad builder, converted from 141dp to pixels for this screen's
        // density.
        int qrCodeScale = DensityUtils.dp2px(this, 141.0F);

        qrCodeHelper = new KeypadLayout();
        RelativeLayout keypadView = qrCodeHelper.createKeypadWithIcons(
                this,
                qrCodeScale,
                Constants.KEYPAD_ITEMS,
                4
        );
        RelativeLayout.LayoutParams keypadParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        keypadParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        keypadParams.topMargin = DensityUtils.dp2px(this, 16.0F);
        // A new intent's rebuild replaces the keypad.
        binding.keyboardContainer.removeAllViews();
        binding.keyboardContainer.addView(keypadView, keypadParams);

        // Keypad presses go to onKeyPadInput, which edits the same field that the remote's digit
        // keys edit in onKeyDown.
        qrCodeHelper.setClickListener(keyPadListener);
        qrCodeHelper.requestFirstFocus();
    }

    KeypadLayout.ClickListener keyPadListener = key -> onKeyPadInput(key);

    private void initQrCodeViewModel() {
        // A new intent keeps the first one's observers and push service (a second set would
        // answer one login twice).
        if (qrCodeViewModel != null) {
            return;
        }
        // Both view models are scoped to this activity, so their LiveData observers end with it.
        qrCodeViewModel = ViewModelProviders.of(this).get(QRCodeViewModel.class);
        qrCodeViewModel.getLoginSuccessData().observe(this, this::handleLoginResult);
        qrCodeViewModel.getQrCodeData().observe(this, this::handleQrCodeResult);
        // The same login can also come pushed by the broker, for the QR code the push view model
        // creates with its nonce.
        mqViewModel = ViewModelProviders.of(this).get(com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel.class);
        mqViewModel.getLoginStatus().observe(this, this::handleLoginResult);
        MQLiveData.getInstance().observe(this, msg -> {
            // Only messages whose command is user_login are passed on to the push view model; all
            // other broker messages are dropped here.
            if ("user_login".equals(mqViewModel.parseCmd(msg))) {
                mqViewModel.dealLoginMsg2(msg);
            }
        });
        mqViewModel.startMqService();
    }

    private void handleLoginResult(Result result) {
        Logger.d(TAG, "initQRCodeView: isSuccess ", result.isSuccess());
        if (result != null && result.isSuccess()) {
            // False marks the QR route: onLoginState tracks it as a QR code login and posts no
            // event bus message.
            onLoginState(false);
        } else {
            ToastUtils.showToast(R.string.login_failed);
        }
    }

    /**
     * Only error and success results change the screen; any other state leaves the progress
     * indicator showing.
     */
    private void handleQrCodeResult(Result result) {
        if (result == null || result.isError()) {
            ToastUtils.showToast(R.string.qrcode_obtain_failed);
            return;
        }

        if (result.isSuccess()) {
            binding.loadingProgress.setVisibility(View.GONE);
            binding.qrcode.setVisibility(View.VISIBLE);
            binding.qrcode.setImageBitmap(((LoginQrCodeData.QrCode) result.getData()).getBitmap());
        }
    }

    private void initAgreementText() {
        TextView userProtocol = findViewById(R.id.tv_user_agree);
        String userProtocolText = getApplicationContext().getString(R.string.tips_privacy_policy_short);
        // The string must contain 《 and 》, because their indexes set the span bounds; the +1 makes
        // each span include its closing bracket.
        SpannableString spanString = new SpannableString(userProtocolText);
        // The first bracketed title links to the user agreement page.
        spanString.setSpan(new ClickableLinkSpan() {
            @Override
            public void onSpanClick(@NonNull View v) {
                TraceReporter.trackEvent(TraceEvent.LOGIN_USER_SERVICE_AGREEMENT, null);
                WebViewActivity.start(
                        LoginActivity.this,
                        "https://www.vendor.example/home/privacy-other/user_agreement.html"
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xffffffff);
                ds.setUnderlineText(true);
            }
        }, userProtocolText.indexOf("《"), userProtocolText.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The last bracketed title links to the privacy policy; if the text had only one pair of
        // brackets, both spans would cover the same range.
        spanString.setSpan(new ClickableLinkSpan() {
            @Override
            public void onSpanClick(@NonNull View v) {
                TraceReporter.trackEvent(TraceEvent.LOGIN_PRIVACY_POLICY, null);
                WebViewActivity.start(
                        LoginActivity.this,
                        "https://www.vendor.example/home/privacy-other/privacy_policy.html"
                );
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xffffffff);
                ds.setUnderlineText(true);
            }
        }, userProtocolText.lastIndexOf("《"), userProtocolText.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        userProtocol.setText(spanString);
        userProtocol.setHighlightColor(0xddf43d33);
        // Lets the remote step between the two links with D-pad keys, and moves focus out of the
        // text once there is no further link in the pressed direction.
        userProtocol.setMovementMethod(new LinkMovementMethod() {
            @Override
            protected boolean up(TextView widget, Spannable buffer) {
                // super.up returns false when there is nothing above the current link to move to,
                // and focus then jumps to the phone button.
                boolean isScrollUp = super.up(widget, buffer);
                if (!isScrollUp) {
                    binding.checkNumberButton.requestFocus();
                }
                return isScrollUp;
            }

            @Override
            protected boolean left(TextView widget, Spannable buffer) {
                boolean isScrollLeft = super.left(widget, buffer);
                // the first presses come from handleAgreementFocus; only a real one leaves the text
                if (!isScrollLeft && leftPressCount >= 2) {
                    binding.userAgreeCheck.requestFocus();
                }
                leftPressCount++;
                return isScrollLeft;
            }
        });
        userProtocol.setOnFocusChangeListener((v, hasFocus) -> handleAgreementFocus(userProtocol, v, hasFocus));

        // The checkbox is a view whose selected state serves as its checked state; it starts
        // unselected, so the user must tick it before any phone request.
        binding.userAgreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.userAgreeCheck.setSelected(!binding.userAgreeCheck.isSelected());
            }
        });
        binding.userAgreeCheck.setSelected(false);
    }

    private void handleAgreementFocus(TextView userProtocol, View v, boolean hasFocus) {
        // On focus, the count is reset and two left key events are fed to the text, and each call
        // reaches the movement method's left(). Without this, no link would be highlighted until
        // the user pressed a key.
        if (hasFocus) {
            leftPressCount = 0;
            // simulate a DPAD_LEFT press so the first link becomes selected
            userProtocol.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            userProtocol.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        }
    }

    public boolean isAgreementChecked() {
        // A missing checkbox view counts as agreed, so the check then never blocks a request.
        return binding.userAgreeCheck == null || binding.userAgreeCheck.isSelected();
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(R.string.code_send_success);
        binding.phoneNumber.setText("");
        binding.phoneNumber.setHint(getResources().getString(R.string.input_check_number));
        binding.phoneTips.setVisibility(View.GONE);
        binding.sixtyTimer.setVisibility(View.VISIBLE);
        binding.checkNumberButton.setText(getResources().getString(R.string.login));
        binding.checkNumberButton.setBackgroundResource(R.drawable.smarttv_btn_login_selector);
        binding.checkNumberButton.setTextColor(Color.parseColor("#F2F2F2"));
        binding.checkNumberButton.setTypeface(Typeface.DEFAULT_BOLD);
        startCountdown();
    }

    @Override
    public void onLoginState(boolean success) {
        if (success) {
            TraceReporter.trackEvent(TraceEvent.LOGIN_USER_LOGIN_SUCCESS, null, Pair.create("title", "Phone"));
        } else {
            TraceReporter.trackEvent(TraceEvent.LOGIN_USER_LOGIN_SUCCESS, null, Pair.create("title", "QRCode"));
        }
        ToastUtils.showToast(R.string.login_success);
        startActivity(new Intent(this, UserInfoActivity.class));
        if (success) {
            EventBus.getInstance().post(1, new RxMessage(1, null));
        }
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        // An empty error becomes the generic login failure text before ErrorMessageUtils maps it
        // for display.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.login_failed);
        }
        ToastUtils.showToast(ErrorMessageUtils.checkErrorMsg3(errorMsg));
    }

    @Override
    protected void initData() {
        loginPresenter = new LoginViewModel(this, this);
        // Both QR sources are requested, so a scan can be answered either by the polling view
        // model or by the push channel.
        if (NetworkUtils.isNetworkAvailable(this)) {
            qrCodeViewModel.requestQRCode("login");
            mqViewModel.requestQrCode("login", 0, 0, 0);
        } else {
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }

    }

    protected void bindListeners() {
        binding.checkNumberButton.setOnClickListener(clickListener);
        binding.sixtyTimer.setOnClickListener(clickListener);
        binding.checkNumberButton.setOnFocusChangeListener(this);
        binding.sixtyTimer.setOnFocusChangeListener(this);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isAgreementChecked()) {
                ToastUtils.showToast("请先同意用户协议~");
                binding.userAgreeCheck.requestFocus();
                return;
            }

            // The button's current label picks the step: with the get-code label it validates the
            // number and requests a code, and with the login label it submits the typed code for
            // the stored number.
            if (v == binding.checkNumberButton
                    && binding.checkNumberButton.getText().toString().equals(getResources().getString(R.string.get_check_number))) {
                String phoneNumber = binding.phoneNumber.getText()
                        .toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast(getString(R.string.input_phone_number));
                    return;
                }
                // Only the length is checked: exactly 11 characters, for example, 10 digits is
                // rejected with the error toast.
                if (phoneNumber.length() != 11) {
                    ToastUtils.showToast(getString(R.string.text_phone_number_error));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                    return;
                }
                LoginActivity.this.phoneNumber = phoneNumber;
                TraceReporter.trackEvent(TraceEvent.LOGIN_GET_VERIFICATION_CODE, null, Pair.create("title", "verify_code"));
                loginPresenter.login(LoginActivity.this, phoneNumber);
                // Focus returns to the keypad so the code can be entered straight away.
                qrCodeHelper.requestFirstFocus();
            } else if (v == binding.checkNumberButton
                    && binding.checkNumberButton.getText().toString().equals(getResources().getString(R.string.login))) {
                String checkNumber = binding.phoneNumber.getText()
                        .toString();
                if (TextUtils.isEmpty(checkNumber)) {
                    ToastUtils.showToast(getString(R.string.input_check_number));
                    return;
                }
                TraceReporter.trackEvent(TraceEvent.LOGIN_GET_VERIFICATION_CODE, null, Pair.create("title", "login"));
                loginPresenter.loginWithPassword(LoginActivity.this, phoneNumber, checkNumber);
            } else if (v == binding.sixtyTimer) {
                TraceReporter.trackEvent(TraceEvent.LOGIN_GET_VERIFICATION_CODE, null, Pair.create("title", "retry_verify_code"));
                // The resend reuses the stored phoneNumber; the timer is only clickable after its
                // countdown ends.
                loginPresenter.login(LoginActivity.this, phoneNumber);
            }
        }
    };

    private void onKeyPadInput(String key) {
        String phoneStr = binding.phoneNumber.getText()
                .toString();

        // The keypad's back and clear labels are compared with string resources, and any other key
        // text is appended as typed.
        if (key.equals(getResources().getString(R.string.back_number))) {
            deleteLastChar(phoneStr);
        } else if (key.equals(getResources().getString(R.string.clear_number))) {
            binding.phoneNumber.setText("");
        } else {
            binding.phoneNumber.setText(phoneStr + key);
        }
    }

    private void deleteLastChar(String phoneStr) {
        // An empty field is left as it is; for a single character, setting empty text is the same
        // as taking the one-character substring.
        if (TextUtils.isEmpty(phoneStr)) {
            return;
        }

        if (phoneStr.length() == 1) {
            binding.phoneNumber.setText("");
        } else {
            binding.phoneNumber.setText(phoneStr.substring(0, phoneStr.length() - 1));
        }
    }


    /**
     * The timer cannot be clicked or focused while counting, so a resend cannot be triggered
     * before the countdown ends.
     */
    private void startCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        binding.sixtyTimer.setBackgroundResource(R.drawable.smarttv_login_button);
        binding.sixtyTimer.setTextColor(Color.parseColor("#ff666666"));
        binding.sixtyTimer.setClickable(false);
        binding.sixtyTimer.setFocusable(false);
        // Added to the base activity's subscriptions as well as kept in the field, so
        // updateCountdown can stop it early.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(this::updateCountdown);
        addSubscription(countdownSubscription);
    }

    private void updateCountdown(Long aLong) {
        // The interval emits 0, 1, 2 and so on, so the timer shows 60 down to 0 across 61 ticks
        // and re-enables itself on tick 61.
        if (aLong > 60) {
            countdownSubscription.unsubscribe();
            binding.sixtyTimer.setClickable(true);
            binding.sixtyTimer.setFocusable(true);
            binding.sixtyTimer.setText(getResources().getString(R.string.get_check_word_again));
            binding.sixtyTimer.setTextColor(Color.parseColor("#F2F2F2"));
            binding.sixtyTimer.setBackgroundResource(R.drawable.smarttv_get_checkword_again);
        } else {
            binding.sixtyTimer.setText(String.valueOf(60 - aLong));
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When unfocused, the button's look depends on its step: the login step keeps light text
        // on its own background, and the get-code step uses grey text.
        if (view == binding.checkNumberButton) {

            if (hasFocus) {
                binding.checkNumberButton.setTextColor(Color.parseColor("#f2f2f2"));
                binding.checkNumberButton.setBackgroundResource(R.drawable.smarttv_login_select_bg);
            } else {
                if (getString(R.string.login).equals(binding.checkNumberButton.getText().toString())
                ) {
                    binding.checkNumberButton.setTextColor(Color.parseColor("#f2f2f2"));
                    binding.checkNumberButton.setBackgroundResource(R.drawable.smarttv_login_unselect_bg);
                } else {
                    binding.checkNumberButton.setTextColor(Color.parseColor("#A5A5A5"));
                    binding.checkNumberButton.setBackgroundResource(R.drawable.smarttv_login_getcheck);
                }
            }
        } else if (view == binding.sixtyTimer) {
            binding.sixtyTimer.setTextColor(Color.parseColor(hasFocus ? "#F43D33" : "#F2F2F2"));
            binding.sixtyTimer.setBackgroundResource(hasFocus ?
                    R.drawable.smarttv_get_checkword_again_select : R.drawable.smarttv_get_checkword_again);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));
        if (intent == null) {
            return;
        }
        // Replaces the stored intent so later getIntent calls see this one, then rebuilds the
        // keypad and re-requests the QR codes; initQrCodeViewModel skips its setup on this second
        // pass.
        setIntent(intent);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceReporter.trackPageView(TracePage.LOGIN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.LOGIN);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Remote digit keys are turned into digits, for example KEYCODE_7 minus KEYCODE_0 gives 7,
        // because the key codes for 0 to 9 are consecutive.
        String phoneStr = binding.phoneNumber.getText()
                .toString();
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // At 11 characters, further digits are not appended and are only passed to the
                // default handling.
                if (phoneStr.length() == 11) {
                    return super.onKeyDown(keyCode, event);
                }
                binding.phoneNumber.setText(phoneStr + (keyCode - KeyEvent.KEYCODE_0));
                break;
            // The delete key removes one character, like the keypad's back key.
            case KeyEvent.KEYCODE_DEL:
                deleteLastChar(phoneStr);
                break;
            default:
                break;
        }

        // Every key, including handled digits and delete, is still passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A clickable span whose clicks go through BGAOnNoDoubleClickListener, which filters quick
     * repeated clicks before onSpanClick runs. Subclasses implement onSpanClick instead of
     * onClick.
     */
    public abstract static class ClickableLinkSpan extends ClickableSpan {

        private final cn.bingoogolapple.bgabanner.BGAOnNoDoubleClickListener clickDelegate = new cn.bingoogolapple.bgabanner.BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ClickableLinkSpan.this.onSpanClick(view);
            }
        };

        abstract public void onSpanClick(View view);

        @Override
        public void onClick(View view) {
            clickDelegate.onClick(view);
        }
    }
}
