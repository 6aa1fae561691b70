/*
 * Binds the activity image layout: two Guidelines that position the QR code, the background image
 * and the QR image. A static id-to-slot table drives mapBindings, and the private constructor
 * casts slots 1 to 4 into the final fields.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.app.smarttv.R;

/**
 * The activity image screen (activity_h5_image): the background image and the QR code placed by two
 * guidelines.
 */
public class ActivityH5ImageBinding extends ViewsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline_left, 1);
        sViewsWithIds.put(R.id.guideline_top, 2);
        sViewsWithIds.put(R.id.iv_activity_bg, 3);
        sViewsWithIds.put(R.id.iv_qrcode, 4);
    }

    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final ImageView ivActivityBg;
    @NonNull
    public final ImageView ivQrcode;

    public ActivityH5ImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the highest slot, 4, plus one. Adding a view means a new table entry, a
        // larger count and a new cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * Each slot must hold the type the layout gives that id. A Guideline id that points at an
     * ImageView, or the reverse, fails with ClassCastException when the screen is bound.
     */
    private ActivityH5ImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.guidelineLeft = (Guideline) bindings[1];
        this.guidelineTop = (Guideline) bindings[2];
        this.ivActivityBg = (ImageView) bindings[3];
        this.ivQrcode = (ImageView) bindings[4];
    }
}
