/*
 * Declares typed handles that a subclass fills in for a layout with a cover image, previous,
 * play-state and next buttons, a buffering indicator, a seek bar with progress and total labels,
 * several text fields, a refreshable list and a frame container. Each handle is a public final
 * field that the protected constructor sets once. Callers then read the views directly instead of
 * looking them up by ID. The subclass resolves each view from the inflated tree and passes it in
 * by position.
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

import com.jaltalor.app.smarttv.ui.widget.EllipsizeTextView;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public abstract class AlbumPlayerBinding extends ViewDataBinding {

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
    public final EllipsizeTextView albumIntroduce;
    @NonNull
    public final TextView albumName;
    @NonNull
    public final TextView progress;
    @NonNull
    public final TextView superior;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView total;
    @NonNull
    public final TextView trackName;
    @NonNull
    public final TvRecyclerView recyclerView;

    /**
     * Arguments are matched by position, not by name. albumCover, subscribe, playNext, playPre and
     * playState are all ImageView, and most text fields are TextView. A reordered call in the
     * subclass therefore still compiles but wires the wrong view to a field.
     */
    protected AlbumPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView albumCover, ImageView subscribe, FrameLayout layoutContainer
            , ProgressBar bufferingProgress, ImageView playNext, ImageView playPre
            , TextView playSleepy, ImageView playState, RelativeLayout rootLayout
            , IndicatorSeekBar seekBar, SwipeRefreshLayout swipeRefresh
            , EllipsizeTextView albumIntroduce, TextView albumName, TextView progress
            , TextView superior, TextView title, TextView total, TextView trackName
            , TvRecyclerView recyclerView) {
        // The local field count goes to ViewDataBinding, which sizes its table of
        // observed-variable listeners from it; the subclass passes 0.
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
        this.albumIntroduce = albumIntroduce;
        this.albumName = albumName;
        this.progress = progress;
        this.superior = superior;
        this.title = title;
        this.total = total;
        this.trackName = trackName;
        this.recyclerView = recyclerView;
    }
}
