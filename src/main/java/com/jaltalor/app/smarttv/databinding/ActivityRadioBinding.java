/*
 * Binds the radio layout, category tabs above their pages, through a two-entry id table and
 * mapBindings. ActivityTransceiverBinding calls the public constructor, so its layout must give
 * the same two ids the same widget types.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;

/**
 * The radio screen (activity_radio): category tabs over their pages.
 */
public class ActivityRadioBinding extends ViewsBinding {
    /**
     * Maps tab_layout to slot 1 and view_pager to slot 2; filled once, when the class loads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    @NonNull
    public final TvTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public ActivityRadioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the highest slot, 2, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityRadioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // A tab id that resolves to anything other than a TvTabLayout fails this cast when either
        // screen is bound.
        this.tabLayout = (TvTabLayout) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
    }
}
