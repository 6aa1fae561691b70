/*
 * Builds PlayerControlBinding from an eleven-slot array that mapBindings fills. The root itself is
 * passed as rootContainer, so this class keeps no separate root field. With no bound expressions,
 * the dirty flag only marks when a rebind is pending.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;

public class PlayerControlBindingImpl extends PlayerControlBinding {
    /**
     * Null because the player controls include no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 go to the ten IDs; slot 0 is kept for the root.
        sViewsWithIds.put(R.id.fl_content_container, 1);
        sViewsWithIds.put(R.id.seekbar, 2);
        sViewsWithIds.put(R.id.tv_progress, 3);
        sViewsWithIds.put(R.id.tv_total, 4);
        sViewsWithIds.put(R.id.play_list, 5);
        sViewsWithIds.put(R.id.play_pre, 6);
        sViewsWithIds.put(R.id.playState, 7);
        sViewsWithIds.put(R.id.pb_buffering, 8);
        sViewsWithIds.put(R.id.play_next, 9);
        sViewsWithIds.put(R.id.play_sleepy, 10);
    }

    public PlayerControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: ten IDs plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PlayerControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments pick slots in parameter order. For example, slot 8 (pb_buffering) is third and
        // slot 5 (play_list) is fourth, while the root in slot 0 becomes rootContainer.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (LinearLayout) bindings[0], (ProgressBar) bindings[8], (ImageView) bindings[5], (ImageView) bindings[9], (ImageView) bindings[6], (TextView) bindings[10], (ImageView) bindings[7], (IndicatorSeekBar) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        this.dirtyFlags = -1;
        // Since rootContainer is the root, its layout tag is cleared through the superclass field.
        this.rootContainer.setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is used; it marks every view as needing a pass.
            this.dirtyFlags = 1;
        }
        // Schedules the pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means a pass has been requested but has not yet run.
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
            // Resetting the flag is the whole update, because no values are bound.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes nothing.
        return false;
    }
}
