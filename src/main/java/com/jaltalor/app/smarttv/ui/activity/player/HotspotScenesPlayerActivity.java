/*
 * Plays a hotspot scene. The intent's channel and scene ids drive a SceneRequest load of up to 50
 * tracks, which are converted to Playables, set on the LocalPlayer singleton with playlist type
 * 15, and started at the track named by "arg.trackId". When either id is missing, the screen
 * resumes the player only if its playlist type is already 15. A player listener refreshes cover
 * and title on each track change, and event channel 12 messages go to onPlaylistAction.
 * onNewIntent reruns initViews and initData, and the subscription is guarded against repeats.
 */
package com.jaltalor.app.smarttv.ui.activity.player;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
import com.jaltalor.app.smarttv.databinding.ActivcityHotspotSencesPlayerBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.TrackIndexFinder;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.viewmodel.SceneRequest;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.player.BasePlayerActivity;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：播放热点</p>
 * 1. 热点播放界面。<br>
 */
public class HotspotScenesPlayerActivity extends BasePlayerActivity<ActivcityHotspotSencesPlayerBinding> {

    /**
     * Both channelId and scenesId must be non-empty for a new load; trackId only selects the start
     * position.
     */
    private String channelId;
    private String scenesId;
    private String trackId;
    /**
     * Created on the first load and reused for later intents; released in onDestroy.
     */
    private SceneRequest viewModel;
    private boolean messagesSubscribed;

    @Override
    protected void initData() {
        super.initData();
        readIntentExtras();
        subscribeMessages();
        // Paired with removeListener in onDestroy.
        LocalPlayer.getInstance().addListener(trackListener);
        binding.btnPlayPause.requestFocus();
        // Missing ids mean "continue": the current item is shown and played only when the player
        // already holds a type 15 playlist; otherwise the screen stays as it is.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(scenesId)) {
            //继续播放
            if (LocalPlayer.getInstance().getPlaylistType() == 15) {
                enableProgressUpdates();
                showNowPlaying(LocalPlayer.getInstance().getCurrentPlayable());
                LocalPlayer.getInstance().play();
            }
            return;
        }
        loadScenes();
    }

    private void readIntentExtras() {
        // With no intent the previous values are kept.
        if (getIntent() == null)
            return;
        channelId = getIntent().getStringExtra("arg.channelId");
        scenesId = getIntent().getStringExtra("arg.scenesId");
        trackId = getIntent().getStringExtra("arg.trackId");
    }

    private void loadScenes() {
        // Offline: a toast and a play error are sent, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getResources().getString(R.string.check_net));
            XyOsPlayImpl.sendPlayError();
            return;
        }
        if (viewModel == null)
            viewModel = new SceneRequest();
        // The page size is set before every load, so each scene fetch asks for 50 items.
        viewModel.setPageSize(50);
        viewModel.load(channelId, scenesId, list -> onScenesLoaded(list));
    }

    private void onScenesLoaded(List trackList) {
        // A null or empty result closes the screen after a toast.
        if (ListUtils.isEmpty(trackList)) {
            ToastUtils.show("暂无节目");
            finish();
            return;
        }

        enableProgressUpdates();
        ArrayList<Playable> playList = ListMapper.convertList(new SubscribeTrackConverter(), trackList);
        // The channel id and type 15 are stored so that a later launch without ids can resume
        // through the getPlaylistType check.
        PlayerExtra extra = new PlayerExtra(null, null, channelId, (byte) 15);
        LocalPlayer.getInstance().setPlaylist(playList, extra);
        // The index is looked up in the raw track list and used on playList, whose entries are
        // produced from that same list by the converter.
        int index = TrackIndexFinder.indexOf(trackId, trackList);
        LocalPlayer.getInstance().playAt(index);
        showNowPlaying(LocalPlayer.getInstance().getCurrentPlayable());
    }

    private void showNowPlaying(Playable playable) {
        // A null item leaves the cover, title and hint untouched.
        if (playable == null)
            return;
        ImageLoader.with(AppInstance.get())
                .load(playable.getImgUrl())
                .placeholder(R.drawable.icon_placeholder_album)
                .into(binding.ivCover);
        // The hint is hidden once a real item is displayed.
        binding.viewHint.setVisibility(View.GONE);
        binding.tvTitle.setText(playable.getTitle());
    }


    @Override
    public boolean isPlayIntercepted(int index) {
        // Refuses any index while offline, and also shows a toast and sends a play error.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            XyOsPlayImpl.sendPlayError();
            ToastUtils.show(getResources().getString(R.string.check_net));
            return true;
        }
        return false;
    }


    @Override
    protected void onPlaylistLoaded(boolean refresh, int num, List playableList) {
        // Keeps an open playlist dialog in step with the loaded items.
        refreshPlaylistDialog();
    }

    @Override
    protected void showLoadError(String error) {

    }

    @Override
    public boolean isCodeHandled(int code) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activcity_hotspot_sences_player;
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
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, every player screen on the stack is closed, not just this
        // one.
        ActivityStack.getInstance().finishAllPlayerActivities();
    }

    private void subscribeMessages() {
        // onNewIntent calls initData again, so this guard keeps a single subscription to channel
        // 12.
        if (messagesSubscribed)
            return;
        messagesSubscribed = true;
        addSubscription(EventBus.getDefault()
                .toObservable(12, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object object) {
                        onMessage((RxMessage) object);
                    }

                    public void onMessage(RxMessage rxMessage) {
                        onPlaylistAction(rxMessage.getCode());
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                }));
    }

    /**
     * Initialised when the activity is constructed, so it exists before initData registers it.
     */
    private PlayerListenerAdapter trackListener = new PlayerListenerAdapter() {
        @Override
        public void onTrackChanged(Playable playable, boolean playWhenReady) {
            super.onTrackChanged(playable, playWhenReady);
            showNowPlaying(playable);
        }
    };

    @Override
    public void onDestroy() {
        // The view model and the listener are released before super.onDestroy runs.
        if (viewModel != null) {
            viewModel.release();
        }
        LocalPlayer.getInstance().removeListener(trackListener);
        super.onDestroy();
    }
}
