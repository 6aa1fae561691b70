/*
 * Shows a purchase screen for an album or a single track passed in the intent, with a QR code the
 * user scans to pay. onLoaded reads the price type, fills in the cover, titles and price, and asks
 * QRCodeViewModel for a buy QR code for the album or track id. Three results arrive through
 * forever-observers: the QR bitmap, a login result that refreshes the user view and checks whether
 * the item is already bought, and a payment result. A payment success or an already-bought answer
 * posts an event-bus message with the price type and id, then leaves the screen.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityPayBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.net.viewmodel.PaymentRepository;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMActivity;
import com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.rxcore.RxMessage;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PayActivity extends BaseMVVMActivity<QRCodeViewModel, ActivityPayBinding>
        implements PaymentRepository.PaymentListener {
    /**
     * Both are read from the intent extras in initView. playable is required only when the price
     * type is 1.
     */
    private Album album;
    private Playable playable;
    /**
     * 1、track购买；2、album购买
     */
    private int priceType = 2;
    private String itemTitle,
            /**
             * 单独购买track时，这个参数传track的ID，
             * 需要购买album时，这个参数传album的ID
             */
            albumOrTrackId;
    /**
     * Kept as fields so the same instances can be removed later: finishRunnable from the success
     * layout, and the observers from the view model in onDestroy.
     */
    private final Runnable finishRunnable = this::finish;
    private final Observer<Result> loginSuccessObserver = this::onMembershipResult;
    private final Observer<Result> payStatusObserver = this::onAlbumBuyResult;
    private final Observer<Result> qrCodeObserver = this::onQrCodeLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra leaves the field null, and onLoaded then returns before building the
        // screen.
        if (getIntent() != null) {
            album = (Album) getIntent().getSerializableExtra("arg.album");
            playable = (Playable) getIntent().getSerializableExtra("arg.playable");
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The module view model keeps its data in the older lifecycle generation, whose owner this
        // activity is not: it is observed forever, and the observers are removed when this
        // activity is destroyed.
        viewModel.getLoginSuccessData().observeForever(loginSuccessObserver);
        viewModel.getPayStatusData().observeForever(payStatusObserver);
        viewModel.getQrCodeData().observeForever(qrCodeObserver);
    }

    @Override
    public void onDestroy() {
        // Must mirror the three observeForever calls in onPrepare. A forever-observer that is left
        // registered keeps this destroyed activity reachable from the view model.
        viewModel.getLoginSuccessData().removeObserver(loginSuccessObserver);
        viewModel.getPayStatusData().removeObserver(payStatusObserver);
        viewModel.getQrCodeData().removeObserver(qrCodeObserver);
        super.onDestroy();
    }

    /**
     * Runs for every emitted login value, success or not. It refreshes the user state, stores the
     * session user id, then asks PaymentRepository whether the item is already bought; the answer
     * arrives in onWhetherPaid.
     */
    private void onMembershipResult(Result resource) {
        refreshUserInfoView();
        DeviceInfo.setUserId(UserSession.getUserId());
        queryPayStatus();
        TraceReporter.trackEvent(TraceEvent.LOGIN_USER_LOGIN_SUCCESS, null, new Pair[]{Pair.create("title", "精品")});
    }

    private void onAlbumBuyResult(Result resource) {
        if (resource == null || !resource.isSuccess()) {
            ToastUtils.show("支付失败！");
            return;
        }
        // Uses itemTitle and albumOrTrackId, which are set at the end of onLoaded.
        TraceReporter.trackEvent(TraceEvent.ALBUM_BUY_SUCCESS, null, new TraceParams()
                .addParam("title", itemTitle)
                .addParam("id", String.valueOf(albumOrTrackId))
                .toPairArray());
        EventBus.getInstance().post(13, new RxMessage(priceType, albumOrTrackId));
        ToastUtils.show("支付成功");
        showPaySuccessThenExit();
    }

    private void onQrCodeLoaded(Result resource) {
        if (resource == null || !resource.isSuccess()) {
            ToastUtils.showRes(R.string.qrcode_obtain_failed);
            return;
        }
        binding.qrCodeLoading.setVisibility(View.INVISIBLE);
        binding.ivQrCode.setImageBitmap(((LoginQrCodeData.QrCode) resource.getData()).getBitmap());
        binding.ivQrCode.setVisibility(View.VISIBLE);
    }

    /**
     * @see PaymentRepository
     */
    private void queryPayStatus() {
        // Price type 1 checks the track; any other value checks the album. This activity receives
        // the answer as the listener.
        final boolean buyTrack = priceType == 1;
        if (buyTrack) {
            PaymentRepository.checkTrackBought(albumOrTrackId, this);
        } else {
            PaymentRepository.checkAlbumBought(albumOrTrackId, this);
        }
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        // Returns without requesting a QR code when the album or its price info is missing. After
        // priceType is set, it also returns when a track purchase has no playable.
        if (album == null || album.getPriceTypeInfo() == null) {
            return;
        }
        AlbumPriceTypeDetail priceTypeInfo = album.getPriceTypeInfo();
        priceType = priceTypeInfo.getPriceType();
        boolean isBuyTrack = priceType == 1;
        if (isBuyTrack && playable == null) {
            return;
        }
        refreshUserInfoView();
        ImageLoader.with(this)
                .load(album.getValidCover())
                .transform(new Transformation[]{new RoundedCornersTransformation(ListUtils.dp2px(4.0F), 0,
                        RoundedCornersTransformation.CornerType.LEFT)})
                .placeholder(R.drawable.icon_placeholder_album)
                .error(R.drawable.icon_placeholder_album)
                .into(binding.ivAlbumCover);
        binding.tvAlbumTitle.setText(album.getAlbumTitle());
        binding.tvPrice.setText(String.valueOf(priceTypeInfo.getPrice()));
        binding.tvTrackTitle.setText(playable == null ? "" : playable.getTitle());
        binding.tvTrackTitle.setVisibility(playable == null ? View.INVISIBLE : View.VISIBLE);
        // The title and id come from the playable for a track purchase, otherwise from the album.
        // For example, price type 2 with album id 42 sends "42".
        itemTitle = (isBuyTrack ? playable.getTitle() : album.getAlbumTitle());

        int albumType = (isBuyTrack ? 1 : 2);
        albumOrTrackId = String.valueOf(isBuyTrack ? playable.getId() : album.getId());
        // The second argument repeats the track/album split: 1 for a track, 2 for an album.
        viewModel.requestQRCode("buy", albumType, albumOrTrackId, 1);
    }

    private void refreshUserInfoView() {
        binding.layoutUserState.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.INVISIBLE);
        binding.userInfoView.setUserInfo(UserSession.isLogin());
    }

    private void showPaySuccessThenExit() {
        binding.layoutPaySuccess.setVisibility(View.VISIBLE);
        // Removing first means repeated successes restart a single 2000 ms timer instead of
        // queuing several finish calls.
        binding.layoutPaySuccess.removeCallbacks(finishRunnable);
        binding.layoutPaySuccess.postDelayed(finishRunnable, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.ALBUM_BUY);
    }

    @Override
    public void onResume() {
        super.onResume();
        TraceReporter.trackPageView(TracePage.ALBUM_BUY);
    }

    @Override
    public void onWhetherPaid(List<Bought> listBought) {
        // Only the first entry's flag is read. A null or empty list leaves the screen open.
        if (listBought != null && !listBought.isEmpty() && listBought.get(0).isHasBought()) {//已购买
            EventBus.getInstance().post(13, new RxMessage(priceType, albumOrTrackId));
            finish();
        }
    }
}
