package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The caption of the music player page (smarttv_fragment_music_play): the container the control
 * bar goes into, the cover, the album and the track title.
 */
public abstract class MusicPlayBinding extends ViewsBinding {
    @NonNull
    public final LinearLayout llCaption;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final TextView tvAlbumTitle;
    @NonNull
    public final TextView tvTrackTitle;

    protected MusicPlayBinding(Object bindingComponent, View root, LinearLayout llCaption, ImageView ivCover, TextView tvAlbumTitle, TextView tvTrackTitle) {
        super(bindingComponent, root);
        this.llCaption = llCaption;
        this.ivCover = ivCover;
        this.tvAlbumTitle = tvAlbumTitle;
        this.tvTrackTitle = tvTrackTitle;
    }
}
