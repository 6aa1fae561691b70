/*
 * Builds the full video album player binding from an inflated view tree. The id table gives 22
 * view ids the slots 1 to 22, and mapBindings fills a 23-entry array with the root at slot 0. The
 * private constructor casts each slot into ActivityAlbumPlayerFullVideoBinding's constructor.
 * Nothing is bound, so mapping and casting are the real work. mDirtyFlags only tracks whether a
 * bind was requested and is always accessed under this instance's lock in the three methods that
 * use it.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.R;

public class ActivityAlbumPlayerFullVideoBindingImpl extends ActivityAlbumPlayerFullVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so the id table alone decides what mapBindings collects.
        sIncludes = null;
        // Slots 1 to 14 match ActivityAlbumPlayerBindingImpl, but pb_buffering takes 15, the
        // groups move to 16 and 17, and the video and list views fill 18 to 22. Indices cannot be
        // copied between the two Impls.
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
        sViewsWithIds.put(R.id.pb_buffering, 15);
        sViewsWithIds.put(R.id.group_track_mode, 16);
        sViewsWithIds.put(R.id.group_track_list, 17);
        sViewsWithIds.put(R.id.video_player, 18);
        sViewsWithIds.put(R.id.view_track_list_bg, 19);
        sViewsWithIds.put(R.id.tv_track_list_title, 20);
        sViewsWithIds.put(R.id.refresh_track_list, 21);
        sViewsWithIds.put(R.id.rv_track_list, 22);
    }

    public ActivityAlbumPlayerFullVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 id slots plus the root slot give 23, and each new id raises this size by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityAlbumPlayerFullVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow this table. For example, bindings[22] here is rv_track_list and
        // becomes the TvRecyclerView, while bindings[17] is the Group for trackListGroup. Pairing
        // a slot with the wrong type throws ClassCastException at construction.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[16]
            , (com.jaltalor.app.smarttv.ui.widget.image.AlbumTagImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ProgressBar) bindings[15]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[21]
            , (com.owen.tvrecyclerview.widget.TvRecyclerView) bindings[22]
            , (com.jaltalor.app.smarttv.ui.widget.seekbar.PlayerSeekBar) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (com.jaltalor.app.smarttv.ui.widget.DrawableTextView) bindings[6]
            , (com.jaltalor.app.smarttv.ui.widget.DrawableTextView) bindings[7]
            , (com.jaltalor.app.smarttv.ui.widget.DrawableTextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (com.jaltalor.app.smarttv.ui.widget.video.VideoPlayerView) bindings[18]
            , (android.view.View) bindings[19]
            );
        // rootLayout is bindings[0], the root, so its plain tag is cleared after mapping, and
        // setRootTag then stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so the first bind is requested only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit in use, then asks for a
                // rebind outside the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind was requested and executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no layout variables, so every id reports success and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step keeps a concurrent invalidateAll from being
            // lost between the two.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
