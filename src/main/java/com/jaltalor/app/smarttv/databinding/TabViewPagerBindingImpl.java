/*
 * Builds TabViewPagerBinding from a four-slot array. The root itself becomes rootContainer, so
 * there is no private root field, and the three ID views fill the other fields. Rebinding only
 * clears the dirty flag.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.CustomViewPager;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;

public class TabViewPagerBindingImpl extends TabViewPagerBinding {
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // caption_container takes slot 1, after the root in slot 0.
        sViewsWithIds.put(R.id.caption_container, 1);
        sViewsWithIds.put(R.id.tablayout, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    public TabViewPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TabViewPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is slot 1, then the root in slot 0, then slots 2 and 3, matching the
        // superclass parameters.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LinearLayout) bindings[0], (TvTabLayout) bindings[2], (CustomViewPager) bindings[3]);
        this.dirtyFlags = -1;
        // The root's layout tag is cleared through rootContainer, which holds the root view.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag that marks a pending rebind.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings clears the flag.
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
            // Only the flag reset happens; no values are bound.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this always returns false.
        return false;
    }
}
