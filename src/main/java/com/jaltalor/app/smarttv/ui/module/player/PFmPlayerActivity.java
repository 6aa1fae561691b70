/*
 * Runs a channel-based playlist on the LocalPlayer singleton. initData, through onSleepClick,
 * makes a KeyAlbumViewModel and requests the channel list for this device id; the channels are
 * shown in a KeyListenerFragment, which calls onChannelSelected. Selecting a channel either
 * resumes the player when it already plays that channel, or searches that channel's tracks. The
 * search result arrives in onAlbum and becomes a type-12 playlist started at index 0. Playlist
 * commands from the event bus go to onPlaylistAction, and a new intent repeats the setup.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import android.app.Activity;
import android.content.Intent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.PlayerControlBinding;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyAlbumBean;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.model.net.callback.KeyListCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.KeyAlbumViewModel;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.player.fragment.KeyListenerFragment;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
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
 * 私人电台
 */
public class PFmPlayerActivity extends BasePlayerActivity<PlayerControlBinding> implements KeyListenerFragment.ChannelSelectListener {
    /**
     * A new instance is made on every initData, after the album subscription of the previous one
     * is cancelled. onDestroy cancels that of the last one.
     */
    private KeyAlbumViewModel keyAlbumViewModel;
    /**
     * Supplies the stored channel id via getPreKeyId, which onChannelSelected compares to decide
     * whether to resume.
     */
    private AppConfig channelHelper;
    private LocalPlayer localPlayer;
    /**
     * True until the first channel selection; only that selection may resume existing playback.
     */
    private boolean firstLoad = true;
    /**
     * Limits subscribeMessages to one bus subscription across reruns from onNewIntent.
     */
    private boolean messagesSubscribed;

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activcity_music_play;
    }

    private void subscribeMessages() {
        if (messagesSubscribed) {
            return;
        }
        messagesSubscribed = true;
        // Bus messages of type 12 are forwarded by their code to onPlaylistAction; stream errors
        // are ignored.
        addSubscription(EventBus.getInstance()
                .toObservable(12, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver<RxMessage>() {
                    @Override
                    public void onNext(RxMessage rxMessage) {
                        onPlaylistAction(rxMessage.getCode());
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                }));
    }

    @Override
    protected void onPlaylistLoaded(boolean immediately, int index, List<Playable> playables) {
        // Each playlist load refreshes the playlist dialog.
        refreshPlaylistDialog();
    }

    @Override
    public boolean isCodeHandled(int code) {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the channel request first; the AppConfig and LocalPlayer fields set below are
        // used later, in onChannelSelected and onAlbum.
        onSleepClick();

        channelHelper = new AppConfig(this);
        localPlayer = LocalPlayer.getInstance();

        subscribeMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyAlbumViewModel != null) {
            keyAlbumViewModel.cancelAlbumSubscription();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));
        initViews();
        initData();
    }

    @Override
    public boolean isPlayIntercepted(int trackIndex) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!networkAvailable) {
            XyOsPlayImpl.sendNetworkError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
            return true;
        }
        return false;
    }

    private void onSleepClick() {
        // Cancels the previous instance's album subscription before a new view model replaces it.
        if (keyAlbumViewModel != null) {
            keyAlbumViewModel.cancelAlbumSubscription();
        }
        keyAlbumViewModel = new KeyAlbumViewModel(this, new KeyListCallback() {
            @Override
            public void onKeyChannels(List<KeyChannelBean.DataBean> dataBeans) {
                // No channels: a toast is shown and the screen closes.
                if (CommonUtils.isEmpty(dataBeans)) {
                    ToastUtils.showToast("暂无节目");
                    finish();
                    return;
                }
                showChannelList(dataBeans);
            }

            @Override
            public void onAlbum(KeyAlbumBean tracks) {
                // An album without tracks is ignored, and the current playback stays.
                if (CommonUtils.isEmpty(tracks.getTracks())) {
                    return;
                }
                enableProgressUpdates();
                String keywordId = keyAlbumViewModel.getKeyword();
                // The whole track list is treated as one page: both bounds are Integer.MAX_VALUE,
                // start and end page are 1, and the page id is type 12 with the searched keyword.
                PlaylistPage playlistPage = new PlaylistPage(Integer.MAX_VALUE, Integer.MAX_VALUE)
                        .setStartPageIndex(1)
                        .setEndPageIndex(1)
                        .setPageId(12, keywordId);
                ArrayList<Playable> playables = ListMapper.convertList(new SubscribeTrackConverter(), tracks.getTracks());
                // The playlist goes to LocalPlayer with no album, and initPlaylistLoader is called
                // once playback has started.
                localPlayer.setPlaylist(playables, new PlayerExtra(null, playlistPage, keywordId, (byte) 12));
                localPlayer.playAt(0);
                initPlaylistLoader();
            }

            @Override
            public void onAlbumDetail(KeyAlbumBean albumDetail) {
            }

            @Override
            public void onFailure(String errorMessage) {
                Logger.i(errorMessage);
            }
        });
        boolean available = NetworkUtils.isNetworkAvailable(this);
        if (available) {
            // Online, the channel list is requested with this device's id; offline, a toast and a
            // network error report follow, and no channels are shown.
            keyAlbumViewModel.loadKeyChannels(DeviceIdUtil.get(AppInstance.get()).deviceId());
        } else {
            ToastUtils.showToast(getResources().getString(R.string.check_net));
            XyOsPlayImpl.sendNetworkError();
        }
    }

    private void showChannelList(List<KeyChannelBean.DataBean> dataBeans) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content_container,
                        KeyListenerFragment.newInstance(new ArrayList<>(dataBeans)))
                .commitAllowingStateLoss();
    }

    @Override
    public void onChannelSelected(KeyChannelBean.DataBean channelBean) {
        // Resumes only on the first selection, when LocalPlayer already has a type-12 playlist and
        // the stored channel id equals this one. getChannelId must parse as an int here, or
        // parseInt throws.
        if (firstLoad
                && localPlayer.getPlaylistType() == 12
                && localPlayer.getPlaylist() != null
                && channelHelper.getPreKeyId() == Integer.parseInt(channelBean.getChannelId())) {
            //正在播放 && 刷新进度 && 节目一致
            firstLoad = false;
            showPlayingIcon();
            // The keyword is set without a new search, so getKeyword matches the channel being
            // resumed.
            keyAlbumViewModel.setKeyword(String.valueOf(channelBean.getChannelId()));
            if (!localPlayer.isPlaying()) {
                localPlayer.play();
            }
            enableProgressUpdates();
        } else {
            // Any other selection, and every selection after the first, clears the progress
            // display and searches the channel with type 2; the result arrives in onAlbum.
            firstLoad = false;
            resetProgress();
            keyAlbumViewModel.setType(2);
            keyAlbumViewModel.searchKeyAlbum(String.valueOf(channelBean.getChannelId()));
        }
    }

    @Override
    protected void showLoadError(String errorMessage) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base handling, all player activities in ActivityStack are finished.
        ActivityStack.getInstance().finishAllPlayerActivities();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PFmPlayerActivity.class);
        activity.startActivity(intent);
    }

}
