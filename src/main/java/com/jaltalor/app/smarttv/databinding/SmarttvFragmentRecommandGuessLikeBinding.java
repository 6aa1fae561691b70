/*
 * Builds the guess-like row's binding. The change button and the album list are found by id
 * through sViewsWithIds and passed, in that order, to GuessLikeViewBinding's constructor.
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
 * Binds smarttv_fragment_recommand_guess_like to GuessLikeViewBinding.
 */
public class SmarttvFragmentRecommandGuessLikeBinding extends GuessLikeViewBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_change, 1);
        sViewsWithIds.put(R.id.rv_guess_like, 2);
    }

    public SmarttvFragmentRecommandGuessLikeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Java allows no statement before this(...), so the view array is built inside the
        // argument and unpacked by the private constructor; length 3 covers slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SmarttvFragmentRecommandGuessLikeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (View) bindings[1], (TvRecyclerView) bindings[2]);
    }
}
