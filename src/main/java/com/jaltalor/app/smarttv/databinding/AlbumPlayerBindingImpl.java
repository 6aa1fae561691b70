/*
 * Builds the concrete binding for the layout declared by AlbumPlayerBinding. A static table maps
 * each view ID to a slot index. The public constructor has mapBindings walk the inflated tree and
 * fill a 19-slot array, and the private constructor casts each slot to its view type and hands it
 * to the parent. Slot 0 holds the root RelativeLayout and slots 1 to 18 hold the views with IDs. A
 * single dirty flag, guarded by the instance lock, records a pending pass: invalidateAll sets it,
 * executeBindings takes and clears it, and hasPendingBindings reports it.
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
import com.jaltalor.app.smarttv.ui.widget.EllipsizeTextView;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class AlbumPlayerBindingImpl extends AlbumPlayerBinding {

    // Included layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views with IDs
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slot numbers here must match the indices read in the private constructor. For example,
        // seekbar goes to slot 6, and bindings[6] is cast to IndicatorSeekBar and becomes seekBar.
        viewsWithIds.put(R.id.iv_album_cover, 1);
        viewsWithIds.put(R.id.tv_superior, 2);
        viewsWithIds.put(R.id.tv_track_name, 3);
        viewsWithIds.put(R.id.tv_album_name, 4);
        viewsWithIds.put(R.id.tv_album_introduce, 5);
        viewsWithIds.put(R.id.seekbar, 6);
        viewsWithIds.put(R.id.tv_progress, 7);
        viewsWithIds.put(R.id.tv_total, 8);
        viewsWithIds.put(R.id.iv_subscribe, 9);
        viewsWithIds.put(R.id.play_pre, 10);
        viewsWithIds.put(R.id.playState, 11);
        viewsWithIds.put(R.id.pb_buffering, 12);
        viewsWithIds.put(R.id.play_next, 13);
        viewsWithIds.put(R.id.play_sleepy, 14);
        viewsWithIds.put(R.id.tv_title, 15);
        viewsWithIds.put(R.id.swip_refresh_layout, 16);
        viewsWithIds.put(R.id.tvrecyclerview, 17);
        viewsWithIds.put(R.id.layout_container, 18);
    }

    /**
     * Starts at -1, with every bit set, so it counts as pending between the parent constructor and
     * the constructor's invalidateAll call; any nonzero value means a rebind is due.
     */
    private long dirtyFlags = -1;

    public AlbumPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count: slot 0 for the root plus the 18 IDs in viewsWithIds, whose highest
        // index is 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    private AlbumPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[9]
                , (FrameLayout) bindings[18]
                , (ProgressBar) bindings[12]
                , (ImageView) bindings[13]
                , (ImageView) bindings[10]
                , (TextView) bindings[14]
                , (ImageView) bindings[11]
                , (RelativeLayout) bindings[0]
                , (IndicatorSeekBar) bindings[6]
                , (SwipeRefreshLayout) bindings[16]
                , (EllipsizeTextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[15]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                , (TvRecyclerView) bindings[17]);
        // Clears the root's tag, then setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Marks the binding dirty and schedules the first binding pass once every view is wired.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Callers may invalidate from any thread while executeBindings reads and clears the flag;
        // the shared lock keeps those steps from interleaving.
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
        // Returning false means no change in an observed object ever marks this binding dirty;
        // with a local field count of 0, no observers are registered here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so an invalidate that arrives afterwards
        // stays pending for the next pass; no view is updated from the copied value.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
