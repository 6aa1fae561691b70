/*
 * Binds the caption layout. A static table gives six view IDs their slots in an array that
 * mapBindings fills from the inflated tree, and the constructor passes those views to
 * CaptionBinding. No expressions are bound, so the dirty flag only records whether a rebind is
 * pending.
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

public class CaptionBindingImpl extends CaptionBinding {
    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 1 because mapBindings puts the root view in slot 0.
        sViewsWithIds.put(R.id.caption_container, 1);
        sViewsWithIds.put(R.id.iv_album_cover, 2);
        sViewsWithIds.put(R.id.tv_radio_tag, 3);
        sViewsWithIds.put(R.id.tv_start_name, 4);
        sViewsWithIds.put(R.id.tv_fm_name, 5);
        sViewsWithIds.put(R.id.tv_voice_name, 6);
    }

    public CaptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A length of 7 covers the root plus the six registered IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CaptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the superclass parameter order, not slot order. For example, tv_fm_name is
        // slot 5 but is the third argument, ahead of slots 3 and 4.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageView) bindings[2], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[6]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the library can look it up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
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
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with localFieldCount 0 there are no observed fields whose change could
        // trigger a rebind.
        return false;
    }
}
