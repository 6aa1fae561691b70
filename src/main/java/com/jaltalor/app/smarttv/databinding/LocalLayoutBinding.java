/*
 * Holds the local layout's inner RelativeLayout and its TvRecyclerView as final fields.
 * LocalLayoutBindingImpl sets both once.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public abstract class LocalLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout localLayout;
    @NonNull
    public final TvRecyclerView scrollRecyclerView;

    /**
     * The subclass passes the rl_local_layout view as localLayout, not the root view.
     */
    protected LocalLayoutBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout localLayout, TvRecyclerView scrollRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.localLayout = localLayout;
        this.scrollRecyclerView = scrollRecyclerView;
    }
}
