/*
 * Builds LeadNewsBinding by mapping two IDs to slots. mapBindings fills the array with the root in
 * slot 0, and the container and marquee go to the superclass. The dirty flag holds a single bit,
 * set by invalidateAll and cleared by executeBindings.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.marqueeview.XMarqueeView;

public class LeadNewsBindingImpl extends LeadNewsBinding {
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // llayout_leadnews is slot 1, which is separate from the root in slot 0.
        sViewsWithIds.put(R.id.llayout_leadnews, 1);
        sViewsWithIds.put(R.id.marqueeView, 2);
    }

    public LeadNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the container and the marquee.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LeadNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matches the parameter order here, so no reordering is needed.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (XMarqueeView) bindings[2]);
        // This value is overwritten with 1 by invalidateAll a few steps later.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Ties this binding to the root view so the library can find it again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Requests a pass that runs executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // Setting the flag to zero ends the pending state; there are no views to update.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed.
        return false;
    }
}
