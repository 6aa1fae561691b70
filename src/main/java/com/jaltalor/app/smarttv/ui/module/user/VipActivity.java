package com.jaltalor.app.smarttv.ui.module.user;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.VipBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.bean.user.VipBean;
import com.jaltalor.app.smarttv.model.net.callback.VipCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.TclPayManager;
import com.jaltalor.app.smarttv.model.net.viewmodel.VipInfoLoader;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.ui.adapter.VipAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel;
import com.jaltalor.app.smarttv.ui.module.tclpay.PayListener;
import com.jaltalor.app.smarttv.ui.module.user.fragment.VipFileFragment;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.TimeUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TraceReporter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Lets a signed-in user pick a VIP membership plan and pay for it, with an avatar, nickname and
 * VIP-status header. initViews sends guests to login and closes; otherwise it fills the header and
 * observes QRCodeViewModel's QR-code and pay-status data. initData loads the plans through
 * VipInfoLoader into a TvRecyclerView, whose selection callbacks keep selectedItemView and
 * selectedPosition up to date. The scan button either hands the plan to the pay manager, whose
 * listener onDestroy removes, or requests a purchase QR code and waits for pay status. Both
 * success paths refresh the user and finish.
 */
public class VipActivity extends BaseActivity<VipBinding> implements View.OnFocusChangeListener {
    private VipFileFragment agreementFragment;
    private View selectedItemView;
    /**
     * -1 means no plan has been chosen, and the scan button rejects that with a toast. Otherwise
     * it is used directly as an index into vipList.
     */
    private int selectedPosition = -1;
    private QRCodeViewModel qrCodeViewModel;
    /**
     * Stays null until the plans load, which the scan click checks.
     */
    private List<VipBean.InfoBean.MembershipInfosBean> vipList;
    private Profile userInfo;
    /**
     * Id of the plan last sent to payment. It is passed to the QR request and reported when
     * third-party payment succeeds.
     */
    private String currentVipId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_vip;
    }

    @Override
    protected void initViews() {
        // Logged-out users are sent to login, and this screen closes before the header or the
        // observers are set up.
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(VipActivity.this);
            finish();
            return;
        }
        userInfo = UserManager.getInstance().getProfile();
        // The isVip flag picks each of the three header values: the icon, the expiry or "unvip"
        // text, and the action label.
        boolean isVip = userInfo.isVip();
        binding.vipIcon.setImageResource(isVip ? R.mipmap.smarttv_inf_icon_vip : R.mipmap.icon_vipoff);
        binding.expireText.setText(isVip ? TimeUtils.expireDate(userInfo.getVipExpiredAt()) : getResources().getString(R.string.unvip));
        binding.actionText.setText(isVip ? getResources().getString(R.string.continue_vip) : getResources().getString(R.string.vip_pack));
        binding.nicknameText.setText(userInfo.getNickname());
        String url = userInfo.getAvatarUrl();
        ImageLoader.fromActivity(this)
                .setUrl(url)
                .setTransformations(new Transformation[]{new CropCircleTransformation()})
                .setPlaceholder(R.mipmap.smarttv_inf_icon_me)
                .into2(binding.avatarView);
        observeViewModel();
    }

    /**
     * TCLPay支付状态回调
     */
    private PayListener payCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            Log.d("TclPayListener", "onPaySuccess: ");
            onPayResult(true);
        }

        @Override
        public void onPayFail() {
            Log.d("TclPayListener", "onPayFailed: ");
            onPayResult(false);
        }
    };

    private void onPayResult(final boolean success) {
        Log.d("TclPayManager", "payStatus() called with: success = [" + success + "]");
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the callback may come from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the plan id is logged, a profile refresh is requested and the screen
                // closes. Failure only shows a toast and leaves the screen open for another try.
                if (success) {
                    TraceReporter.trackEvent(TraceEvent.VIP_BUY_SUCCESS, null, Pair.create("id", currentVipId));
                    UserManager.refreshUserInfo();
                    ToastUtils.showToast("支付成功");
                    VipActivity.this.finish();
                } else {
                    ToastUtils.showToast("支付失败");
                }
            }
        });
    }

    private void observeViewModel() {
        // ViewModelProviders scopes the model to this activity, and both observers stop with this
        // activity's lifecycle.
        qrCodeViewModel = ViewModelProviders.of(this).get(QRCodeViewModel.class);
        qrCodeViewModel.getQrCodeData().observe(this, result -> onQrCodeResult(result));
        qrCodeViewModel.getPayStatusData().observe(this, result -> onBuyResult(result));
    }

    private void onQrCodeResult(Result result) {
        // A null or failed result leaves the progress view spinning. Only success hides it and
        // draws the QR bitmap.
        if (null == result || !result.isSuccess()) {
            ToastUtils.showToast(R.string.qrcode_obtain_failed);
            return;
        }
        binding.progressView.setVisibility(View.INVISIBLE);
        // The data is cast to LoginQrCodeData.QrCode, so a successful result must carry that type.
        binding.qrCodeImage.setImageBitmap(((LoginQrCodeData.QrCode) result.getData()).getBitmap());
    }

    private void onBuyResult(Result result) {
        // Pay status for the QR path. It ends the same way as onPayResult but already arrives on
        // the main thread through LiveData.
        if (null == result || !result.isSuccess()) {
            ToastUtils.showToast("支付失败！");
            return;
        }
        //购买成功
        UserManager.refreshUserInfo();
        ToastUtils.showToast("支付成功");
        VipActivity.this.finish();
    }

    @Override
    protected void initData() {
        // The loader calls onVip with the plans or onFailure with a message to toast. The progress
        // view is hidden only on success.
        new VipInfoLoader(this, new VipCallback() {
            @Override
            public void onVip(VipBean vipBean) {
                binding.progressView.setVisibility(View.INVISIBLE);
                showVipList(vipBean);
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(error);
            }
        }).loadVipInfo();
        binding.scanButton.setOnClickListener(clickListener);
        binding.scanButton.setOnFocusChangeListener(this);
        binding.agreementButton.setOnClickListener(clickListener);
        binding.agreementButton.setOnFocusChangeListener(this);

        // The plan list takes focus so D-pad navigation starts there.
        binding.vipRecycler.requestFocus();
    }

    private void showVipList(VipBean vip) {
        VipBean.InfoBean info = vip.getInfo();
        // A null info returns before vipList is set, leaving it null and the list empty.
        if (vip.getInfo() == null) {
            return;
        }
        vipList = info.getMembership_infos();
        // The adapter gets the user's VIP flag. The list claims default focus before the adapter
        // is attached.
        VipAdapter vipAdapter = new VipAdapter(vipList, userInfo.isVip());
        binding.vipRecycler.requestDefaultFocus();
        binding.vipRecycler.setAdapter(vipAdapter);
        binding.vipRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Called for the row that is losing selection. While focus is outside the list or
                // on the scan button, the row keeps its highlight and is remembered as the chosen
                // plan with its position. Otherwise its background returns to normal, the
                // remembered view is cleared and selectedPosition becomes 0.
                if (!binding.vipRecycler.hasFocus() || binding.scanButton.hasFocus()) {
                    selectedItemView = itemView;
                    selectedPosition = position;
                } else {
                    View hasFocusItem = itemView.findViewById(R.id.lllayout);
                    hasFocusItem.setBackgroundResource(R.drawable.smarttv_view_vip_bg);
                    selectedItemView = null;
                    selectedPosition = 0;
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The newly selected row is highlighted. A remembered row that differs from it
                // goes through onItemPreSelected again; a remembered row that is this same row is
                // simply forgotten.
                View selectItem = itemView.findViewById(R.id.lllayout);
                selectItem.setBackgroundResource(R.drawable.smarttv_view_vip_bg_select);
                if (null != selectedItemView) {
                    if (selectedItemView != itemView) {
                        // Example: row 2 was remembered when focus moved to the scan button, and
                        // the user comes back and selects row 0. This call, now made with the list
                        // focused, resets row 2 to the plain background.
                        onItemPreSelected(parent, selectedItemView, selectedPosition);
                    } else {
                        selectedItemView = null;
                    }
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
    }

    private void startBuy(VipBean.InfoBean.MembershipInfosBean bean) {
        //调用TCLpayAPi
        com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager.getInstance().addPayListener(payCallback);
        // Two classes share this name. The singleton in ui.module.tclpay holds the listener, and
        // the one in model.net.viewmodel starts the payment with the plan's name, id, original
        // price and price, tagged with this activity's class name.
        TclPayManager tclPayManager = new TclPayManager(this, getClass().getName());
        tclPayManager.startVipPayment(bean.getName(), bean.getId(), bean.getOrigin_price(), bean.getPrice());
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == binding.scanButton) {
                if (selectedPosition == -1) {
                    ToastUtils.showToast("请选择需要开通的VIP类型");
                    return;
                }
                if (null == vipList || vipList.isEmpty()) {
                    return;
                }
                VipBean.InfoBean.MembershipInfosBean vipInfo = vipList.get(selectedPosition);
                TraceReporter.trackEvent(TraceEvent.VIP_BUY_SCAN_QRCODE, null, new TraceParams()
                        .addParam("id", vipInfo.getId())
                        .addParam("title", vipInfo.getName())
                        .toPairArray());
                currentVipId = vipInfo.getId();
                // Devices with third-party pay skip the QR panel, and the result arrives through
                // payCallback.
                if (DeviceUtils.hasThirdPartyPay()) {
                    startBuy(vipInfo);
                    return;
                }
                // 二维码购买
                binding.buyPanel.setVisibility(View.GONE);
                binding.qrCodeLayout.setVisibility(View.VISIBLE);
                binding.progressView.setVisibility(View.VISIBLE);
                qrCodeViewModel.requestQRCode("buy", 3, currentVipId);
            } else if (view == binding.agreementButton) {
                TraceReporter.trackEvent(TraceEvent.VIP_BUY_SERVICE_AGREEMENT, null);
                // The agreement fragment is kept in agreementFragment so that back can remove it
                // and hide the container.
                binding.agreementContainer.setVisibility(View.VISIBLE);
                agreementFragment = new VipFileFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_layout_container, agreementFragment)
                        .commitAllowingStateLoss();
            }

        }
    };

    @Override
    public void onBackPressed() {
        // With the agreement open, back closes only the agreement. The next back press leaves the
        // screen.
        if (null != agreementFragment) {
            // 关闭用户协议
            getSupportFragmentManager().beginTransaction()
                    .remove(agreementFragment)
                    .commitAllowingStateLoss();
            agreementFragment = null;
            binding.agreementContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == binding.scanButton) {
            view.setBackgroundResource(hasFocus ? R.drawable.smarttv_vip_scan_tv_bg_select : R.drawable.smarttv_vip_scan_tv_bg);
        }
        if (view == binding.agreementButton) {
            binding.agreementButton.setTextColor(Color.parseColor(hasFocus ? "#F95E47" : "#BABABA"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceReporter.trackPageView(TracePage.VIP_BUY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.VIP_BUY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters payCallback from the singleton so it no longer refers to this destroyed
        // activity.
        com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager.getInstance().removePayListener(payCallback);
    }

}
