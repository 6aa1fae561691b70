/*
 * Builds the subscription fragment's binding. The list, header and cancel button are mapped to
 * slots 1, 2 and 3 and passed in that order to FragmentSubscribeBinding.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Binds smarttv_fragment_subscribe to FragmentSubscribeBinding.
 */
public class SmarttvFragmentSubscribeBinding extends FragmentSubscribeBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.header_view, 2);
        sViewsWithIds.put(R.id.cancel_button, 3);
    }

    public SmarttvFragmentSubscribeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private SmarttvFragmentSubscribeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match FragmentSubscribeBinding's constructor. The header is cast
        // only to View, while the cancel button must be a TextView in the layout or construction
        // throws.
        super(bindingComponent, root, (TvRecyclerView) bindings[1], (View) bindings[2], (TextView) bindings[3]);
    }
}
