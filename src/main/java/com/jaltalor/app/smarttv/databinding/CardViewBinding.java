package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The card container of smarttv_view_card, which CardView fills with its card rows.
 */
public abstract class CardViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llayoutCard;

    protected CardViewBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llayoutCard) {
        super(bindingComponent, root, localFieldCount);
        this.llayoutCard = llayoutCard;
    }
}
