/*
 * Binds one album card. The cover image, name text and superior tag text are mapped to slots 1 to
 * 3 and stored in public final fields, and the ViewsBinding base does no rebinding.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

/**
 * An album card (smarttv_item_view_hot): cover, name and superior tag.
 */
public class SmarttvItemViewHotBinding extends ViewsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots must stay in step with the casts in the private constructor: slot 1 is an
        // ImageView, and slots 2 and 3 are TextViews.
        sViewsWithIds.put(R.id.collect_image, 1);
        sViewsWithIds.put(R.id.collect_name, 2);
        sViewsWithIds.put(R.id.tv_superior, 3);
    }

    @NonNull
    public final ImageView collectImage;
    @NonNull
    public final TextView collectName;
    @NonNull
    public final TextView tvSuperior;

    public SmarttvItemViewHotBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 4 is one past the highest slot, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private SmarttvItemViewHotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.collectImage = (ImageView) bindings[1];
        this.collectName = (TextView) bindings[2];
        this.tvSuperior = (TextView) bindings[3];
    }
}
