/*
 * Exposes the first-module layout's two images and its tips text under two sets of names. Both
 * sets are filled from the same three constructor arguments, so each pair of fields refers to one
 * view object.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class FirstModuleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivFirstModule;
    @NonNull
    public final ImageView ivSecondModule;
    @NonNull
    public final TextView tvFirstTips;
    /** The names CardModuleView reads: the same three views. */
    @NonNull
    public final ImageView ivFirstImage;
    @NonNull
    public final ImageView ivSecondImage;
    @NonNull
    public final TextView tvTitle;

    /**
     * Because each argument is stored twice, a change made through ivFirstModule is visible
     * through ivFirstImage, and the same holds for the other two pairs.
     */
    protected FirstModuleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivFirstModule, ImageView ivSecondModule, TextView tvFirstTips) {
        super(bindingComponent, root, localFieldCount);
        this.ivFirstModule = ivFirstModule;
        this.ivSecondModule = ivSecondModule;
        this.tvFirstTips = tvFirstTips;
        this.ivFirstImage = ivFirstModule;
        this.ivSecondImage = ivSecondModule;
        this.tvTitle = tvFirstTips;
    }
}
