/*
 * Shows the current Playable's cover, album title and title above an added PlayerControlBar.
 * loadData adds the bar, fills the views from the LocalPlayer singleton, then registers
 * playerListener so each track change repaints through updateTrack. onDestroy unregisters the
 * listener.
 */
package com.jaltalor.app.smarttv.ui.activity.player.fragment;

import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentMusicPlayBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.widget.player.PlayerControlBar;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;

import jp.wasabeef.glide.transformations.b;

public class MusicFragment extends BaseFragment<SmarttvFragmentMusicPlayBinding> {

    /**
     * Forwards each track change to updateTrack. It is added in loadData and removed in onDestroy,
     * so the shared player does not call into a destroyed fragment.
     */
    private PlayerListenerAdapter playerListener = new PlayerListenerAdapter() {
        @Override
        public void onTrackChanged(Playable oldTrack, boolean autoPlayAd) {
            super.onTrackChanged(oldTrack, autoPlayAd);
            updateTrack(oldTrack);
        }
    };

    @Override
    public void loadData() {
        PlayerControlBar playerControlBar = new PlayerControlBar(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts a 16 dp gap to pixels for the current screen density before adding the bar to
        // the container.
        params.topMargin = DensityUtils.dpToPx(AppInstance.get(), 16.0F);
        binding.container.addView(playerControlBar.getView(), params);

        // Draws whatever is already playing first, because the listener only covers changes after
        // registration.
        updateTrack(LocalPlayer.getInstance().getCurrentPlayable());
        LocalPlayer.getInstance().addListener(playerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalPlayer.getInstance().removeListener(playerListener);
    }

    /**
     * A null Playable leaves the views unchanged. The cover uses a placeholder and a
     * transformation built from 7 dp in pixels. The album title goes in the primary line and the
     * track title in the secondary line.
     */
    private void updateTrack(Playable oldTrack) {
        if (null == oldTrack) {
            return;
        }
        ImageLoader.with(AppInstance.get()).load(oldTrack.getImgUrl())
                .placeholder(R.drawable.icon_placeholder_album)
                .transform(new Transformation[]{new b(DensityUtils.dpToPx(AppInstance.get(), 7.0F), 0)})
                .into(binding.imageView);
        binding.primaryText.setText(oldTrack.getAlbumTitle());
        binding.secondaryText.setText(oldTrack.getTitle());
    }

    /**
     * Takes no arguments; all content comes from the player at load time.
     */
    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_music_play;
    }

    @Override
    public boolean shouldDelayLoad() {
        return false;
    }
}
