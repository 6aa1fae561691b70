/*
 * Binds the Haixin recommend page. The public constructor maps the four ids in sViewsWithIds to
 * slots 1 to 4, and the private one casts each slot to its widget type and keeps it in a public
 * final field. The ViewsBinding base holds no variables, so nothing is rebound after construction.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.main.view.BannerView;
import com.jaltalor.app.smarttv.ui.module.main.view.CardView;
import com.jaltalor.app.smarttv.ui.module.main.view.GuessLikeView;

/**
 * A recommend page of the home screen (smarttv_fragment_recommand_haixin): banner, guess-like row and
 * channel cards in one scroll view.
 */
public class SmarttvFragmentRecommandHaixinBinding extends ViewsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.history_view, 2);
        sViewsWithIds.put(R.id.recommend_view, 3);
        sViewsWithIds.put(R.id.channel_view, 4);
    }

    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final BannerView historyView;
    @NonNull
    public final GuessLikeView recommendView;
    @NonNull
    public final CardView channelView;

    public SmarttvFragmentRecommandHaixinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * Each cast matches the slot given in the static block. If the layout's view under an id is of
     * another type, the cast throws ClassCastException while the binding is built.
     */
    private SmarttvFragmentRecommandHaixinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.scrollView = (ScrollView) bindings[1];
        this.historyView = (BannerView) bindings[2];
        this.recommendView = (GuessLikeView) bindings[3];
        this.channelView = (CardView) bindings[4];
    }
}
