/*
 * Binds the titled grid layout through a static table that maps view ids to array slots. The
 * public constructor has mapBindings build a four-slot array from that table and passes it to the
 * private constructor, which casts slots 1 to 3 into the final fields.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jaltalor.app.smarttv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * A titled grid screen (activity_grid_list): the title, the hint under it and the content grid.
 */
public class ActivityGridListBinding extends ViewsBinding {
    /**
     * Shared by every instance and filled once, when the class loads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.hint_text, 2);
        sViewsWithIds.put(R.id.content_recycler, 3);
    }

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TvRecyclerView contentRecycler;

    public ActivityGridListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is one more than the highest slot in the table, 3; slot 0 is never read
        // here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityGridListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleText = (TextView) bindings[1];
        this.hintText = (TextView) bindings[2];
        this.contentRecycler = (TvRecyclerView) bindings[3];
    }
}
