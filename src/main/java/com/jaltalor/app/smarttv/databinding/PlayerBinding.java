/*
 * Declares typed handles for a layout like the album one but without separate track, album or
 * description text. It has a cover image, previous, play-state and next buttons, a buffering
 * indicator, a seek bar with progress and total labels, a refreshable list and a frame container.
 * The protected constructor sets each public final field once from the views a subclass finds by
 * ID and passes in.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public abstract class PlayerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView albumCover;
    @NonNull
    public final ImageView subscribe;

    @NonNull
    public final FrameLayout layoutContainer;
    @NonNull
    public final ProgressBar bufferingProgress;
    @NonNull
    public final ImageView playNext;
    @NonNull
    public final ImageView playPre;
    @NonNull
    public final TextView playSleepy;
    @NonNull
    public final ImageView playState;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final IndicatorSeekBar seekBar;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView activityName;
    @NonNull
    public final TextView progress;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView total;
    @NonNull
    public final TvRecyclerView recyclerView;

    /**
     * Arguments are positional. activityName, progress, title and total are consecutive TextView
     * parameters, so the subclass must pass them in exactly this order or the labels land in the
     * wrong views.
     */
    protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView albumCover, ImageView subscribe, FrameLayout layoutContainer
            , ProgressBar bufferingProgress, ImageView playNext, ImageView playPre
            , TextView playSleepy, ImageView playState, RelativeLayout rootLayout
            , IndicatorSeekBar seekBar, SwipeRefreshLayout swipeRefresh, TextView activityName
            , TextView progress, TextView title, TextView total, TvRecyclerView recyclerView) {
        // Passes the observed-field count to ViewDataBinding; the subclass supplies 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.albumCover = albumCover;
        this.subscribe = subscribe;
        this.layoutContainer = layoutContainer;
        this.bufferingProgress = bufferingProgress;
        this.playNext = playNext;
        this.playPre = playPre;
        this.playSleepy = playSleepy;
        this.playState = playState;
        this.rootLayout = rootLayout;
        this.seekBar = seekBar;
        this.swipeRefresh = swipeRefresh;
        this.activityName = activityName;
        this.progress = progress;
        this.title = title;
        this.total = total;
        this.recyclerView = recyclerView;
    }
}
