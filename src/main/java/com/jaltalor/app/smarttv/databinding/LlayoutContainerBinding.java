/*
 * Binds the container layout directly as a concrete subclass of CardViewBinding. One ID maps to
 * slot 1, mapBindings fills a two-slot array, and slot 1 goes to the superclass while the root
 * stays in a private field. Rebinding only clears the dirty flag.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltalor.app.smarttv.R;

public class LlayoutContainerBinding extends CardViewBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // llayout_container is the only registered ID, so it becomes slot 1.
        sViewsWithIds.put(R.id.llayout_container, 1);
    }

    public LlayoutContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root in slot 0 and llayout_container in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LlayoutContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // CardViewBinding receives just the slot-1 view, with localFieldCount 0.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag mapBindings read from the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single flag so the scheduled pass runs.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings.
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
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, field changes are ignored.
        return false;
    }
}
