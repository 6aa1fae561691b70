/*
 * Builds the album player binding from an inflated view tree. The static id table gives each of 22
 * view ids a slot from 1 to 22, and mapBindings fills a 23-entry array with the root in slot 0.
 * The private constructor casts the slots into the arguments of ActivityAlbumPlayerBinding's
 * constructor. No variables or expressions are bound, so the only state is mDirtyFlags:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under
 * this instance's lock.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.R;

public class ActivityAlbumPlayerBindingImpl extends ActivityAlbumPlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null and relies only on the id
        // table.
        sIncludes = null;
        // Slot numbers must match the indices used in the private constructor. Slot 0 is reserved
        // for the root and does not appear here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_album_cover, 1);
        sViewsWithIds.put(R.id.tv_track_title, 2);
        sViewsWithIds.put(R.id.tv_album_title, 3);
        sViewsWithIds.put(R.id.tv_album_intro, 4);
        sViewsWithIds.put(R.id.tv_player_mode, 5);
        sViewsWithIds.put(R.id.tv_player_collect, 6);
        sViewsWithIds.put(R.id.tv_player_full, 7);
        sViewsWithIds.put(R.id.tv_progress, 8);
        sViewsWithIds.put(R.id.tv_duration, 9);
        sViewsWithIds.put(R.id.seekbar_player, 10);
        sViewsWithIds.put(R.id.iv_player_pre, 11);
        sViewsWithIds.put(R.id.iv_player_next, 12);
        sViewsWithIds.put(R.id.fl_player_state, 13);
        sViewsWithIds.put(R.id.iv_player_state, 14);
        sViewsWithIds.put(R.id.iv_loading, 15);
        sViewsWithIds.put(R.id.video_player, 16);
        sViewsWithIds.put(R.id.view_track_list_bg, 17);
        sViewsWithIds.put(R.id.tv_track_list_title, 18);
        sViewsWithIds.put(R.id.refresh_track_list, 19);
        sViewsWithIds.put(R.id.rv_track_list, 20);
        sViewsWithIds.put(R.id.group_track_mode, 21);
        sViewsWithIds.put(R.id.group_track_list, 22);
    }

    public ActivityAlbumPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 covers slots 0 to 22, so adding an id means a new slot 23 and a size of 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityAlbumPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order. The third and fourth
        // arguments are bindings[22] (group_track_list) for trackListGroup and bindings[21]
        // (group_track_mode) for trackModeGroup. Swapping two indices of the same type compiles
        // but binds the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (com.jaltalor.app.smarttv.ui.widget.image.AlbumTagImageView) bindings[1]
            , (com.jaltalor.app.smarttv.ui.widget.LoadingImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[19]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[20]
            , (com.jaltalor.app.smarttv.ui.widget.seekbar.PlayerSeekBar) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (com.jaltalor.app.smarttv.ui.widget.DrawableTextView) bindings[6]
            , (com.jaltalor.app.smarttv.ui.widget.DrawableTextView) bindings[7]
            , (com.jaltalor.app.smarttv.ui.widget.DrawableTextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (com.jaltalor.app.smarttv.ui.widget.video.VideoPlayerView) bindings[16]
            , (android.view.View) bindings[17]
            );
        // rootLayout is bindings[0], the root itself. Its tag is cleared now that mapping is done,
        // and setRootTag then records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so the first bind is requested only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with the one flag bit in use.
                // requestRebind runs after the lock is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so any id is accepted and nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the reset happen in one locked step, so a concurrent invalidateAll is
            // either seen in the snapshot or left pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
