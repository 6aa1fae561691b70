/*
 * Shows the purchase screen for an album or a single track and obtains a payment QR code by one of
 * two paths chosen by DeviceUtils.isPartnerDevice. On other devices a QRCodeViewModel supplies
 * both the QR bitmap and the payment status through two observed live data streams. On partner
 * devices a PayViewModel returns a pay URL that is drawn here as a QR bitmap, priced from the
 * album held by LocalPlayer or, failing that, from AlbumPriceViewModel. On both paths
 * refreshAlbumInfo fills the title, cover and prices, and updatePriceView sets purchaseId, which
 * the success trace event then reports.
 */
package com.jaltalor.app.smarttv.ui.module.player.fragment;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.AlbumPayBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumPriceViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.PayViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.QrCodeUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.Logger;

import java.util.List;

public class AlbumPayFragment extends BaseFragment<AlbumPayBinding> {
    private String albumId;
    private String albumTitle;
    private String trackId;
    /**
     * Index into the LocalPlayer playlist, used only to pick the track whose title is shown when
     * buying a single track.
     */
    private int position = 0;
    /**
     * Taken from the arguments; 2 makes initQrCodePayment buy the whole album, and any other value
     * buys the track.
     */
    private int priceType;
    /**
     * Stays null until updatePriceView sees price type 1 or 2, so a payment success reported
     * before that traces a null id.
     */
    private String purchaseId;

    /**
     * Only created on the non-partner path, so it stays null on partner devices.
     */
    private QRCodeViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle mArguments = getArguments();
        // Without arguments nothing is read, no QR code is requested and the album info is never
        // filled.
        if (mArguments == null) {
            return;
        }
        readArguments(mArguments);
        if (!DeviceUtils.isPartnerDevice()) {
            binding.tvPayTips.setText(getResources().getString(R.string.pay_album_tips));
            initQrCodePayment();
        } else {
            binding.tvPayTips.setText(getResources().getString(R.string.pay_tcl_album_tips));
            PayViewModel payViewModel = new PayViewModel(this, new PayViewModel.PayCallback() {
                @Override
                public void onPayQrCode(String url) {
                    // Converts 92dp to pixels for the QR bitmap, then swaps the loading view for
                    // the image.
                    AlbumPayFragment.this.binding.ivQrCode.setImageBitmap(QrCodeUtils.createQrCode(url, DensityUtils.dp2px(AppInstance.get(), 92)));
                    AlbumPayFragment.this.binding.qrCodeLoading.setVisibility(View.GONE);
                    AlbumPayFragment.this.binding.ivQrCode.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPayError(String errorMsg) {
                    Logger.w(errorMsg);
                }
            });
            final Album albumData = (Album) LocalPlayer.getInstance().getPlaylistData();
            if (albumData == null) {
                return;
            }
            if (!CommonUtils.isEmpty(albumData.getPriceTypeInfos())) {
                // Uses only the first price type and sends the price in hundredths, truncated by
                // the int cast: 12.5 becomes 1250.
                int price = (int) (((AlbumPriceTypeDetail) albumData.getPriceTypeInfos().get(0)).getPrice() * 100.0);
                payViewModel.requestPayQrCode(albumTitle, albumId, trackId, priceType, price);
            } else {
                // With no price info on the album, the price is fetched asynchronously and the QR
                // request waits for that callback.
                AlbumPriceViewModel albumPriceViewModel = new AlbumPriceViewModel(this, new AlbumPriceViewModel.PriceCallback() {
                    @Override
                    public void onPriceLoaded(List<AlbumPriceTypeDetail> typeDetails) {
                        payViewModel.requestPayQrCode(albumTitle, albumId, trackId, priceType,
                                (int) (typeDetails.get(0).getPrice() * 100.0));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Logger.w(errorMsg);
                    }
                });
                albumPriceViewModel.setAlbumId(albumId);
                albumPriceViewModel.loadPrice();
            }
        }
        binding.userInfoView.setUserInfo(UserManager.isLoggedIn());
        if (UserManager.isLoggedIn()) {
            boolean isVip = UserManager.isVipValid();
            // The VIP tag is only changed for a logged-in user; otherwise it keeps whatever the
            // layout sets.
            binding.vipTag.setVisibility(!isVip ? View.GONE : View.VISIBLE);
        }
        refreshAlbumInfo();
    }

    @Override
    public void initViews() {
    }

    /**
     * Bundle returns null for a missing string key and 0 for a missing int key, so absent
     * arguments give position 0 and price type 0.
     */
    private void readArguments(Bundle mArguments) {
        albumId = mArguments.getString("arg.albumId");
        albumTitle = mArguments.getString("arg.title");
        trackId = mArguments.getString("arg.trackId");
        position = mArguments.getInt("arg.position");
        priceType = mArguments.getInt("arg.priceType");
    }

    private void initQrCodePayment() {
        viewModel = ViewModelProviders.of(this).get(QRCodeViewModel.class);
        // Both observers are tied to this fragment's lifecycle.
        viewModel.getQrCodeData().observe(this, result -> showQrCode(result));
        viewModel.getPayStatusData().observe(this, result -> handlePayResult(result));
        boolean isAlbumPrice = priceType == 2;
        int buyType = isAlbumPrice ? 2 : 1;
        // Price type 2 sends buy type 2 with albumId; any other value, e.g. 1, sends buy type 1
        // with trackId.
        viewModel.requestQRCode("buy", buyType, isAlbumPrice ? albumId : trackId, 1);
    }

