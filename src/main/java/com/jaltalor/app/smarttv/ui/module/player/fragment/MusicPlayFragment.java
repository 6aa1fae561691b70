/*
 * Shows the current track's cover, album title and track title under a NormalCaptionView. It fills
 * them at once from LocalPlayer's current playable and then updates them from a player listener on
 * each track change, registered in initViews and removed in onDestroy.
 */
package com.jaltalor.app.smarttv.ui.module.player.fragment;

import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.MusicPlayBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.widget.caption.NormalCaptionView;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MusicPlayFragment extends BaseFragment<MusicPlayBinding> {

    /**
     * Held in a field so onDestroy removes the same instance that initViews added.
     */
    private PlayerListenerAdapter trackListener = new PlayerListenerAdapter() {
        @Override
        public void onTrackChanged(Playable playable, boolean isPlaying) {
            super.onTrackChanged(playable, isPlaying);
            showTrackInfo(playable);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_music_play;
    }

    @Override
    public void initViews() {

        NormalCaptionView captionView = new NormalCaptionView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts 16dp, converted to pixels, between the caption and the content above it.
        params.topMargin = DensityUtils.dp2px(AppInstance.get(), 16);
        binding.llCaption.addView(captionView.getRootView(), params);

        // Fills the views before any track change arrives.
        showTrackInfo(LocalPlayer.getInstance().getCurrentPlayable());
        LocalPlayer.getInstance().addListener(trackListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalPlayer.getInstance().removeListener(trackListener);
    }

    private void showTrackInfo(Playable playable) {
        // With no current track the views keep their previous content.
        if (playable == null) return;

        //下载图片
        ImageLoader.fromContext(AppInstance.get())
                .setUrl(playable.getImgUrl())
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(AppInstance.get(), 7), 0)})
                .into2(binding.ivCover);
        binding.tvAlbumTitle.setText(playable.getAlbumTitle());//专辑名称
        binding.tvTrackTitle.setText(playable.getTitle());
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Takes no arguments, so a plain constructor is enough.
     */
    public static MusicPlayFragment newInstance() {
        return new MusicPlayFragment();
    }
}
