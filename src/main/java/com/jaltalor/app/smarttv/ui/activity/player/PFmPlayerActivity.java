/*
 * Plays channels from a key-listener feed. initData creates a KeyListenerViewModel, which loads
 * the channel list for the device id; the list is shown in a KeyListenerFragment, and the chosen
 * channel is either resumed or loaded as an album. onAlbumLoaded maps the album's tracks to
 * Playables, sets them on the LocalPlayer singleton with playlist type 12 and a one-page
 * PlaylistPage keyed by the channel id, plays index 0 and calls loadPlaylist. autoPlay makes only
 * the first selection eligible for resuming. Event channel 12 messages go to handlePlaylistAction.
 */
package com.jaltalor.app.smarttv.ui.activity.player;

import android.content.Intent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.converter.TrackConverter;
import com.jaltalor.app.smarttv.databinding.SmarttvActivcityMusicPlayBinding;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyAlbumBean;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.model.net.callback.KeyListenerCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.KeyListenerViewModel;
import com.jaltalor.app.smarttv.ui.activity.player.fragment.KeyListenerFragment;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.ui.base.manager.ActivityManager;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：P-FM频道主播放页面</p>
 * 1. 频道关键词播放页<br>
 */
public class PFmPlayerActivity extends BasePlayerActivity<SmarttvActivcityMusicPlayBinding>
        implements KeyListenerFragment.OnChannelSelectedListener {

    /**
     * Replaced on every initData, with the old instance released first.
     */
    private KeyListenerViewModel channelViewModel;
    /**
     * The LocalPlayer singleton, read in the album and selection callbacks.
     */
    private LocalPlayer player2;
    /**
     * True until the first onChannelSelected call; after that every selection reloads the
     * channel's album.
     */
    private boolean autoPlay = true;
    private AppConfig channelIdProvider;
    private boolean messagesSubscribed;

    private void subscribeMessages() {
        // onNewIntent calls initData again, so this guard keeps a single subscription.
        if (messagesSubscribed) {
            return;
        }
        messagesSubscribed = true;
        addSubscription(EventBus.getDefault()
                .toObservable(12, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object object) {
                        onMessage((RxMessage) object);
                    }

                    public void onMessage(RxMessage rxMessage) {
                        handlePlaylistAction(rxMessage.getCode());
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                }));
    }

    @Override
    protected void onPlaylistLoaded(boolean refresh, int trackSize, List<Playable> playableList) {
        // Keeps an open playlist dialog in step with the loaded items.
        refreshPlaylistDialog();
    }

    @Override
    protected void onPlaylistError(String error) {

    }

    @Override
    protected void initData() {
        super.initData();
        initChannelViewModel();
        channelIdProvider = new AppConfig(this);
        player2 = LocalPlayer.getInstance();
        subscribeMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channelViewModel != null) {
            channelViewModel.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", ListUtils.toLogString(intent));
        //重新初始化页面
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activcity_music_play;
    }

    @Override
    public boolean isCodeHandled(int code) {
        return false;
    }

    @Override
    public boolean isIndexBlocked(int index) {
        // Refuses any index while offline, and also shows a toast and sends a play error.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            XyOsPlayImpl.sendPlayError();
            ToastUtils.show(getResources().getString(R.string.check_net));
            return true;
        }
        return false;
    }

    private void initChannelViewModel() {
        // Releases the old view model before a new intent creates its replacement.
        if (channelViewModel != null) {
            channelViewModel.release();
        }
        channelViewModel = new KeyListenerViewModel(this, new KeyListenerCallback() {
            @Override
            public void onChannelsLoaded(List<KeyChannelBean.DataBean> dataBeans) {
                // A null or empty channel list closes the screen after a toast.
                if (ListUtils.isEmpty(dataBeans)) {
                    ToastUtils.show("暂无节目");
                    finish();
                    return;
                }
                showChannelFragment(dataBeans);
            }

            @Override
            public void onError(String message) {
                Logger.i(message);
            }

            @Override
            public void onAlbumLoaded(KeyAlbumBean dataBean) {
                // An album with no tracks is ignored and the player keeps its current playlist.
                if (ListUtils.isEmpty(dataBean.getTracks())) {
                    return;
                }
                enableProgressUpdates();

                String channelId = channelViewModel.getChannelId();
                // Both page sizes are Integer.MAX_VALUE and the start and end pages are both 1,
                // tagged with page id 12 and the channel id.
                PlaylistPage playlistPage = new PlaylistPage(Integer.MAX_VALUE, Integer.MAX_VALUE)
                        .setStartPageIndex(1).setEndPageIndex(1)
                        .setPageId(12, channelId);
                ArrayList<Playable> playList = ListMapper.convertList(new TrackConverter(), dataBean.getTracks());
                PlayerExtra extra = new PlayerExtra(null, playlistPage, channelId, (byte) 12);
                player2.setPlaylist(playList, extra);
                // Playback starts at the first track before loadPlaylist is called.
                player2.playAt(0);
                loadPlaylist();
            }

            @Override
            public void onAlbumSelected(KeyAlbumBean dataBean) {

            }

        });
        // Channels are requested by device id; offline, a toast and a play error are sent instead.
        if (NetworkUtils.isNetworkAvailable(this))
            channelViewModel.loadChannels(DeviceIdUtil.get(AppInstance.get()).deviceId());
        else {
            ToastUtils.show(getResources().getString(R.string.check_net));
            XyOsPlayImpl.sendPlayError();
        }
    }

    private void showChannelFragment(List<KeyChannelBean.DataBean> dataBeans) {
        // The fragment is given a new ArrayList copy of the channels and replaces any earlier one
        // in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content_container, KeyListenerFragment.newInstance(new ArrayList<>(dataBeans)))
                .commitAllowingStateLoss();
    }

    @Override
    public void onChannelSelected(KeyChannelBean.DataBean bean) {
        // 首次选中的正是当前在播的频道时，直接继续播放
        if (autoPlay && player2.getPlaylistType() == 12) {
            List pendingPlaylist = player2.getPlaylist();

            if (pendingPlaylist != null
                    && channelIdProvider.getPreKeyId() == Integer.parseInt(bean.getChannelId())) {
                autoPlay = false;
                resetPlayIcon();
                channelViewModel.selectChannel(String.valueOf(bean.getChannelId()));
                if (!player2.isPlaying())
                    player2.play();
                enableProgressUpdates();
                return;
            }
        }
        // Every other case clears progress, sets load mode 2 and fetches the channel's album,
        // whose result arrives in onAlbumLoaded.
        autoPlay = false;
        resetProgress();
        channelViewModel.setLoadMode(2);
        channelViewModel.loadChannelAlbum(String.valueOf(bean.getChannelId()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager.getInstance().onPlayerClosed();
    }
}
