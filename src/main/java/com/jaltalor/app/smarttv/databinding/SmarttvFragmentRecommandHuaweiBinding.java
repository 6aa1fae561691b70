/*
 * Binds the channel music page, Huawei variant. Six ids are mapped to slots 1 to 6, and each slot
 * is cast and stored in a public final field. The player and console entries are kept as plain
 * View, so callers get no widget-specific methods on them, while the marquee, the guess-like row
 * and the cards keep their own types.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.main.view.CardView;
import com.jaltalor.app.smarttv.ui.module.main.view.GuessLikeView;
import com.jaltalor.app.smarttv.ui.widget.marqueeview.XMarqueeView;

/**
 * The channel music page of the home screen (smarttv_fragment_recommand_huawei): the player and
 * console entries with the track marquee, the guess-like row and the channel cards.
 */
public class SmarttvFragmentRecommandHuaweiBinding extends ViewsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.fm_player_view, 2);
        sViewsWithIds.put(R.id.console_entry_view, 3);
        sViewsWithIds.put(R.id.track_title_view, 4);
        sViewsWithIds.put(R.id.guess_like_view, 5);
        sViewsWithIds.put(R.id.channel_view, 6);
    }

    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View fmPlayerView;
    @NonNull
    public final View consoleEntryView;
    @NonNull
    public final XMarqueeView trackTitleView;
    @NonNull
    public final GuessLikeView guessLikeView;
    @NonNull
    public final CardView channelView;

    public SmarttvFragmentRecommandHuaweiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is one past the highest slot, 6. A slot added to the static block needs this
        // count raised with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private SmarttvFragmentRecommandHuaweiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields are set in the same order as the slots. A swapped index would cast the wrong view
        // and fail at construction.
        super(bindingComponent, root);
        this.scrollView = (ScrollView) bindings[1];
        this.fmPlayerView = (View) bindings[2];
        this.consoleEntryView = (View) bindings[3];
        this.trackTitleView = (XMarqueeView) bindings[4];
        this.guessLikeView = (GuessLikeView) bindings[5];
        this.channelView = (CardView) bindings[6];
    }
}
