/*
 * Binds the user-center layout's views to typed fields. A static table gives each view id a slot.
 * The public constructor has the data-binding library's mapBindings fill a 23-slot array from the
 * inflated root, and the private constructor casts each slot and passes it to the superclass,
 * keeping only the root scroll view itself. One dirty-flag word, read and written under
 * synchronized(this), tracks pending work: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it without writing anything to the
 * views.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.jaltalor.app.smarttv.ui.widget.TvScrollView;

public class UserCenterBinding extends HomeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-rebind bits, guarded by synchronized(this); any nonzero value means a rebind is due.
     */
    private long dirtyFlags;
    @NonNull
    private final TvScrollView rootScrollView;

    static {
        // Twenty-two ids take slots 1 to 22; giving two ids the same slot would make one view
        // overwrite the other in the array.
        sViewsWithIds.put(R.id.tv_user_title, 1);
        sViewsWithIds.put(R.id.layout_user, 2);
        sViewsWithIds.put(R.id.user_icon, 3);
        sViewsWithIds.put(R.id.iv_user_vip, 4);
        sViewsWithIds.put(R.id.tv_user_name, 5);
        sViewsWithIds.put(R.id.tv_vip_time, 6);
        sViewsWithIds.put(R.id.view_vip, 7);
        sViewsWithIds.put(R.id.tv_vip_title, 8);
        sViewsWithIds.put(R.id.tv_free_book, 9);
        sViewsWithIds.put(R.id.tv_free_listener, 10);
        sViewsWithIds.put(R.id.tv_special_column, 11);
        sViewsWithIds.put(R.id.tv_quit_ad, 12);
        sViewsWithIds.put(R.id.tv_welffare, 13);
        sViewsWithIds.put(R.id.tv_special_icon, 14);
        sViewsWithIds.put(R.id.tv_pay_vip, 15);
        sViewsWithIds.put(R.id.dt_play_his, 16);
        sViewsWithIds.put(R.id.dt_collect, 17);
        sViewsWithIds.put(R.id.dt_paid, 18);
        sViewsWithIds.put(R.id.layout_cahce, 19);
        sViewsWithIds.put(R.id.layout_clean, 20);
        sViewsWithIds.put(R.id.tv_cache_size, 21);
        sViewsWithIds.put(R.id.tv_version_name, 22);
    }

    public UserCenterBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 23 is the array length: the root in slot 0 plus the 22 ids registered above, so adding a
        // view means raising this number.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 23, sIncludes, sViewsWithIds));
    }

    private UserCenterBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Arguments follow the superclass's parameter order, not slot order. For example, slot 17
        // (dt_collect) goes first as a RelativeLayout, so each cast must match the real view type
        // at that slot or construction fails with ClassCastException.
        super(dataBindingComponent, view, 0, (RelativeLayout) objArr[17], (RelativeLayout) objArr[18], (RelativeLayout) objArr[16], (ImageView) objArr[4], (RelativeLayout) objArr[19], (LinearLayout) objArr[20], (LinearLayout) objArr[2], (TextView) objArr[21], (DrawableTextView) objArr[9], (DrawableTextView) objArr[10], (TextView) objArr[15], (DrawableTextView) objArr[12], (DrawableTextView) objArr[11], (DrawableTextView) objArr[14], (TextView) objArr[5], (TextView) objArr[1], (TextView) objArr[22], (TextView) objArr[6], (TextView) objArr[8], (DrawableTextView) objArr[13], (ImageView) objArr[3], (View) objArr[7]);
        this.dirtyFlags = -1;
        this.rootScrollView = (TvScrollView) objArr[0];
        // The root's tag is cleared before setRootTag(view) marks the view as belonging to this
        // binding.
        this.rootScrollView.setTag((Object) null);
        setRootTag(view);
        // Sets the flags to 1 and requests a rebind, so the first pass reports pending bindings.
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
            long j = this.dirtyFlags;
            // The flags are read and zeroed under the same lock as invalidateAll, so a rebind
            // requested meanwhile is never half-seen.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Returning false tells the framework that no observed field change needs a rebind.
        return false;
    }
}
