/*
 * Binds the pay layout: the album cover, title and track, the price, the QR code with its loading
 * view, the user row and the success panel. The public constructor turns the static id table into
 * a ten-slot array through mapBindings, and the private constructor casts slots 1 to 9 into final
 * fields.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.UserTipsView;

/**
 * The pay screen (activity_pay): the album and track, the price, the pay QR code with its loading
 * view, the user row and the success panel.
 */
public class ActivityPayBinding extends ViewsBinding {
    /**
     * The entries are in alphabetical order of id name, not in screen order; a slot number only
     * has to match the index the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_album_cover, 1);
        sViewsWithIds.put(R.id.iv_qr_code, 2);
        sViewsWithIds.put(R.id.layout_pay_success, 3);
        sViewsWithIds.put(R.id.layout_user_state, 4);
        sViewsWithIds.put(R.id.qr_code_loading, 5);
        sViewsWithIds.put(R.id.tv_album_title, 6);
        sViewsWithIds.put(R.id.tv_price, 7);
        sViewsWithIds.put(R.id.tv_track_title, 8);
        sViewsWithIds.put(R.id.user_info_view, 9);
    }

    @NonNull
    public final ImageView ivAlbumCover;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final View layoutPaySuccess;
    @NonNull
    public final View layoutUserState;
    @NonNull
    public final View qrCodeLoading;
    @NonNull
    public final TextView tvAlbumTitle;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvTrackTitle;
    @NonNull
    public final UserTipsView userInfoView;

    public ActivityPayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is one more than the highest slot, 9, so the array reaches index 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivAlbumCover = (ImageView) bindings[1];
        this.ivQrCode = (ImageView) bindings[2];
        // These three fields are typed as plain View, so any widget the layout places under these
        // ids fits, and the cast cannot fail.
        this.layoutPaySuccess = (View) bindings[3];
        this.layoutUserState = (View) bindings[4];
        this.qrCodeLoading = (View) bindings[5];
        this.tvAlbumTitle = (TextView) bindings[6];
        this.tvPrice = (TextView) bindings[7];
        this.tvTrackTitle = (TextView) bindings[8];
        // The slot must hold a UserTipsView, so the layout has to declare that custom view under
        // user_info_view.
        this.userInfoView = (UserTipsView) bindings[9];
    }
}
