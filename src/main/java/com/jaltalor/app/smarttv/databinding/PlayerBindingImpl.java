/*
 * Creates the concrete binding for the layout declared by PlayerBinding. It uses a static
 * ID-to-slot table, has mapBindings fill a 16-slot array from the inflated tree, and uses a
 * private constructor that casts each slot and passes it up. Slot 0 is the root RelativeLayout,
 * which the parent exposes as rootLayout. A dirty flag under the instance lock records a pending
 * pass: invalidateAll sets it and schedules a rebind, and executeBindings takes and clears it.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class PlayerBindingImpl extends PlayerBinding {

    // Included layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views with IDs
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slot numbers differ from the album binding for the same IDs. iv_subscribe is 6 here, so
        // bindings[6] is cast to ImageView and becomes subscribe, while slot 6 in the album table
        // is the seek bar.
        viewsWithIds.put(R.id.iv_album_cover, 1);
        viewsWithIds.put(R.id.tv_activity_name, 2);
        viewsWithIds.put(R.id.seekbar, 3);
        viewsWithIds.put(R.id.tv_progress, 4);
        viewsWithIds.put(R.id.tv_total, 5);
        viewsWithIds.put(R.id.iv_subscribe, 6);
        viewsWithIds.put(R.id.play_pre, 7);
        viewsWithIds.put(R.id.playState, 8);
        viewsWithIds.put(R.id.pb_buffering, 9);
        viewsWithIds.put(R.id.play_next, 10);
        viewsWithIds.put(R.id.play_sleepy, 11);
        viewsWithIds.put(R.id.tv_title, 12);
        viewsWithIds.put(R.id.swip_refresh_layout, 13);
        viewsWithIds.put(R.id.tvrecyclerview, 14);
        viewsWithIds.put(R.id.layout_container, 15);
    }

    /**
     * -1 has every bit set and counts as pending until the constructor's invalidateAll replaces it
     * with 1.
     */
    private long dirtyFlags = -1;

    public PlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root at slot 0 plus the 15 IDs in slots 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }

    private PlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[6]
                , (FrameLayout) bindings[15]
                , (ProgressBar) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[7]
                , (TextView) bindings[11]
                , (ImageView) bindings[8]
                , (RelativeLayout) bindings[0]
                , (IndicatorSeekBar) bindings[3]
                , (SwipeRefreshLayout) bindings[13]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[12]
                , (TextView) bindings[5]
                , (TvRecyclerView) bindings[14]);
        // rootLayout is the same object as bindings[0]; its tag is cleared before setRootTag
        // records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The answer is always false, so no observed object can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags in one locked step; no view is set from the value read.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
