package com.jaltalor.app.smarttv.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The caption of the channel player page (smarttv_fragment_key_listener): the container the channel
 * tabs go into, the cover, the album and the track title.
 */
public abstract class KeyListenerBinding extends ViewsBinding {
    @NonNull
    public final LinearLayout llCaption;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final TextView tvAlbumTitle;
    @NonNull
    public final TextView tvTrackTitle;

    protected KeyListenerBinding(Object bindingComponent, View root, LinearLayout llCaption, ImageView ivCover, TextView tvAlbumTitle, TextView tvTrackTitle) {
        super(bindingComponent, root);
        this.llCaption = llCaption;
        this.ivCover = ivCover;
        this.tvAlbumTitle = tvAlbumTitle;
        this.tvTrackTitle = tvTrackTitle;
    }
}
