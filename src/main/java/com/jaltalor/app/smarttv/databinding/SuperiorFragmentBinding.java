/*
 * Holds the second-level category page's views for its layout-specific subclass, which finds them
 * and passes them in. The constructor stores each view once in a public final field and lets
 * ViewsBinding set up the root.
 */
package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * The second-level category page (smarttv_fragment_superior): the category tabs, the album grid
 * and its loading and empty views.
 */
public abstract class SuperiorFragmentBinding extends ViewsBinding {
    @NonNull
    public final ViewGroup loadingContainer;
    @NonNull
    public final TvRecyclerView rvAlbum;
    /**
     * SmarttvFragmentSuperiorBinding fills this field from the tv_tags_recycler_view view.
     */
    @NonNull
    public final TvRecyclerView rvCategory;
    @NonNull
    public final View loadingView;
    @NonNull
    public final View emptyView;

    protected SuperiorFragmentBinding(Object bindingComponent, View root, ViewGroup loadingContainer, TvRecyclerView rvAlbum, TvRecyclerView rvCategory, View loadingView, View emptyView) {
        super(bindingComponent, root);
        this.loadingContainer = loadingContainer;
        this.rvAlbum = rvAlbum;
        this.rvCategory = rvCategory;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
    }
}
