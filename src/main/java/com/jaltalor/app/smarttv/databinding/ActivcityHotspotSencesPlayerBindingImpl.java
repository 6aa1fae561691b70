/*
 * Wires the hotspot player layout's views into the binding that exposes them. mapBindings walks
 * the view tree once and puts each view listed in sViewsWithIds into its slot of a 14-entry array.
 * The private constructor then casts those slots into the superclass constructor's arguments in
 * that constructor's parameter order. The layout binds no variables or expressions, so setVariable
 * accepts any id and executeBindings only resets the dirty state, which invalidateAll,
 * hasPendingBindings and executeBindings all read or write under this instance's lock.
 */
package com.jaltalor.app.smarttv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.R;

public class ActivcityHotspotSencesPlayerBindingImpl extends ActivcityHotspotSencesPlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null and only the id table drives
        // the mapping.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so these 13 ids
        // fill slots 1 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_album_cover, 1);
        sViewsWithIds.put(R.id.tv_album_name, 2);
        sViewsWithIds.put(R.id.tv_track_name, 3);
        sViewsWithIds.put(R.id.seekbar, 4);
        sViewsWithIds.put(R.id.tv_progress, 5);
        sViewsWithIds.put(R.id.tv_total, 6);
        sViewsWithIds.put(R.id.play_list, 7);
        sViewsWithIds.put(R.id.play_pre, 8);
        sViewsWithIds.put(R.id.playState, 9);
        sViewsWithIds.put(R.id.pb_buffering, 10);
        sViewsWithIds.put(R.id.play_next, 11);
        sViewsWithIds.put(R.id.play_sleepy, 12);
        sViewsWithIds.put(R.id.view_hint, 13);
    }
    // root view
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivcityHotspotSencesPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: 13 id slots plus the root slot. An added id needs a new slot and a
        // larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Casts go by slot: bindings[1] is iv_album_cover and becomes a RoundCornerImageView, and
     * bindings[10] is pb_buffering and becomes a ProgressBar. A slot paired with the wrong type
     * throws ClassCastException at construction. A slot paired with the wrong parameter of the
     * same type compiles and quietly exposes the wrong view.
     */
    private ActivcityHotspotSencesPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.jaltalor.app.smarttv.ui.widget.image.RoundCornerImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already found the views, so the root's plain tag is cleared, and
        // setRootTag then records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first bind is requested only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit this binding uses.
                // hasPendingBindings reports true from here until executeBindings clears it, and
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
        // With no layout variables, every id is reported as accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the reset happen together under the lock, so an invalidateAll from
            // another thread is either caught in the snapshot or left pending afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
