/*
 * Shows a background image from the intent and, when the intent carries a url, a QR code for that
 * url placed over it. initBundle reads the extras that applyQrCodeSize, applyGuidelines and
 * onLoaded rely on. onLoaded then shows a loading state and asks the view model for the code.
 * Observers on the view model show the bitmap when it arrives. After a successful login they copy
 * the session's user id into DeviceInfo and report the login.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityH5ImageBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;

public class H5ImageActivity extends TVAppBaseActivity<QRCodeViewModel, ActivityH5ImageBinding> {
    private String imageUrl;
    private String url;
    /**
     * Side of the square QR view in dp; 0 or less keeps the layout's own size.
     */
    private int qrcodeWidth;
    /**
     * Both percents run from 0 to 100 and are divided by 100 for the guidelines. 0 is also the
     * default when the extra is absent, so it means unset.
     */
    private float qrcodeLeftPercent = 0;
    private float qrcodeTopPercent = 0;
    /**
     * Kept in a field because each evaluation of this::showQrCode makes a new object, and
     * removeObserver in onDestroy must receive the same one.
     */
    private final Observer<Result<LoginQrCodeData.QrCode>> qrCodeObserver = this::showQrCode;

    @Override
    protected void observeData() {
        super.observeData();
        // The module view model keeps its data in the older lifecycle generation, whose owner this
        // activity is not: it is observed forever, and the QR code observer is removed when this
        // activity is destroyed, since the view model may outlive it.
        viewModel.getQrCodeData().observeForever(qrCodeObserver);
        viewModel.getLoginSuccessData().observeForever(H5ImageActivity::onLoginSuccess);
    }

    @Override
    protected void onDestroy() {
        viewModel.getQrCodeData().removeObserver(qrCodeObserver);
        super.onDestroy();
    }

    private void showQrCode(Result<LoginQrCodeData.QrCode> qrCodeResult) {
        // Success shows the bitmap and switches the loading helper to content. Failure or null
        // only hides the view with INVISIBLE, which keeps its space in the layout.
        if (qrCodeResult != null && qrCodeResult.isSuccess()) {
            binding.ivQrcode.setVisibility(View.VISIBLE);
            binding.ivQrcode.setImageBitmap(qrCodeResult.getData().getBitmap());
            getLoadingHelper().showContent();
        } else {
            binding.ivQrcode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Being static, the method reference passed to observeForever captures no activity instance.
     */
    private static void onLoginSuccess(Result<?> loginResult) {
        if (loginResult != null && loginResult.isSuccess()) {
            DeviceInfo.setUserId(UserSession.getUserId());
            TraceReporter.trackEvent(TraceEvent.LOGIN_USER_LOGIN_SUCCESS, null, Pair.create("title", "H5QRCode"));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initBundle();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        applyQrCodeSize();
        applyGuidelines();

        // The common page background is both placeholder and error image, so it shows while
        // loading and if the load fails.
        ImageLoader.with(this).load(imageUrl).placeholder(R.mipmap.page_common_bg).error(R.mipmap.page_common_bg).into(binding.ivActivityBg);
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // Without a url no QR code is requested and no loading state is shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getLoadingHelper().showLoading();
        viewModel.requestQRCode("activity", 0, url);
    }

    private void initBundle() {
        imageUrl = getIntent().getStringExtra("arg.imageUrl");
        url = getIntent().getStringExtra("arg.url");
        qrcodeWidth = getIntent().getIntExtra("arg.qrcodeWidth", 0);
        qrcodeLeftPercent = getIntent().getFloatExtra("arg.qrcodeLeftPercent", 0);
        qrcodeTopPercent = getIntent().getFloatExtra("arg.qrcodeTopPercent", 0);
        Logger.d(className, "initBundle: ", imageUrl, url, qrcodeWidth, qrcodeLeftPercent, qrcodeTopPercent);
    }

    private void applyQrCodeSize() {
        if (qrcodeWidth>0) {
            ViewGroup.LayoutParams layoutParams = binding.ivQrcode.getLayoutParams();
            // Example: qrcodeWidth 200 sets both width and height to dp2px(200), keeping the view
            // square.
            layoutParams.width = CommonUtils.dp2px(qrcodeWidth);
            layoutParams.height = CommonUtils.dp2px(qrcodeWidth);
            binding.ivQrcode.setLayoutParams(layoutParams);
        }
    }

    private void applyGuidelines() {
        int end = ConstraintLayout.LayoutParams.UNSET;
        int bottom = end;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivQrcode.getLayoutParams();
        // Example: 30 puts the guideline at 0.3 and clears the end constraint with UNSET. With 0
        // the guideline sits at the edge and endToEnd gets 0, which is ConstraintLayout's
        // PARENT_ID, tying the view's end to the parent.
        if (qrcodeLeftPercent!=0) {
            binding.guidelineLeft.setGuidelinePercent(qrcodeLeftPercent / 100);
            layoutParams.endToEnd = end;
        } else {
            binding.guidelineLeft.setGuidelinePercent(0);
            layoutParams.endToEnd = 0;
        }
        // Same rule for the vertical guideline and the bottom constraint.
        if (qrcodeTopPercent!=0) {
            binding.guidelineTop.setGuidelinePercent(qrcodeTopPercent / 100);
            layoutParams.bottomToBottom = bottom;
        } else {
            binding.guidelineTop.setGuidelinePercent(0);
            layoutParams.bottomToBottom = 0;
        }
        binding.ivQrcode.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_image;
    }
}
