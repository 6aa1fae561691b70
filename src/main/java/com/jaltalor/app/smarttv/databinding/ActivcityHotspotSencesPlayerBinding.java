/*
 * Holds the views of the hot-scenes player layout as final fields, so callers reach them without
 * view lookups. The class is abstract and its only constructor is protected, so a concrete
 * subclass must find the views and pass them in. The constructor hands the binding component, root
 * and local field count to ViewDataBinding, then stores each view once, unchanged.
 */
package com.jaltalor.app.smarttv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.ui.widget.image.RoundCornerImageView;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;

/**
 * Views of the hot-scenes player (activcity_hotspot_sences_player); the cover, the play/pause
 * button, the track title and the hint carry the names HotspotScenesPlayerActivity reads.
 */
public abstract class ActivcityHotspotSencesPlayerBinding extends ViewDataBinding {
    /**
     * Typed as RoundCornerImageView rather than ImageView, so callers can use that widget's own
     * methods without a cast.
     */
    @NonNull
    public final RoundCornerImageView ivCover;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ProgressBar pbBuffering;
    @NonNull
    public final ImageView playList;
    @NonNull
    public final ImageView playNext;
    @NonNull
    public final ImageView playPre;
    @NonNull
    public final TextView playSleepy;
    @NonNull
    public final ImageView btnPlayPause;
    /**
     * Typed as IndicatorSeekBar, not a platform SeekBar, so code that drives it depends on that
     * widget's API.
     */
    @NonNull
    public final IndicatorSeekBar seekbar;
    @NonNull
    public final TextView tvAlbumName;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View viewHint;

    /**
     * The views after localFieldCount come in field order. A subclass that swaps two views of the
     * same type still compiles but binds the wrong view; tvAlbumName, tvProgress, tvTotal and
     * tvTitle are all TextViews, and playList, playNext, playPre and btnPlayPause are all
     * ImageViews.
     */
    protected ActivcityHotspotSencesPlayerBinding(Object bindingComponent, View root, int localFieldCount, RoundCornerImageView ivCover, LinearLayout rootLayout, ProgressBar pbBuffering, ImageView playList, ImageView playNext, ImageView playPre, TextView playSleepy, ImageView btnPlayPause, IndicatorSeekBar seekbar, TextView tvAlbumName, TextView tvProgress, TextView tvTotal, TextView tvTitle, View viewHint) {
        super(bindingComponent, root, localFieldCount);
        this.ivCover = ivCover;
        this.rootLayout = rootLayout;
        this.pbBuffering = pbBuffering;
        this.playList = playList;
        this.playNext = playNext;
        this.playPre = playPre;
        this.playSleepy = playSleepy;
        this.btnPlayPause = btnPlayPause;
        this.seekbar = seekbar;
        this.tvAlbumName = tvAlbumName;
        this.tvProgress = tvProgress;
        this.tvTotal = tvTotal;
        this.tvTitle = tvTitle;
        this.viewHint = viewHint;
    }
}