    private void showQrCode(Result result) {
        // On failure only a toast is shown, so the loading view stays up and the QR image stays
        // hidden.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showToast((int) R.string.qrcode_obtain_failed);
            return;
        }
        binding.qrCodeLoading.setVisibility(View.INVISIBLE);
        binding.ivQrCode.setImageBitmap(((LoginQrCodeData.QrCode) result.getData()).getBitmap());
        binding.ivQrCode.setVisibility(View.VISIBLE);
    }

    private void handlePayResult(Result result) {
        if (result == null || !result.isSuccess()) {
            ToastUtils.showToast("支付失败！");
            return;
        }
        TraceReporter.trackEvent(TraceEvent.ALBUM_BUY_SUCCESS, null, new TraceParams().addParam("title", albumTitle).addParam("id", purchaseId).toPairArray());
        // The success toast and the message subscription only happen when the host is
        // SuperiorPlayerActivity; the trace event is sent for any host.
        if (getActivity() instanceof SuperiorPlayerActivity) {
            ((SuperiorPlayerActivity) getActivity()).subscribeMessages();
            ToastUtils.showToast("支付成功");
        }
    }

    private void refreshAlbumInfo() {
        // Reads the album from the player's current playlist data, not from the albumId argument.
        final Album album = (Album) LocalPlayer.getInstance().getPlaylistData();
        if (album == null) {
            return;
        }
        binding.tvAlbumTitle.setText(album.getAlbumTitle());
        ImageLoader.fromContext(getContext())
                .setUrl(album.getImgUrl())
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2(binding.ivAlbumCover);
        AlbumPriceTypeDetail priceTypeDetail = (AlbumPriceTypeDetail) album.getPriceTypeInfos().get(0);
        if (priceTypeDetail != null) {
            updatePriceView(priceTypeDetail);
            return;
        }
        // Reached only when the first price entry is null; the price is then loaded with the
        // album's own id.
        AlbumPriceViewModel albumPriceViewModel = new AlbumPriceViewModel(this, new AlbumPriceViewModel.PriceCallback() {
            @Override
            public void onPriceLoaded(List<AlbumPriceTypeDetail> typeDetails) {
                updatePriceView((AlbumPriceTypeDetail) typeDetails.get(0));
            }

            @Override
            public void onError(String errorMsg) {
                Logger.w(errorMsg);
            }
        });
        albumPriceViewModel.setAlbumId(String.valueOf(album.getId()));
        albumPriceViewModel.loadPrice();
    }

    private void updatePriceView(AlbumPriceTypeDetail typeDetail) {
        List<Playable> mList = LocalPlayer.getInstance().getPlaylist();
        // A null playlist skips every label, including the prices.
        if (mList == null) {
            return;
        }
        int priceType = typeDetail.getPriceType();
        // Type 1 shows the title of the track at position and buys by trackId; type 2 hides the
        // track title and buys by albumId; any other type leaves both untouched but still shows
        // the prices.
        if (priceType != 1) {
            if (priceType == 2) {
                binding.tvTrackTitle.setVisibility(View.GONE);
                purchaseId = getArguments() != null ? getArguments().getString("arg.albumId") : "";
            }
        } else {
            binding.tvTrackTitle.setVisibility(View.VISIBLE);
            Playable playable = (Playable) mList.get(position);
            binding.tvTrackTitle.setText(playable != null ? playable.getTitle() : "");
            purchaseId = getArguments() != null ? getArguments().getString("arg.trackId") : "";
        }
        // The discounted price is always the main price shown.
        binding.tvPrice.setText(String.format(getResources().getString(R.string.price),
                String.valueOf(typeDetail.getDiscountedPrice())));
        // Exact comparison: with price 10.0 and discounted 8.0 the crossed-out original price and
        // its label appear; with both 10.0 they become INVISIBLE and keep their space.
        boolean isDiscounted = typeDetail.getDiscountedPrice() != typeDetail.getPrice();
        binding.tvOriginalPrice.setText("￥"
                + String.format(getResources().getString(R.string.price), String.valueOf(typeDetail.getPrice())));
        binding.tvOriginalPrice.setVisibility(isDiscounted ? View.VISIBLE : View.INVISIBLE);
        binding.tvOriginalPriceLabel.setVisibility(isDiscounted ? View.VISIBLE : View.INVISIBLE);
        // strike-through + anti-alias
        binding.tvOriginalPrice.getPaint().setFlags(17);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with trackPageView in onResume so each visible stretch of the page is reported.
        TraceReporter.trackPageEnd(TracePage.ALBUM_BUY);
    }

    @Override
    public void onResume() {
        super.onResume();
        TraceReporter.trackPageView(TracePage.ALBUM_BUY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_pay_superior;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Puts the same argument keys that readArguments reads back.
     */
    public static AlbumPayFragment newInstance(int position, String albumTitle, String albumId, String trackId, int priceType) {
        AlbumPayFragment fragment = new AlbumPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg.position", position);
        bundle.putString("arg.title", albumTitle);
        bundle.putString("arg.albumId", albumId);
        bundle.putString("arg.trackId", trackId);
        bundle.putInt("arg.priceType", priceType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
