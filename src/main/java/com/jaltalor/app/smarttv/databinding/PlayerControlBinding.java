/*
 * Holds the player-control views as public final fields: the content frame, the root container, a
 * buffering progress bar, the list, previous, play-state and next buttons, a sleep text, the seek
 * bar, and the progress and total time texts. PlayerControlBindingImpl assigns them once through
 * the constructor, and they are not changed afterwards.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;

public abstract class PlayerControlBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flContentContainer;
    @NonNull
    public final LinearLayout rootContainer;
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
    public final ImageView playState;
    @NonNull
    public final IndicatorSeekBar seekbar;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvTotal;

    /**
     * The parameter order differs from the slot order in PlayerControlBindingImpl; for example,
     * rootContainer is second but is slot 0.
     */
    protected PlayerControlBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout flContentContainer, LinearLayout rootContainer, ProgressBar pbBuffering, ImageView playList, ImageView playNext, ImageView playPre, TextView playSleepy, ImageView playState, IndicatorSeekBar seekbar, TextView tvProgress, TextView tvTotal) {
        super(bindingComponent, root, localFieldCount);
        this.flContentContainer = flContentContainer;
        this.rootContainer = rootContainer;
        this.pbBuffering = pbBuffering;
        this.playList = playList;
        this.playNext = playNext;
        this.playPre = playPre;
        this.playSleepy = playSleepy;
        this.playState = playState;
        this.seekbar = seekbar;
        this.tvProgress = tvProgress;
        this.tvTotal = tvTotal;
    }
}
