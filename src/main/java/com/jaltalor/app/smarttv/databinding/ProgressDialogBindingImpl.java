/*
 * Builds ProgressDialogBinding for the dialog layout. Nine IDs get slots 1 to 9, mapBindings fills
 * a ten-slot array with the root in slot 0, and the views go to the superclass in its parameter
 * order. Rebinding only clears the dirty flag.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

public class ProgressDialogBindingImpl extends ProgressDialogBinding {
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // ll_layout_content takes slot 1 and is cast to RelativeLayout below.
        sViewsWithIds.put(R.id.ll_layout_content, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_des, 3);
        sViewsWithIds.put(R.id.ll_layout_btn, 4);
        sViewsWithIds.put(R.id.tv_make_sure, 5);
        sViewsWithIds.put(R.id.tv_cancel, 6);
        sViewsWithIds.put(R.id.llayout_progress, 7);
        sViewsWithIds.put(R.id.tv_percent, 8);
        // seekbar takes slot 9 and is cast to ProgressBar below.
        sViewsWithIds.put(R.id.seekbar, 9);
    }

    public ProgressDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus nine IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ProgressDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is 4, 1, 7, 9, 6, 3, 5, 8, 2. For example, ll_layout_btn (slot 4) is the
        // first argument and tv_title (slot 2) is the last.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (RelativeLayout) bindings[1], (LinearLayout) bindings[7], (ProgressBar) bindings[9], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[8], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        // The root RelativeLayout stays private and is not passed to the superclass.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag read by mapBindings.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag; requestRebind below arranges the pass.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction or invalidateAll until executeBindings clears the flag.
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
            // Only the flag reset happens; no view values change.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never triggers a rebind.
        return false;
    }
}
