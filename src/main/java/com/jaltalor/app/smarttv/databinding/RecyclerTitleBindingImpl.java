/*
 * Builds RecyclerTitleBinding from a four-slot array that mapBindings fills. The root stays in a
 * private field, and the title, frame and recycler go to the superclass in slot order. Rebinding
 * only clears the dirty flag.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class RecyclerTitleBindingImpl extends RecyclerTitleBinding {
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // The IDs take slots 1 to 3 in the same order as the superclass parameters.
        sViewsWithIds.put(R.id.dlcb_title, 1);
        sViewsWithIds.put(R.id.swip_refresh_layout, 2);
        sViewsWithIds.put(R.id.tv_recyclerview, 3);
    }

    public RecyclerTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RecyclerTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is cast to FrameLayout, so the view with that ID must be a FrameLayout or a
        // subclass of it, or this cast throws ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1], (FrameLayout) bindings[2], (TvRecyclerView) bindings[3]);
        this.dirtyFlags = -1;
        // The root is a RelativeLayout held privately; it is not exposed to callers.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings runs.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Resets the flag; nothing else is bound.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no fields are observed.
        return false;
    }
}
