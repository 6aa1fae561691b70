/*
 * Abstract holder for the views of the pay page inside the superior player, kept as final fields.
 * Its only constructor is protected and takes the views already cast;
 * SmarttvFragmentPaySuperiorBinding supplies them from slots 1 to 11 of its mapped array, in
 * parameter order.
 */
package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.app.smarttv.ui.widget.UserTipsView;

/**
 * Views of the pay page inside the superior player (smarttv_fragment_pay_superior): the album and
 * track, the prices, the pay QR code with its loading view, and the user row.
 */
public abstract class AlbumPayBinding extends ViewsBinding {
    @NonNull
    public final TextView tvPayTips;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final View qrCodeLoading;
    @NonNull
    public final UserTipsView userInfoView;
    /**
     * Typed as plain View, so any widget the layout uses for the tag fits.
     */
    @NonNull
    public final View vipTag;
    @NonNull
    public final TextView tvAlbumTitle;
    @NonNull
    public final ImageView ivAlbumCover;
    @NonNull
    public final TextView tvTrackTitle;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvOriginalPrice;
    @NonNull
    public final TextView tvOriginalPriceLabel;

    /**
     * Six parameters are TextViews: tvPayTips, tvAlbumTitle, tvTrackTitle, tvPrice,
     * tvOriginalPrice and tvOriginalPriceLabel. Reordering them here or in a subclass still
     * compiles but shows text in the wrong place, so the parameter order and the subclass's slot
     * order must change together.
     */
    protected AlbumPayBinding(Object bindingComponent, View root, TextView tvPayTips, ImageView ivQrCode, View qrCodeLoading, UserTipsView userInfoView, View vipTag, TextView tvAlbumTitle, ImageView ivAlbumCover, TextView tvTrackTitle, TextView tvPrice, TextView tvOriginalPrice, TextView tvOriginalPriceLabel) {
        super(bindingComponent, root);
        this.tvPayTips = tvPayTips;
        this.ivQrCode = ivQrCode;
        this.qrCodeLoading = qrCodeLoading;
        this.userInfoView = userInfoView;
        this.vipTag = vipTag;
        this.tvAlbumTitle = tvAlbumTitle;
        this.ivAlbumCover = ivAlbumCover;
        this.tvTrackTitle = tvTrackTitle;
        this.tvPrice = tvPrice;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvOriginalPriceLabel = tvOriginalPriceLabel;
    }
}
