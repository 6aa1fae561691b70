/*
 * The concrete binding for the superior player's pay page. Its static table places eleven ids in
 * slots 1 to 11, in the same order as the AlbumPayBinding constructor's parameters. The public
 * constructor has mapBindings build a twelve-slot array, and the private constructor casts each
 * slot and forwards it to that constructor.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.UserTipsView;

/**
 * Binds smarttv_fragment_pay_superior to AlbumPayBinding.
 */
public class SmarttvFragmentPaySuperiorBinding extends AlbumPayBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers follow AlbumPayBinding's parameter order, so inserting a view means
        // renumbering the later entries, the cast list and the count together.
        sViewsWithIds.put(R.id.tv_pay_tips, 1);
        sViewsWithIds.put(R.id.iv_qr_code, 2);
        sViewsWithIds.put(R.id.qr_code_loading, 3);
        sViewsWithIds.put(R.id.user_info_view, 4);
        sViewsWithIds.put(R.id.vip_tag, 5);
        sViewsWithIds.put(R.id.tv_album_title, 6);
        sViewsWithIds.put(R.id.iv_album_cover, 7);
        sViewsWithIds.put(R.id.tv_track_title, 8);
        sViewsWithIds.put(R.id.tv_price, 9);
        sViewsWithIds.put(R.id.tv_original_price, 10);
        sViewsWithIds.put(R.id.tv_original_price_label, 11);
    }

    public SmarttvFragmentPaySuperiorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is the highest slot, 11, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private SmarttvFragmentPaySuperiorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six of the casts are to TextView (slots 1, 6, 8, 9, 10 and 11), so a slot mix-up among
        // them raises no ClassCastException and only shows up as wrong text on screen.
        super(bindingComponent, root, (TextView) bindings[1], (ImageView) bindings[2], (View) bindings[3], (UserTipsView) bindings[4], (View) bindings[5], (TextView) bindings[6], (ImageView) bindings[7], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11]);
    }
}
