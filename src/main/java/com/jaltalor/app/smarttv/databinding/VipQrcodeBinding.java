/*
 * Binds the VIP QR-code layout's views to typed fields. A static table assigns each view id a
 * slot. The public constructor has mapBindings fill a 16-slot array from the inflated view, and
 * the private constructor casts those slots into the superclass's parameters, keeping the root
 * ConstraintLayout itself. A single flag word guarded by synchronized(this) is set by
 * invalidateAll, reported by hasPendingBindings and cleared by executeBindings, which pushes no
 * values into the views.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.jaltalor.app.smarttv.ui.widget.RoundImageView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VipQrcodeBinding extends VipBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers 1 to 15 for each view id. Slot 0 is the root, and each number must agree with
     * the cast applied to objArr at that index below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero while a rebind is pending; read and written only under synchronized(this).
     */
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.iv_user_icon, 1);
        sViewsWithIds.put(R.id.tv_user_name, 2);
        sViewsWithIds.put(R.id.iv_user_vip_icon, 3);
        sViewsWithIds.put(R.id.tv_vip_time, 4);
        sViewsWithIds.put(R.id.view_vip, 5);
        sViewsWithIds.put(R.id.tv_vip_tips, 6);
        sViewsWithIds.put(R.id.dtv_vip_profile, 7);
        sViewsWithIds.put(R.id.tv_recyclerview, 8);
        sViewsWithIds.put(R.id.tv_scan_pay, 9);
        sViewsWithIds.put(R.id.riv_qrcode, 10);
        sViewsWithIds.put(R.id.progressbar_loading, 11);
        sViewsWithIds.put(R.id.tv_qrcode_tip, 12);
        sViewsWithIds.put(R.id.group_vip_list, 13);
        sViewsWithIds.put(R.id.group_vip_qrcode, 14);
        sViewsWithIds.put(R.id.fl_layout_container, 15);
    }

    public VipQrcodeBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 16 is the array length, the root plus the 15 registered ids, and must grow with the
        // table.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    private VipQrcodeBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The order follows the superclass's parameters rather than the slots. For example, slot 7
        // (dtv_vip_profile) comes first as a DrawableTextView, and a view whose type differs from
        // its cast throws ClassCastException here.
        super(dataBindingComponent, view, 0, (DrawableTextView) objArr[7], (FrameLayout) objArr[15], (Group) objArr[13], (Group) objArr[14], (ImageView) objArr[1], (ImageView) objArr[3], (ProgressBar) objArr[11], (RoundImageView) objArr[10], (TextView) objArr[12], (TvRecyclerView) objArr[8], (TextView) objArr[9], (TextView) objArr[2], (TextView) objArr[4], (TextView) objArr[6], (View) objArr[5]);
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) objArr[0];
        // The root's tag is cleared so setRootTag can mark the view as owned by this binding.
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        // Sets the flags to 1 and schedules the first rebind.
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
            // The flags are zeroed under the lock so a concurrent invalidateAll is not lost.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // false means no field change ever triggers a rebind.
        return false;
    }
}
