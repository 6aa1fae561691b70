/*
 * Builds LocalLayoutBinding from a three-slot array that mapBindings fills: the root in slot 0,
 * rl_local_layout in slot 1 and the recycler in slot 2. Slots 1 and 2 go to the superclass. The
 * dirty flag records only whether a rebind is pending.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltalor.app.smarttv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class LocalLayoutBindingImpl extends LocalLayoutBinding {
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is a RelativeLayout separate from the root, which is also a RelativeLayout in
        // slot 0.
        sViewsWithIds.put(R.id.rl_local_layout, 1);
        sViewsWithIds.put(R.id.scroll_recycler_view, 2);
    }

    public LocalLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LocalLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order agree for both views.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (TvRecyclerView) bindings[2]);
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag that mapBindings used to recognize the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // The rebind is requested after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings resets the flag to zero.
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
            // Only resets the flag; there are no bound values to push to the views.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this returns false.
        return false;
    }
}
