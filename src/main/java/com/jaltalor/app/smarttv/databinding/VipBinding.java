/*
 * Holds the VIP screen's views as public final fields for a layout-specific subclass to fill. The
 * subclass finds each view and passes it to the constructor, which stores the views in parameter
 * order. Unlike the ViewsBinding pages, this class extends ViewDataBinding directly and passes
 * localFieldCount through. The subclass therefore decides how many observable fields it tracks and
 * must implement ViewDataBinding's abstract binding methods itself.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.jaltalor.app.smarttv.ui.widget.RoundImageView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Views of the VIP screen (smarttv_activity_vip) under the names VipActivity reads: the user row,
 * the plan list with its buy panel, the pay QR code and the agreement page container.
 */
public abstract class VipBinding extends ViewDataBinding {
    @NonNull
    public final DrawableTextView agreementButton;
    @NonNull
    public final FrameLayout agreementContainer;
    /**
     * Group is the ConstraintLayout helper that applies its visibility to all the views it
     * references, so one call shows or hides the whole buy panel.
     */
    @NonNull
    public final Group buyPanel;
    @NonNull
    public final Group qrCodeLayout;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView vipIcon;
    @NonNull
    public final ProgressBar progressView;
    @NonNull
    public final RoundImageView qrCodeImage;
    @NonNull
    public final TextView qrCodeTip;
    @NonNull
    public final TvRecyclerView vipRecycler;
    @NonNull
    public final TextView scanButton;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView expireText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final View vipDivider;

    /**
     * The parameter order must match the subclass's super call exactly. Several neighbouring
     * parameters share a type, such as avatarView and vipIcon, or scanButton through actionText,
     * so a swap still compiles and binds the wrong view.
     */
    protected VipBinding(Object bindingComponent, View root, int localFieldCount, DrawableTextView agreementButton, FrameLayout agreementContainer, Group buyPanel, Group qrCodeLayout, ImageView avatarView, ImageView vipIcon, ProgressBar progressView, RoundImageView qrCodeImage, TextView qrCodeTip, TvRecyclerView vipRecycler, TextView scanButton, TextView nicknameText, TextView expireText, TextView actionText, View vipDivider) {
        super(bindingComponent, root, localFieldCount);
        this.agreementButton = agreementButton;
        this.agreementContainer = agreementContainer;
        this.buyPanel = buyPanel;
        this.qrCodeLayout = qrCodeLayout;
        this.avatarView = avatarView;
        this.vipIcon = vipIcon;
        this.progressView = progressView;
        this.qrCodeImage = qrCodeImage;
        this.qrCodeTip = qrCodeTip;
        this.vipRecycler = vipRecycler;
        this.scanButton = scanButton;
        this.nicknameText = nicknameText;
        this.expireText = expireText;
        this.actionText = actionText;
        this.vipDivider = vipDivider;
    }
}
