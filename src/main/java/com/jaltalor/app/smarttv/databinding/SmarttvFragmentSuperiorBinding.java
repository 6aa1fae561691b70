/*
 * Builds the second-level category page's binding. Five ids are mapped to slots 1 to 5 and handed
 * to SuperiorFragmentBinding, which keeps them as loadingContainer, rvAlbum, rvCategory,
 * loadingView and emptyView.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.app.smarttv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Binds smarttv_fragment_superior to SuperiorFragmentBinding.
 */
public class SmarttvFragmentSuperiorBinding extends SuperiorFragmentBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.loading_container, 1);
        sViewsWithIds.put(R.id.rv_album, 2);
        // The view with id tv_tags_recycler_view goes to slot 3, so it becomes the parent's
        // rvCategory field.
        sViewsWithIds.put(R.id.tv_tags_recycler_view, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
        sViewsWithIds.put(R.id.empty_view, 5);
    }

    public SmarttvFragmentSuperiorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private SmarttvFragmentSuperiorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be a ViewGroup and slots 2 and 3 must be TvRecyclerViews, or the casts throw
        // while the binding is built.
        super(bindingComponent, root, (ViewGroup) bindings[1], (TvRecyclerView) bindings[2], (TvRecyclerView) bindings[3], (View) bindings[4], (View) bindings[5]);
    }
}
