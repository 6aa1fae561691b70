package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the radio caption (fragment_radio), under the names RadioFragment reads: the container
 * the control bar goes into, the cover, the station name, the live/replay tag, the time slot and
 * the programme name.
 */
public abstract class CaptionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llCaption;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final TextView tvAlbumTitle;
    @NonNull
    public final TextView tvRadioType;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvProgramName;

    protected CaptionBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llCaption, ImageView ivCover, TextView tvAlbumTitle, TextView tvRadioType, TextView tvTime, TextView tvProgramName) {
        super(bindingComponent, root, localFieldCount);
        this.llCaption = llCaption;
        this.ivCover = ivCover;
        this.tvAlbumTitle = tvAlbumTitle;
        this.tvRadioType = tvRadioType;
        this.tvTime = tvTime;
        this.tvProgramName = tvProgramName;
    }
}
