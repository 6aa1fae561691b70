/*
 * Abstract holder for the play-history list's single TvRecyclerView, which a subclass passes to
 * the protected constructor along with the root and binding component.
 */
package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * The play-history list (smarttv_fragment_playhis).
 */
public abstract class FragmentPlayHistoryBinding extends ViewsBinding {
    @NonNull
    public final TvRecyclerView recyclerView;

    protected FragmentPlayHistoryBinding(Object bindingComponent, View root, TvRecyclerView recyclerView) {
        super(bindingComponent, root);
        this.recyclerView = recyclerView;
    }
}
