/*
 * Shows the current track's cover and title beside a row of channel tabs built from the "channel"
 * list passed in the arguments. The selected channel id is persisted through AppConfig: initViews
 * falls back to the first channel when the stored id is not in the list, and each tab selection
 * stores the new id and forwards the channel to the host activity if it implements
 * ChannelSelectListener. A player listener registered in initViews and removed in onDestroy
 * redraws the track info on every track change.
 */
package com.jaltalor.app.smarttv.ui.module.player.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.KeyListenerBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.widget.caption.TabCaptionView;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class KeyListenerFragment extends BaseFragment<KeyListenerBinding> {

    private TabCaptionView channelView;
    private AppConfig channelStore;
    /**
     * Kept as an int but matched against the string channel ids, so stored id 12 matches a channel
     * whose id is "12".
     */
    private int currentChannelId;

    /**
     * Created with the fragment so the same instance can be removed in onDestroy.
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
        return R.layout.smarttv_fragment_key_listener;
    }

    @Override
    public void initViews() {
        channelView = new TabCaptionView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.llCaption.addView(channelView.getRootView(), params);
        channelView.setChannelListener(channelClickListener);

        channelStore = new AppConfig(getContext());
        currentChannelId = channelStore.getPreKeyId();

        // The arguments must come from newInstance with a non-null list, and the fallback below
        // needs at least one channel.
        ArrayList<KeyChannelBean.DataBean> arrayList = getArguments().getParcelableArrayList("channel");
        channelView.setChannels(arrayList);
        boolean isContains = false;
        for (KeyChannelBean.DataBean dataBean : arrayList) {
            if (String.valueOf(currentChannelId).equals(dataBean.getChannelId())) {
                isContains = true;
                break;
            }
        }
        // With stored id 7 and channels "3" and "5", the id becomes 3 and is saved back so later
        // screens start on it.
        if (!isContains) {
            KeyChannelBean.DataBean dataBean = arrayList.get(0);
            // Integer.parseInt throws NumberFormatException if a channel id is not a plain
            // integer.
            currentChannelId = Integer.parseInt(dataBean.getChannelId());
            channelStore.setPreKeyId(currentChannelId);
        }
        // Runs after the fallback so the tab shown always matches the stored id.
        channelView.selectChannel(currentChannelId);

        // Draws the current track at once, before the listener is added.
        showTrackInfo(LocalPlayer.getInstance().getCurrentPlayable());
        LocalPlayer.getInstance().addListener(trackListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalPlayer.getInstance().removeListener(trackListener);
    }

    private void showTrackInfo(Playable playable) {
        if (playable == null) return;

        //下载图片
        ImageLoader.fromContext(AppInstance.get())
                .setUrl(playable.getImgUrl())
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(AppInstance.get(), 7), 0)})
                .into2(binding.ivCover);
        // Only the track title is shown here; the album title view is hidden.
        binding.tvAlbumTitle.setVisibility(View.GONE);
        binding.tvTrackTitle.setText(playable.getTitle());
    }

    TabCaptionView.TabChannelListener channelClickListener = new TabCaptionView.TabChannelListener() {
        @Override
        public void onChannelSelected(KeyChannelBean.DataBean dataBean) {
            // The choice is stored before the host is told, so the next initViews starts on this
            // channel even if no host listens.
            channelStore.setPreKeyId(Integer.parseInt(dataBean.getChannelId()));
            if (getActivity() instanceof ChannelSelectListener) {
                ((ChannelSelectListener) getActivity()).onChannelSelected(dataBean);
            }
        }
    };

    /**
     * Implemented by a host activity that wants to react to tab changes.
     */
    public interface ChannelSelectListener {
        void onChannelSelected(KeyChannelBean.DataBean dataBean);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    public static KeyListenerFragment newInstance(ArrayList<KeyChannelBean.DataBean> channels) {
        KeyListenerFragment fragment = new KeyListenerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("channel", channels);
        fragment.setArguments(bundle);
        return fragment;
    }
}
