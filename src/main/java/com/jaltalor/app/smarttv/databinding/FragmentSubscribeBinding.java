package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * The subscribed or bought album list (smarttv_fragment_subscribe), with its header row and the
 * button that cancels a subscription.
 */
public abstract class FragmentSubscribeBinding extends ViewsBinding {
    @NonNull
    public final TvRecyclerView recyclerView;
    @NonNull
    public final View headerView;
    @NonNull
    public final TextView cancelButton;

    protected FragmentSubscribeBinding(Object bindingComponent, View root, TvRecyclerView recyclerView, View headerView, TextView cancelButton) {
        super(bindingComponent, root);
        this.recyclerView = recyclerView;
        this.headerView = headerView;
        this.cancelButton = cancelButton;
    }
}
