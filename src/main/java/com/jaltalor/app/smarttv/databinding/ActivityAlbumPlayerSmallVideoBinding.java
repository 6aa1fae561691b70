/*
 * Exposes the small video album player layout's views as public final fields. A subclass casts
 * each mapped view and passes it by position to the protected constructor. The constructor
 * forwards the first three arguments to ViewDataBinding and stores the rest once. Its parameters
 * and fields match ActivityAlbumPlayerFullVideoBinding one for one, including the ProgressBar
 * bufferingProgress. The two are separate classes with no shared type beyond ViewDataBinding, so
 * one cannot stand in for the other.
 */
package com.jaltalor.app.smarttv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.jaltalor.app.smarttv.ui.widget.image.AlbumTagImageView;
import com.jaltalor.app.smarttv.ui.widget.seekbar.PlayerSeekBar;
import com.jaltalor.app.smarttv.ui.widget.video.VideoPlayerView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public abstract class ActivityAlbumPlayerSmallVideoBinding extends ViewDataBinding {

    /**
     * Arguments match only by position, and several neighbours share a type. For example,
     * nextButton, previousButton and stateButton are all ImageView, so a caller that swaps them
     * still compiles but fills the wrong fields.
     */
    protected ActivityAlbumPlayerSmallVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , FrameLayout playerStateLayout
        , Group trackListGroup
        , Group trackModeGroup
        , AlbumTagImageView albumCoverImage
        , ImageView nextButton
        , ImageView previousButton
        , ImageView stateButton
        , ProgressBar bufferingProgress
        , SwipeRefreshLayout trackListRefresh
        , TvRecyclerView trackList
        , PlayerSeekBar playerSeekBar
        , TextView albumIntroText
        , TextView albumTitleText
        , TextView durationText
        , DrawableTextView collectButton
        , DrawableTextView fullButton
        , DrawableTextView modeButton
        , TextView progressText
        , TextView trackListTitleText
        , TextView trackTitleText
        , VideoPlayerView videoPlayer
        , View trackListBackground
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.playerStateLayout = playerStateLayout;
        this.trackListGroup = trackListGroup;
        this.trackModeGroup = trackModeGroup;
        this.albumCoverImage = albumCoverImage;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.stateButton = stateButton;
        this.bufferingProgress = bufferingProgress;
        this.trackListRefresh = trackListRefresh;
        this.trackList = trackList;
        this.playerSeekBar = playerSeekBar;
        this.albumIntroText = albumIntroText;
        this.albumTitleText = albumTitleText;
        this.durationText = durationText;
        this.collectButton = collectButton;
        this.fullButton = fullButton;
        this.modeButton = modeButton;
        this.progressText = progressText;
        this.trackListTitleText = trackListTitleText;
        this.trackTitleText = trackTitleText;
        this.videoPlayer = videoPlayer;
        this.trackListBackground = trackListBackground;
    }

    /**
     * Expected to be the root view of the layout, the same view passed as _root.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout playerStateLayout;
    /**
     * A ConstraintLayout Group, so its visibility applies to every view it references in the
     * layout.
     */
    @NonNull
    public final Group trackListGroup;
    @NonNull
    public final Group trackModeGroup;
    @NonNull
    public final AlbumTagImageView albumCoverImage;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ImageView previousButton;
    @NonNull
    public final ImageView stateButton;
    /**
     * A ProgressBar, in the place where ActivityAlbumPlayerBinding has a LoadingImageView.
     */
    @NonNull
    public final ProgressBar bufferingProgress;
    @NonNull
    public final SwipeRefreshLayout trackListRefresh;
    @NonNull
    public final TvRecyclerView trackList;
    @NonNull
    public final PlayerSeekBar playerSeekBar;
    @NonNull
    public final TextView albumIntroText;
    @NonNull
    public final TextView albumTitleText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final DrawableTextView collectButton;
    @NonNull
    public final DrawableTextView fullButton;
    @NonNull
    public final DrawableTextView modeButton;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView trackListTitleText;
    @NonNull
    public final TextView trackTitleText;

    @NonNull
    public final VideoPlayerView videoPlayer;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View trackListBackground;
}
