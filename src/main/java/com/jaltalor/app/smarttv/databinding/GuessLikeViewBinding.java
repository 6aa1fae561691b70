/*
 * Abstract holder for the guess-like row: the change button, typed as plain View, and the
 * TvRecyclerView of suggestions. A subclass passes both to the protected constructor in that
 * order.
 */
package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * The guess-like row (smarttv_fragment_recommand_guess_like) and its change button.
 */
public abstract class GuessLikeViewBinding extends ViewsBinding {
    @NonNull
    public final View btnChange;
    @NonNull
    public final TvRecyclerView rvGuessLike;

    protected GuessLikeViewBinding(Object bindingComponent, View root, View btnChange, TvRecyclerView rvGuessLike) {
        super(bindingComponent, root);
        this.btnChange = btnChange;
        this.rvGuessLike = rvGuessLike;
    }
}
