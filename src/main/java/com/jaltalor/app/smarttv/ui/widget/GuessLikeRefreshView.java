/*
 * Wraps an inflated refresh button that, when clicked, marks itself selected, reports a trace
 * event and asks its GuessLikeViewModel to load a new list. The view model reports back through
 * onGuessLike, because this view is registered as its callback. The selected state is cleared on
 * any focus change, on each result and on detach. Only a list instance different from the last one
 * is stored and passed on to the optional outer callback. Detaching from the window also releases
 * the view model.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.BannerActionItem;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.viewmodel.GuessLikeViewModel;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.util.List;

public class GuessLikeRefreshView extends FrameLayout implements GuessLikeViewModel.GuessLikeCallback {
    private final View mGuessLikeRefresh;
    private List<BannerActionItem> mRecommendItem;
    private final GuessLikeViewModel mGuessLikeViewModel;
    private GuessLikeViewModel.GuessLikeCallback mOnLoadGuessLikeCallback;

    public void setOnLoadGuessLikeCallback(GuessLikeViewModel.GuessLikeCallback onLoadGuessLikeCallback) {
        mOnLoadGuessLikeCallback = onLoadGuessLikeCallback;
    }

    public GuessLikeRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public GuessLikeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        LayoutInflater.from(context).inflate(R.layout.layout_guess_like_refresh, this, true);

        mGuessLikeRefresh = findViewById(R.id.ll_guess_like_refresh);
        // Clearing on both focus gain and loss means the selected look from a click does not carry
        // over when focus moves away or comes back.
        mGuessLikeRefresh.setOnFocusChangeListener((v, hasFocus) -> mGuessLikeRefresh.setSelected(false));

        mGuessLikeViewModel = new GuessLikeViewModel(this);

        mGuessLikeRefresh.setOnClickListener(new ClickListener((v) -> {
            mGuessLikeRefresh.setSelected(true);
            TraceReporter.trackEvent(TraceEvent.HOME_LIKE_SWITCH, null);
            mGuessLikeViewModel.loadGuessLike();
        }));
    }

    @Override
    protected void onDetachedFromWindow() {
        mGuessLikeRefresh.setSelected(false);
        mGuessLikeViewModel.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onGuessLike(List<BannerActionItem> recommendItem) {
        // This runs before the duplicate check, so even an ignored result ends the selected state
        // set by the click.
        mGuessLikeRefresh.setSelected(false);

        // The comparison is by reference: the same list object delivered twice is dropped, while a
        // new list with equal contents is still forwarded.
        if (mRecommendItem == recommendItem) {
            return;
        }

        mRecommendItem = recommendItem;
        // Without an outer callback the list is still stored, so a later identical instance is
        // dropped as well.
        if (mOnLoadGuessLikeCallback != null) {
            mOnLoadGuessLikeCallback.onGuessLike(mRecommendItem);
        }
    }
}
