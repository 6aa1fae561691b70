/*
 * Builds the VIP agreement page's binding. mapBindings places the tv_content view in slot 1, and
 * the private constructor casts it to TextView and passes it to VipFileFragmentBinding, which
 * stores it as tvContent.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

/**
 * Binds smarttv_fragment_vip_file to VipFileFragmentBinding.
 */
public class SmarttvFragmentVipFileBinding extends VipFileFragmentBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_content, 1);
    }

    public SmarttvFragmentVipFileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 2 leaves slot 0 unused and slot 1 for tv_content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SmarttvFragmentVipFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
    }
}
