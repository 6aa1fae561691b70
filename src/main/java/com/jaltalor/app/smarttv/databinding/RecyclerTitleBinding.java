/*
 * Holds the title text, the frame around the list and the TvRecyclerView as final fields.
 * RecyclerTitleBindingImpl assigns all three once through the constructor.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public abstract class RecyclerTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView dlcbTitle;
    /**
     * RecyclerTitleBindingImpl casts the swip_refresh_layout view to FrameLayout before passing it
     * here.
     */
    @NonNull
    public final FrameLayout swipRefreshLayout;
    @NonNull
    public final TvRecyclerView tvRecyclerview;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged; the subclass passes 0.
     */
    protected RecyclerTitleBinding(Object bindingComponent, View root, int localFieldCount, TextView dlcbTitle, FrameLayout swipRefreshLayout, TvRecyclerView tvRecyclerview) {
        super(bindingComponent, root, localFieldCount);
        this.dlcbTitle = dlcbTitle;
        this.swipRefreshLayout = swipRefreshLayout;
        this.tvRecyclerview = tvRecyclerview;
    }
}
