/*
 * Holds the update dialog's views as final fields: a message part with its title, description and
 * two buttons, and a download part with a progress bar and percentage. Unlike the ViewsBinding
 * holders, it extends ViewDataBinding directly and forwards localFieldCount; a subclass supplies
 * every view through the protected constructor.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the update dialog (smarttv_view_dialog_update): the message part with its two buttons,
 * and the download part with its progress bar and percentage.
 */
public abstract class ProgressDialogBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llLayoutBtn;
    /**
     * Typed as RelativeLayout, unlike llLayoutBtn and llayoutProgress, which are LinearLayouts.
     */
    @NonNull
    public final RelativeLayout llLayoutContent;
    @NonNull
    public final LinearLayout llayoutProgress;
    /**
     * A plain ProgressBar, despite its field name; there is no SeekBar here.
     */
    @NonNull
    public final ProgressBar seekbar;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDes;
    @NonNull
    public final TextView tvMakeSure;
    @NonNull
    public final TextView tvPercent;
    @NonNull
    public final TextView tvTitle;

    /**
     * The five TextViews (tvCancel, tvDes, tvMakeSure, tvPercent, tvTitle) come in field order.
     * Swapping two of them still compiles but puts a label on the wrong view.
     */
    protected ProgressDialogBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llLayoutBtn, RelativeLayout llLayoutContent, LinearLayout llayoutProgress, ProgressBar seekbar, TextView tvCancel, TextView tvDes, TextView tvMakeSure, TextView tvPercent, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.llLayoutBtn = llLayoutBtn;
        this.llLayoutContent = llLayoutContent;
        this.llayoutProgress = llayoutProgress;
        this.seekbar = seekbar;
        this.tvCancel = tvCancel;
        this.tvDes = tvDes;
        this.tvMakeSure = tvMakeSure;
        this.tvPercent = tvPercent;
        this.tvTitle = tvTitle;
    }
}
