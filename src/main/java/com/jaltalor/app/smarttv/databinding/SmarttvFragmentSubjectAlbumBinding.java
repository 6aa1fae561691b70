/*
 * Builds the subject-album fragment's binding. The recycler_view view found in slot 1 is cast to
 * TvRecyclerView and handed to FragmentSubjectAlbumBinding.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Binds smarttv_fragment_subject_album to FragmentSubjectAlbumBinding.
 */
public class SmarttvFragmentSubjectAlbumBinding extends FragmentSubjectAlbumBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public SmarttvFragmentSubjectAlbumBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns an array of length 2, and only slot
        // 1, taken from sViewsWithIds, is read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SmarttvFragmentSubjectAlbumBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TvRecyclerView) bindings[1]);
    }
}
