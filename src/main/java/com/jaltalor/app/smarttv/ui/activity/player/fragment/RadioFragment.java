/*
 * Radio now-playing screen: it shows the cover, a live or playback label, a time period, the album
 * title and a program name, with a PlayerControlBar added below. loadData draws the LocalPlayer's
 * current Playable and registers playerListener. The listener routes each track change through
 * updateTrack, which also refreshes the label through updateLiveState. onDestroy removes the
 * listener from the shared player.
 */
package com.jaltalor.app.smarttv.ui.activity.player.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentRadioBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.widget.player.PlayerControlBar;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;

import jp.wasabeef.glide.transformations.b;

public class RadioFragment extends BaseFragment<FragmentRadioBinding> {

    /**
     * Sends every track change to updateTrack. It is removed in onDestroy because LocalPlayer
     * outlives this fragment.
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
        params.topMargin = DensityUtils.dpToPx(AppInstance.get(), 16.0F);
        binding.container.addView(playerControlBar.getView(), params);

        // The initial draw comes before addListener, so a track already playing is shown without
        // waiting for a change event.
        updateTrack(LocalPlayer.getInstance().getCurrentPlayable());
        LocalPlayer.getInstance().addListener(playerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalPlayer.getInstance().removeListener(playerListener);
    }

    /**
     * Returns on a null Playable and keeps the old contents. The cover uses a transformation built
     * from 4 dp in pixels, a different value from the other player screens.
     */
    private void updateTrack(Playable oldTrack) {
        if (null == oldTrack) {
            return;
        }

        updateLiveState(oldTrack);

        ImageLoader.with(AppInstance.get()).load(oldTrack.getImgUrl())
                .placeholder(R.drawable.icon_placeholder_album)
                .transform(new Transformation[]{new b(DensityUtils.dpToPx(AppInstance.get(), 4.0F), 0)})
                .into(binding.imageView);
        // Reads the time period from the Playable's extras. TextUtils.isEmpty treats both null and
        // "" as missing, and in either case the fixed fallback text fills the fm_time format.
        binding.timeText.setText(String.format(AppInstance.get().getResources().getString(R.string.fm_time),
                TextUtils.isEmpty(oldTrack.getExtraString("key.play.radio.timePeriod")) ? "暂无" : oldTrack.getExtraString("key.play.radio.timePeriod")));
        binding.primaryText.setText(oldTrack.getAlbumTitle());
        binding.programName.setText(String.format(AppInstance.get().getResources().getString(R.string.fm_program_name),
                oldTrack.getTitle()));
    }

    /**
     * isPlayBack is true for either type, so the label shows for both. Any other type sets it
     * INVISIBLE, which keeps its layout space, unlike GONE. Text and color are chosen by isLive
     * alone: type 4103 gets the playback text and the second color, and other types get the same
     * but stay hidden.
     */
    private void updateLiveState(Playable oldTrack) {
        // 4102 直播, 4103 回放
        boolean isLive = oldTrack.getType() == 4102;
        boolean isPlayBack = isLive || oldTrack.getType() == 4103;
        binding.liveStatus.setVisibility(isPlayBack ? View.VISIBLE : View.INVISIBLE);
        binding.liveStatus.setText(getString(isLive ? R.string.text_radio_live : R.string.text_radio_back));
        binding.liveStatus.setTextColor(Color.parseColor(isLive ? "#1CFFE0" : "#FFB41C"));
    }

    public static RadioFragment newInstance() {
        return new RadioFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radio;
    }

    @Override
    public boolean shouldDelayLoad() {
        return false;
    }

}
