/*
 * Binds a home-screen category page, whose only bound view is its album grid. mapBindings fills a
 * two-slot array from the one-entry table, and the private constructor casts slot 1 into
 * recyclerView.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * A category page of the home screen (smarttv_fragment_normal): its album grid.
 */
public class SmarttvFragmentNormalBinding extends ViewsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The layout id is tv_recycler_view, while the field is named recyclerView.
        sViewsWithIds.put(R.id.tv_recycler_view, 1);
    }

    @NonNull
    public final TvRecyclerView recyclerView;

    public SmarttvFragmentNormalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 covers slot 0, which is never read, and slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SmarttvFragmentNormalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.recyclerView = (TvRecyclerView) bindings[1];
    }
}
