/*
 * Compound view with a circular cover image and a playing-indicator image, both from
 * smarttv_view_animation_playing. Callers load the cover and pick its ring background through
 * setCirclrBg, and swap both backgrounds with setSelectBg or setUnselectedBg. The frame animation
 * is run or halted with startAnimation and stopAnimation, which put the animation drawable back
 * into the indicator before acting on it.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.platform.utils.AppInstance;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 控件：播放动画控件。
 *
 */

public class AnimationPlayingView extends RelativeLayout {

    private ImageView roundImageView;
    private ImageView ivAnimator;

    public AnimationPlayingView(Context context) {
        super(context);
        init();
    }

    public AnimationPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimationPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout here and returns this view, so the
        // lookups search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.smarttv_view_animation_playing, this);
        roundImageView = (ImageView) view.findViewById(R.id.riv_album_cover);
        ivAnimator = (ImageView) view.findViewById(R.id.iv_animator);
    }

    /**
     * The cover is cropped to a circle, with smarttv_img shown while loading; the ring background
     * follows isNowPlaying regardless of the load.
     */
    public void setCirclrBg(String imgUrl, boolean isNowPlaying) {
        ImageLoader.fromContext(AppInstance.get())
                .setUrl(imgUrl)
                .setTransformations(new Transformation[]{new CropCircleTransformation()})
                .setPlaceholder(R.mipmap.smarttv_img)
                .into2(roundImageView);
        if (isNowPlaying) {
            roundImageView.setBackgroundResource(R.drawable.smarttv_playing_bg);
        } else {
            roundImageView.setBackgroundResource(R.drawable.smarttv_playing_unselect_bg);
        }
    }

    public void setSelectBg() {
        roundImageView.setBackgroundResource(R.drawable.smarttv_playing_bg);
        // Changes backgrounds only; the indicator's image and animation state stay as they are.
        ivAnimator.setBackgroundResource(R.drawable.smarttv_caption_playingbg);
    }

    public void setUnselectedBg() {
        roundImageView.setBackgroundResource(R.drawable.smarttv_playing_unselect_bg);
        ivAnimator.setBackgroundResource(R.drawable.smarttv_selector_newversion_searchbg);
    }

    public void setIvAnimator(int resId) {
        // Replaces the animation drawable; startAnimation and stopAnimation set it back before
        // use.
        ivAnimator.setImageResource(resId);
    }

    public void startAnimation() {
        ivAnimator.setImageResource(R.drawable.smarttv_playing_animate);
        // The cast needs smarttv_playing_animate to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAnimator.getDrawable();
        animationDrawable.start();
    }

    public void stopAnimation() {
        ivAnimator.setImageResource(R.drawable.smarttv_playing_animate);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAnimator.getDrawable();
        animationDrawable.stop();
    }
}
