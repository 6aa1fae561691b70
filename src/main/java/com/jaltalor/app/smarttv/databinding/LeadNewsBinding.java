/*
 * Holds the lead-news container and its XMarqueeView as final fields. LeadNewsBindingImpl supplies
 * both views once, in the constructor.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltalor.app.smarttv.ui.widget.marqueeview.XMarqueeView;

public abstract class LeadNewsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llayoutLeadnews;
    @NonNull
    public final XMarqueeView marqueeView;

    /**
     * localFieldCount is forwarded unchanged; LeadNewsBindingImpl passes 0.
     */
    protected LeadNewsBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llayoutLeadnews, XMarqueeView marqueeView) {
        super(bindingComponent, root, localFieldCount);
        this.llayoutLeadnews = llayoutLeadnews;
        this.marqueeView = marqueeView;
    }
}
