/*
 * Shows a channel list above the cover and title of the current Playable, and stores the chosen
 * channel id through AppConfig. newInstance puts the channel list in the arguments Bundle under
 * "channel". loadData reads it into a ChannelListWidget, checks the stored id against the list and
 * falls back to the first channel. It then draws the LocalPlayer singleton's current Playable and
 * registers playerListener, so later track changes reach updateTrack until onDestroy removes the
 * listener. Clicks on a channel are saved and passed to the host activity.
 */
package com.jaltalor.app.smarttv.ui.activity.player.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentKeyListenerBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.widget.player.ChannelListWidget;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.b;

public class KeyListenerFragment extends BaseFragment<SmarttvFragmentKeyListenerBinding> {

    private ChannelListWidget channelView;
    private AppConfig channelPrefs;
    /**
     * Held as an int but compared with the string ids of the list through String.valueOf. It is
     * set in loadData, either from the stored preference or from the first channel.
     */
    private int currentChannelId;
    /**
     * Repaints with the Playable it receives on each track change. Because the player is a shared
     * singleton, removing this in onDestroy stops callbacks into a destroyed fragment.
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
        channelView = new ChannelListWidget(getActivity());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.captionContainer.addView(channelView.getView(), layoutParams);
        channelView.setOnChannelClickListener(channelClickListener);

        channelPrefs = new AppConfig(getContext());
        currentChannelId = channelPrefs.getPreKeyId();
        //设置频道列表
        final ArrayList<KeyChannelBean.DataBean> channels = getArguments().getParcelableArrayList("channel");
        channelView.setChannels(channels);
        //检测重置默认频道
        boolean isExist = false;
        // Linear scan for the stored id: a stored 12 matches a channel whose id is "12", and the
        // loop stops at the first match. If no id matches, isExist stays false.
        for (KeyChannelBean.DataBean channelResult : channels) {
            if (String.valueOf(currentChannelId).equals(channelResult.getChannelId())) {
                isExist = true;
                break;
            }
        }
        // The fallback uses get(0) and parseInt, so it needs a non-empty list whose ids are
        // numeric strings. The new id is written back, so the next load finds it in the list.
        if (!isExist) {
            currentChannelId = Integer.parseInt(channels.get(0).getChannelId());
            channelPrefs.setPreKeyId(currentChannelId);
        }
        channelView.setCurrentChannel(currentChannelId);

        // Draws the track that is already playing before adding the listener, so the screen is
        // filled even if no change event arrives.
        updateTrack(LocalPlayer.getInstance().getCurrentPlayable());
        LocalPlayer.getInstance().addListener(playerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalPlayer.getInstance().removeListener(playerListener);
    }

    /**
     * A null Playable returns early and leaves the previous cover and text as they are. Otherwise
     * the cover loads with a placeholder and a transformation built from 7 dp in pixels and 0. The
     * album name view is hidden, and the title goes to the voice name view.
     */
    private void updateTrack(Playable oldTrack) {
        if (null == oldTrack) {
            return;
        }
        ImageLoader.with(AppInstance.get()).load(oldTrack.getImgUrl())
                .placeholder(R.drawable.icon_placeholder_album)
                .transform(new Transformation[]{new b(DensityUtils.dpToPx(AppInstance.get(), 7.0F), 0)})
                .into(binding.ivAlbumCover);
        binding.tvAlbumName.setVisibility(View.GONE);
        binding.tvVoiceName.setText(oldTrack.getTitle());
    }

    /**
     * 频道选择监听
     */
    public interface OnChannelSelectedListener {
        void onChannelSelected(KeyChannelBean.DataBean channel);
    }

    public static KeyListenerFragment newInstance(ArrayList<KeyChannelBean.DataBean> channelList) {
        KeyListenerFragment keyListenerFragment = new KeyListenerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("channel", channelList);
        keyListenerFragment.setArguments(bundle);
        return keyListenerFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_key_listener;
    }

    @Override
    public boolean shouldDelayLoad() {
        return false;
    }

    /**
     * Saves the clicked channel's id before notifying anyone. The host activity gets the callback
     * only if it implements OnChannelSelectedListener; otherwise the click is only stored.
     */
    ChannelListWidget.OnChannelClickListener channelClickListener = new ChannelListWidget.OnChannelClickListener() {
        @Override
        public void onChannelClick(KeyChannelBean.DataBean channel) {
            channelPrefs.setPreKeyId(Integer.parseInt(channel.getChannelId()));
            if (getActivity() instanceof OnChannelSelectedListener) {
                ((OnChannelSelectedListener) getActivity()).onChannelSelected(channel);
            }
        }
    };
}
