/*
 * The concrete binding for the channel player page's caption. Its static table places ll_caption,
 * iv_cover, tv_album_title and tv_track_title in slots 1 to 4. The public constructor has
 * mapBindings build a five-slot array, and the private constructor casts those slots and forwards
 * them to KeyListenerBinding.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

/**
 * Binds smarttv_fragment_key_listener to KeyListenerBinding.
 */
public class SmarttvFragmentKeyListenerBinding extends KeyListenerBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_caption, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.tv_album_title, 3);
        sViewsWithIds.put(R.id.tv_track_title, 4);
    }

    public SmarttvFragmentKeyListenerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SmarttvFragmentKeyListenerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 are both TextViews, so swapping them in the table or here would put the
        // album name in the track view without any error.
        super(bindingComponent, root, (LinearLayout) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
    }
}
