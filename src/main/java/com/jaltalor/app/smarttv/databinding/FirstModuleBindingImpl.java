/*
 * Builds FirstModuleBinding for the first-module layout. Three IDs map to array slots, mapBindings
 * fills the array, and the views go to the superclass, which sets both of its name sets. Rebinding
 * only clears the dirty flag.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

public class FirstModuleBindingImpl extends FirstModuleBinding {
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_first_tips is slot 1, yet it is passed last below.
        sViewsWithIds.put(R.id.tv_first_tips, 1);
        sViewsWithIds.put(R.id.iv_first_module, 2);
        sViewsWithIds.put(R.id.iv_second_module, 3);
    }

    public FirstModuleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length is 4: the root plus three IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FirstModuleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 3 and 1 match the parameter order ivFirstModule, ivSecondModule, tvFirstTips.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the root's layout tag once mapBindings has used it.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding defines.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work until executeBindings sets the flag back to zero.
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
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }
}
