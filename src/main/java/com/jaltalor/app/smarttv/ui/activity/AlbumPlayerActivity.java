/*
 * Runs a TV player screen that drives the shared LocalPlayer audio playlist and an embedded
 * VideoPlayerView, and keeps the track list, seek bar, buttons and layout in step with them. The
 * player listener turns track, progress and play-state callbacks into updates of the title,
 * progress, loading animation, buy dialog and layout, while two view models supply paged tracks
 * and the collect state through LiveData observers. The layout switches between three
 * ConstraintSets (normal, small video, full screen), chosen from the persisted video-mode flag,
 * the full button's selected state and whether the current track is a video. initData relies on
 * trackAdapter and the constraint sets made in initView, and on collectViewModel fetched in
 * observeViewModel. A local broadcast for a paid album refreshes the list and restarts the current
 * item.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.databinding.ActivityAlbumPlayerBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.adapter.TrackListAdapter;
import com.jaltalor.app.smarttv.ui.widget.AlbumItemDecoration;
import com.jaltalor.app.smarttv.ui.widget.dialog.CommonDialog;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.jaltalor.app.smarttv.ui.widget.seekbar.PlayerSeekBar;
import com.jaltalor.app.smarttv.ui.widget.seekbar.SeekChangeListener;
import com.jaltalor.app.smarttv.ui.widget.video.VideoPlayerView;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.app.smarttv.utils.player.PlayerCallbackAdapter;
import com.jaltalor.app.smarttv.utils.config.ConfigStore;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.viewmodel.AlbumCollectViewModel;
import com.jaltalor.app.smarttv.viewmodel.AlbumPlayerViewModel;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.core.PlayerListener;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.io.Serializable;
import java.util.List;

/**
 * 播放器
 */
public class AlbumPlayerActivity extends TVAppBaseActivity<AlbumPlayerViewModel, ActivityAlbumPlayerBinding>{

    /**
     * Rebuilt on each showBuyDialog call that passes its checks; this reference is what
     * onBuyCancel and onBuyConfirm dismiss, and its isVisible state stops a second dialog from
     * stacking on the first.
     */
    private CommonDialog buyDialog;
    private TrackListAdapter trackAdapter;
    /**
     * The LocalPlayer singleton, captured in initData; playerListener is attached there and
     * detached in onDestroy.
     */
    private LocalPlayer player;
    /**
     * Backing store for the is_player_video_mode flag read by isVideoMode, so the chosen mode
     * survives leaving and reopening this screen.
     */
    private ConfigStore prefs;
    private AlbumCollectViewModel collectViewModel;
    /**
     * Set only by bindAlbum when the playlist data is an Album; it can stay null, which is why its
     * users check it first.
     */
    private Album album;

    /**
     * normalLayout is cloned from the inflated root, so it records the starting constraints; the
     * other two come from separate layout resources.
     */
    private ConstraintSet normalLayout;
    private ConstraintSet smallVideoLayout;
    private ConstraintSet fullVideoLayout;

    /**
     * Combines a PlaybackCallback for state changes with overridden track hooks; each override
     * calls super first so the adapter's own handling still runs.
     */
    private final PlayerListener playerListener = new PlayerCallbackAdapter(new PlayerCallbackAdapter.PlaybackCallback() {
        @Override
        public void onStateChanged() {
            // A state change ends the loading animation, syncs the state button and redraws every
            // row so the playing marker from getCurrentPlayerInfo follows the player.
            hideMediaCover();
            refreshPlayState();
            if (null != trackAdapter) {
                trackAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStateReset() {
            hideMediaCover();
            refreshPlayState();
            if (null != trackAdapter) {
                trackAdapter.notifyDataSetChanged();
            }
        }
    }) {
        @Override
        public void onTrackChanged(Playable playable, boolean isPlaying) {
            super.onTrackChanged(playable, isPlaying);
            // The loading animation stays up until a progress or state callback hides it.
            showMediaCover();
            showTitle(playable);

            // When isNotVideoAt reports false for the new index, the paywall flow in showBuyDialog
            // runs; the seek bar's fast-forward interception uses the same test.
            if(!viewModel.isNotVideoAt(player.getCurrentIndex())){
                showBuyDialog();
            }

            // If the view model rejects the track, the bar and time labels are reset to 0 so the
            // previous track's values are not left showing.
            if (!viewModel.checkAndSetPlayable(playable)) {
                updateProgress(0, 0);
            }

            // Selection follows the new track only while the list already holds focus, so focus is
            // not pulled away from other controls.
            if (binding.trackList.hasFocus()) {
                binding.trackList.setSelection(player.getCurrentIndex());
            }

            // A video track in video mode starts in the video view from position 0 (playVideo
            // pauses the audio); any other track resets the video view so an old video is not left
            // on screen.
            if (viewModel.isVideoTrack(playable) && isVideoMode()) {
                playVideo(playable, 0);
            } else {
                binding.videoPlayer.resetVideo();
            }
            // The new track may differ in being a video, which changes the small-video layout and
            // the mode button's visibility, so the layout is recomputed.
            refreshLayout();
            viewModel.checkLastAndNext();
        }

        @Override
        public void onTrackProgress(int index, int progress) {
            super.onTrackProgress(index, progress);
            hideMediaCover();
            // progress is multiplied by 1000 to match getDuration's scale, which updateProgress
            // divides by 1000 before formatting; for example 75 becomes 75000 and the label gets
            // formatTime(75).
            updateProgress(progress * 1000, player.getDuration());
        }

        @Override
        public boolean onTrackCompletion() {
            // Pushes the final position so the bar ends at the player's reported end; super still
            // decides the return value.
            updateProgress(LocalPlayer.getInstance().getCurrentPosition(), LocalPlayer.getInstance().getDuration());
            return super.onTrackCompletion();
        }

        @Override
        public void onPlaybackChanged(boolean playing) {
            super.onPlaybackChanged(playing);
            refreshPlayState();
            // While playing, the loading animation shows until the next progress callback hides
            // it; pausing hides it at once.
            if (playing) {
                showMediaCover();
            } else {
                hideMediaCover();
            }
        }
    };

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Fetched here so that initData can call queryCollectState on it.
        collectViewModel = getViewModel(AlbumCollectViewModel.class);
        viewModel.getTrackListResult().observe(this, createTracksObserver());
        // Both streams share onCollectResult: true marks the view model's collect-state stream,
        // which always toasts, while false marks action results, which toast only when the user
        // triggered them.
        viewModel.getCollectState().observe(this, createCollectObserver(true));
        collectViewModel.getCollectResult().observe(this, createCollectObserver(false));
    }

    @Override
    protected void initView() {
        super.initView();
        // The sets must be cloned before any ConstraintSet is applied, otherwise normalLayout
        // would capture a modified layout.
        initConstraintSets();

        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("action.pay_album_success"));

        // Stable ids plus a null item animator keep the many notifyDataSetChanged calls from
        // player callbacks from running change animations.
        trackAdapter = new TrackListAdapter();
        trackAdapter.setHasStableIds(true);
        trackAdapter.setLoadMoreView(new AlbumItemDecoration());
        // Scrolling to the end calls loadMoreTracks; the page comes back through onTracksResult,
        // which sets the footer state.
        trackAdapter.setOnLoadMoreListener(this::reloadTracks, binding.trackList);
        binding.trackList.setAdapter(trackAdapter);
        binding.trackList.setItemAnimator(null);

        // Pull-to-refresh is enabled only when earlier pages exist; upward paging is started by
        // onInBorderKey.
        binding.trackListRefresh.setEnabled(viewModel.canLoadPrevious());
        trackAdapter.setPlayingStateProvider(this::getCurrentPlayerInfo);
    }

    private void reloadTracks() {
        viewModel.loadMoreTracks();
    }

    /**
     * Returns the current playable's id (or "" when there is none) and a flag that is true if
     * either the audio player or the video view is playing, so the adapter can mark the active row
     * for both.
     */
    private Pair getCurrentPlayerInfo() {
        Playable currPlayable = LocalPlayer.getInstance().getCurrentPlayable();
        boolean isPlaying = LocalPlayer.isPlaying() || binding.videoPlayer.isVideoPlaying();
        return Pair.create(currPlayable == null ? "" : currPlayable.getId(), isPlaying);
    }

    @Override
    protected void initData() {
        super.initData();

        // isVideoMode reads this store, so nothing that checks the mode may run before this line.
        prefs = new ConfigStore(this, "sp_name_palyer");

        player = LocalPlayer.getInstance();
        // The listener is added before the current state is read so later changes are not missed.
        player.addListener(playerListener);
        // Any non-Album playlist data is ignored by bindAlbum, leaving album null.
        bindAlbum(player.getPlaylistData());
        showTitle(player.getCurrentPlayable());

        binding.stateButton.setSelected(player.isPlaying());
        updateProgress(player.getCurrentPosition(), player.getDuration());
        refreshPlayState();

        scrollToTrack(player.getCurrentIndex());

        refreshLayout();
        // A video track in video mode resumes in the video view at the audio's position; otherwise
        // audio is started unless it is already playing.
        boolean isVideo = viewModel.isVideoTrack(player.getCurrentPlayable());
        if (isVideo && isVideoMode()) {
            playVideo(player.getCurrentPlayable(), player.getCurrentPosition());
        } else if (!player.isPlaying()) {
            player.play();
        }

        binding.modeButton.setSelected(isVideoMode());
        // The mode button exists only for video tracks, and its text names the mode it switches
        // to: the track label while in video mode, the video label otherwise.
        binding.modeButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        binding.modeButton.setText(isVideoMode() ? R.string.player_mode_track : R.string.player_mode_video);

        // With no album an empty id is queried, and onCollectResult then ignores the answer
        // because album is null.
        collectViewModel.queryCollectState(album == null ? "" : String.valueOf(album.getId()));

        trackAdapter.setShowVideo(isVideo);
        trackAdapter.setPlayingStateProvider(this::getCurrentPlayerInfo);
        // With no further pages the load-more footer is put into its end state right away.
        if (!viewModel.hasMoreTracks()) {
            trackAdapter.loadMoreEnd();
        }
    }

    /**
     * 滚动播放列表到指定曲目
     */
    private void scrollToTrack(int position) {
        // The same position is set as selected, scrolled to, then given focus after a delay.
        binding.trackList.setSelectedPosition(position);
        binding.trackList.scrollToPosition(position);
        binding.trackList.delaySelectItemFocus(position, 50);
    }

    /**
     * Both values are divided by 1000 and truncated before formatting; for example a duration of
     * 185500 becomes 185.5 and then 185.
     */
    private void updateProgress(long progress, long duration) {
        binding.playerSeekBar.setMax(duration);
        binding.playerSeekBar.setProgress(progress);
        binding.durationText.setText(ListUtils.formatTime((int) (duration * 1F / 1000)));
        binding.progressText.setText(ListUtils.formatTime((int) (progress * 1F / 1000)));
    }

    private void showTitle(Playable playable) {
        binding.trackTitleText.setText(playable == null ? "未知" : playable.getTitle());
    }

    /**
     * Non-Album data returns early, leaving the header and adapter album unchanged.
     */
    private void bindAlbum(Serializable data) {
        if (!(data instanceof Album)) {
            return;
        }
        album = (Album) data;
        trackAdapter.setAlbum(album);
        binding.albumTitleText.setText(album.getAlbumTitle());

        // The intro line is filled through the simple_introduce template only when the album has
        // an intro.
        if (!TextUtils.isEmpty(album.getAlbumIntro())) {
            binding.albumIntroText.setText(String.format(getResources().getString(R.string.simple_introduce), album.getAlbumIntro()));
        }
        // The same placeholder is used both while loading and on error.
        binding.albumCoverImage.setTagType(AlbumVipUtils.getTagType(album));
        ImageLoader.with(this).
                load(album.getValidCover()).
                placeholder(R.drawable.icon_placeholder_album).
                error(R.drawable.icon_placeholder_album).
                into(binding.albumCoverImage);
    }

    @Override
    protected void initListener() {
        super.initListener();
        FocusUtils.applyFocusEffect(new View[]{binding.modeButton, binding.collectButton, binding.fullButton});
        trackAdapter.setOnItemClickListener(getItemClickListenerForTracks());
        // Key presses that reach the list's edge are routed to onInBorderKey.
        binding.trackList.setOnInBorderKeyEventListener(this::onInBorderKey);
        binding.modeButton.setOnClickListener(createModeClickListener());
        binding.collectButton.setOnClickListener(createCollectClickListener());
        binding.fullButton.setOnClickListener(new ClickListener(this::onFullScreenClick));
        binding.previousButton.setOnClickListener(createPrevClickListener());
        binding.stateButton.setOnClickListener(createToggleClickListener());
        binding.nextButton.setOnClickListener(createNextClickListener());
        binding.playerSeekBar.setOnSeekChangeListener(new SeekChangeListener() {
            @Override
            public void onSeekChanged(IndicatorSeekBar indicatorSeekBar) {
                super.onSeekChanged(indicatorSeekBar);

                // Seeks to the bar's progress, which is on the same scale that updateProgress set
                // from the player's position.
                player.seekTo(indicatorSeekBar.getProgress());

            }
        });
        binding.playerSeekBar.setOnFocusChangeListener(this::onSeekFocusChanged);
        // Interception applies under the same condition that triggers the buy dialog; while
        // fast-forward is active the audio is paused and it resumes when fast-forward ends.
        binding.playerSeekBar.setOnFastForwardIntercept(new PlayerSeekBar.FastForwardIntercept() {
            @Override
            public boolean shouldIntercept() {
                return !viewModel.isNotVideoAt(player.getCurrentIndex());
            }

            @Override
            public void onFastForwardState(boolean canFastforward) {
                if (canFastforward) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });

        binding.videoPlayer.setVideoPlayListener(new VideoPlayerView.VideoPlayListener() {
            @Override
            public boolean hasNextVideo() {
                // When the video view asks for a next video, the answer is false without network;
                // otherwise tryNextTrack decides.
                if (!checkNetwork()) {
                    return false;
                }
                return viewModel.tryNextTrack();
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Redraws the rows so the playing marker also tracks video play and pause.
                if (null != trackAdapter) {
                    trackAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns true when the key is consumed. LEFT moves to the mode button if visible, else the
     * full button; DOWN is swallowed so focus stays in the list; UP loads the previous page if one
     * exists and no refresh is running, which stops duplicate requests; other keys fall through.
     */
    private boolean onInBorderKey(int direction, View view) {
        if(direction == View.FOCUS_LEFT){
            if(binding.modeButton.getVisibility() == View.VISIBLE){
                binding.modeButton.requestFocus();
            }else{
                binding.fullButton.requestFocus();
            }
            return true;
        }
        if (direction == View.FOCUS_DOWN) {
            return true;
        }
        if(direction == View.FOCUS_UP && viewModel.canLoadPrevious() && !binding.trackListRefresh.isRefreshing()){
            binding.trackListRefresh.setRefreshing(true);
            viewModel.loadPreviousTracks();
            return true;
        }
        return false;
    }

    private void onFullScreenClick(View view) {
        // The event records whether video or audio is showing; applyFullLayout then marks the full
        // button selected, which is the full-screen state.
        TraceReporter.trackEvent(TraceEvent.PLAYER_FULL, null, Pair.create("content", getMediaTypeName()));
        applyFullLayout();
    }

    private void onSeekFocusChanged(View view, boolean hasFocus) {
        // The bar shows as selected and accepts fast-forward only while it holds focus.
        binding.playerSeekBar.setSelectedState(hasFocus);
        binding.playerSeekBar.setEnableFastForward(hasFocus);
    }

    private View.OnClickListener createModeClickListener() {
        return new ClickListener(this::onModeClick);
    }

    private void onModeClick(View view) {
        // The button's selected state is toggled first and then written to prefs, so isVideoMode
        // already returns the new mode when applyNormalLayout reads it.
        binding.modeButton.setSelected(!binding.modeButton.isSelected());
        boolean isVideo=binding.modeButton.isSelected();
        // The text names the mode the next press will switch to.
        binding.modeButton.setText(isVideo ? R.string.player_mode_track : R.string.player_mode_video);
        prefs.putBoolean("is_player_video_mode", isVideo);

        TraceReporter.trackEvent(TraceEvent.PLAYER_MODE, null, Pair.create("title", binding.modeButton.getText().toString()));

        applyNormalLayout();
        // Video plays only when video mode is on and the current track is a video; every other
        // case goes back to audio through switchToAudio.
        if (binding.modeButton.isSelected() && viewModel.isVideoTrack(player.getCurrentPlayable())) {
            playVideo(player.getCurrentPlayable(), player.getCurrentPosition());
        } else {
            switchToAudio();
        }
    }

    private BaseQuickAdapter.OnItemClickListener getItemClickListenerForTracks() {
        return this::onTrackItemClick;
    }

    /**
     * A tap reports the item, then requires network. Tapping the current playable item toggles it,
     * in the video view if a video is showing and the item is a video, else in the audio player;
     * any other item is started through playAt with the adapter position.
     */
    private void onTrackItemClick(BaseQuickAdapter adapter, View view, int index) {
        Playable playable = trackAdapter.getItem(index);
        if (playable == null) {
            return;
        }
        TraceReporter.trackEvent(TraceEvent.PLAYER_LIST_ITEM, null, new TraceParams().
                addParam("origin", String.valueOf(playable.getAlbumId())).
                addParam("id", playable.getId()).
                addParam("title", playable.getTitle()).
                toPairArray());
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(getResources().getString(R.string.check_net));
            return;
        }
        if (PlayerStateHelper.isSame(player.getCurrentPlayable(), playable) && PlayerStateHelper.isPlayable(player.getCurrentPlayable())) {
            if (isVideoShowing() && viewModel.isVideoTrack(playable)) {
                binding.videoPlayer.toggleVideo();
            } else {
                player.togglePlay();
            }
        } else {
            player.playAt(index);
        }
    }

    /**
     * For a VIP album, a logged-out user is sent to login and a non-VIP user gets a toast and the
     * VIP page, both with sendPayContentError; other users and VIP members go on to the purchase
     * dialog.
     */
    private void showBuyDialog() {

        if (AlbumVipUtils.isVipAlbum(album)) {
            if(!UserSession.isLoggedIn()){
                XyOsPlayImpl.sendPayContentError();
                AppNavigator.startLogin(this);
                return;
            }
            if(!UserSession.isVip()){
                ToastUtils.show(getResources().getString(R.string.unvip));
                XyOsPlayImpl.sendPayContentError();
                AppNavigator.startVip(this);
                return;
            }
        }

        Playable track = player.getCurrentPlayable();
        if (track == null) {
            return;
        }
        // The event is logged before the visibility check, so repeated calls log even when no new
        // dialog opens.
        TraceReporter.trackEvent(TraceEvent.DIALOG_BUY, null, new TraceParams().addParam("id", String.valueOf(track.getId())).addParam("title", track.getTitle()).toPairArray());
        // isPaidByTrack picks the wording: per-track pricing gives "音频", otherwise "专辑", for
        // example "此音频为付费音频,请先购买~".
        boolean isAudio = viewModel.isPaidByTrack(album);
        if (buyDialog != null && buyDialog.isVisible()) {
            return;
        }

        String type = isAudio ? "音频" : "专辑";
        // The dialog cannot be cancelled, so only its two buttons close it; the confirm button
        // keeps the track that was current when the dialog was built.
        buyDialog = new CommonDialog.Builder()
                .setLeftText("暂不购买")
                .setRightText("立即购买")
                .setCancelable(false)
                .setMessage(String.format("此%s为付费%s,请先购买~", type, type))
                .setLeftClickListener(this::onBuyCancel)
                .setRightClickListener(view -> onBuyConfirm(track, view))
                .build();
        buyDialog.show(getSupportFragmentManager(), "pay_dialog");
    }

    private void onBuyCancel(View view) {
        TraceReporter.trackEvent(TraceEvent.DIALOG_BUY_CANCEL, null, new Pair[0]);
        buyDialog.dismiss();
    }

    /**
     * Opens payment for the album and that track; a later pay_album_success local broadcast is
     * handled by receiver.
     */
    private void onBuyConfirm(Playable track, View view) {
        TraceReporter.trackEvent(TraceEvent.DIALOG_BUY_DETERMINE, null, new Pair[0]);
        buyDialog.dismiss();
        if (album != null) {
            AppNavigator.startPay(AlbumPlayerActivity.this, album, track);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Full-screen video key handling gets the first chance at each key before normal dispatch.
        if (handleKeyEvent(event)){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 刷新播放状态
     */
    private void refreshPlayState() {
        binding.stateButton.setSelected(player.isPlaying());
    }

    /**
     * 显示加载动画
     */
    protected void showMediaCover() {
        // The loading animation takes the state button's place; INVISIBLE keeps the button's space
        // so the layout does not shift.
        binding.loadingImage.setVisibility(View.VISIBLE);
        binding.loadingImage.startAnim(100);
        binding.stateButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏加载动画
     */
    protected void hideMediaCover() {
        binding.loadingImage.setVisibility(View.INVISIBLE);
        binding.loadingImage.startAnim(100);
        binding.stateButton.setVisibility(View.VISIBLE);
    }

    /**
     * isSubscribe is true for the view model's collect-state stream and false for collect action
     * results.
     */
    private Observer<Resource<Pair<String, Boolean>>> createCollectObserver(boolean isSubscribe) {
        return resource -> onCollectResult(isSubscribe, resource);
    }

    private void onCollectResult(boolean isSubscribe, Resource resource) {
        if (resource == null) {
            return;
        }

        // Toasts appear for stream updates and for results the user started; background query
        // results update the button silently.
        boolean showToast = collectViewModel.isUserTriggered() || isSubscribe;
        if (!resource.isSuccess()) {
            if (showToast) {
                ToastUtils.show(resource.getMessage());
            }
            return;
        }
        // The data is (album id, collected flag); results for another album, or any result when
        // album is null, are dropped.
        Pair<String, Boolean> pair = (Pair<String, Boolean>) resource.getData();
        if (album == null || !String.valueOf(album.getId()).equals(pair.first)) {
            return;
        }
        final boolean isCollected = pair.second;
        // The selected state is what onCollectClick reads to choose between cancel and collect.
        binding.collectButton.setSelected(isCollected);
        binding.collectButton.setText(isCollected ? R.string.cancel_collect : R.string.collect);
        if (showToast) {
            ToastUtils.showRes(isCollected ? R.string.subscribe_success : R.string.unsubscribe_success);
        }
    }

    private Observer<Resource<Pair<Boolean, List<Playable>>>> createTracksObserver() {
        return resource -> onTracksResult(resource);
    }

    /**
     * Handles a page result shaped (isRefresh, new tracks). A refresh prepends earlier tracks:
     * with 20 new of 50 total, rows 0 to 19 are inserted and rows 20 onward, 30 of them, are
     * marked changed. Otherwise the footer ends or completes depending on hasMoreTracks.
     */
    private void onTracksResult(Resource resource) {
        // Results that arrive before initView creates the adapter are ignored.
        if (trackAdapter == null) {
            return;
        }
        if (resource == null || !resource.isSuccess()) {
            // A failed or null result puts the footer into its failed state and stops the refresh
            // spinner.
            trackAdapter.loadMoreFail();
            binding.trackListRefresh.setRefreshing(false);
            return;
        }

        Pair<Boolean, List<Playable>> pair = (Pair<Boolean, List<Playable>>) resource.getData();
        boolean isRefresh = pair.first;
        List<Playable> tracks = pair.second;
        if (isRefresh) {
            trackAdapter.notifyItemRangeInserted(0, tracks.size());
            trackAdapter.notifyItemRangeChanged(tracks.size(), trackAdapter.getData().size() - tracks.size());
            binding.trackListRefresh.setRefreshing(false);
        } else {

            trackAdapter.notifyItemRangeChanged(tracks.size(), trackAdapter.getData().size());
            if (!viewModel.hasMoreTracks()) {
                trackAdapter.loadMoreEnd();
            }else{
                trackAdapter.loadMoreComplete();
            }
        }

    }

    private View.OnClickListener createPrevClickListener() {
        return new ClickListener(this::onPrevClick);
    }

    private void onPrevClick(View view) {
        TraceReporter.trackEvent(TraceEvent.PLAYER_PRE, null, new Pair[0]);
        // At index 0 only a toast appears; otherwise network is required and the loading animation
        // shows until the new track reports progress.
        if (player.getCurrentIndex() == 0) {
            ToastUtils.showRes(R.string.alread_first);
            return;
        }
        if (!checkNetwork()) {
            return;
        }

        showMediaCover();
        player.playPrevious();
    }

    private View.OnClickListener createNextClickListener() {
        return new ClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        TraceReporter.trackEvent(TraceEvent.PLAYER_NEXT, null, new Pair[0]);
        // The last index is playlist size minus one; there the button only toasts.
        if (player.getCurrentIndex() == player.getPlaylistSize() - 1) {
            ToastUtils.show("已经是最后一个啦");
            return;
        }
        if (!checkNetwork()) {
            return;
        }

        showMediaCover();
        player.playNext();
    }

    private View.OnClickListener createToggleClickListener() {
        return new ClickListener(this::onToggleClick);
    }

    private void onToggleClick(View view) {
        TraceReporter.trackEvent(TraceEvent.PLAYER_TOGGLE, null, Pair.create("content", getMediaTypeName()));
        // Toggling requires network, since resuming may need to stream.
        if (!checkNetwork()) {
            return;
        }
        player.togglePlay();
    }

    private View.OnClickListener createCollectClickListener() {
        return new ClickListener(this::onCollectClick);
    }

    /**
     * Requires network, login and an album; the button's selected state picks cancel or collect,
     * and the outcome returns through the collect result observer.
     */
    private void onCollectClick(View view) {
        TraceReporter.trackEvent(TraceEvent.PLAYER_COLLECT, null, new Pair[0]);
        if (!checkNetwork()) {
            return;
        }

        if (!UserSession.isLoggedIn()) {
            XyOsPlayImpl.sendPayContentError();
            ToastUtils.showRes(R.string.login_first);
            AppNavigator.startLogin(this);
            return;
        }

        if (album == null) {
            return;
        }

        if (binding.collectButton.isSelected()) {
            collectViewModel.cancelCollect(String.valueOf(album.getId()));
        } else {
            collectViewModel.collect(String.valueOf(album.getId()));
        }
    }

    /**
     * Returns false when offline, after sending sendNetworkError and showing the check-network
     * toast.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isConnected(this)) {
            XyOsPlayImpl.sendNetworkError();
            ToastUtils.show(getResources().getString(R.string.check_net));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceReporter.trackPageView(TracePage.ALBUM_PLAYER);
        // The keep-on flag is set only if audio is playing at resume time.
        keepScreenOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.ALBUM_PLAYER);
        // Only the video view is paused here; the audio player is left as it is.
        allowScreenOff();
        binding.videoPlayer.pauseVideo();
    }

    /**
     * 保持屏幕点亮
     */
    protected void keepScreenOn() {
        // Needs both the device setting and active audio playback; video playback alone does not
        // set the flag.
        if (DeviceUtils.isKeepScreenOnEnabled() && LocalPlayer.isPlaying()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.
                            FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 允许屏幕关闭
     */
    protected void allowScreenOff() {
        // Cleared under the same device setting that guards setting it.
        if (DeviceUtils.isKeepScreenOnEnabled()) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.
                            FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching from the shared singleton stops callbacks into this destroyed activity; the
        // receiver registered in initView is unregistered here.
        player.removeListener(playerListener);
        binding.videoPlayer.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * 初始化布局状态
     */
    private void initConstraintSets() {
        normalLayout = new ConstraintSet();
        normalLayout.clone(binding.rootLayout);

        smallVideoLayout = new ConstraintSet();
        smallVideoLayout.clone(this, R.layout.activity_album_player_small_video);

        fullVideoLayout = new ConstraintSet();
        fullVideoLayout.clone(this, R.layout.activity_album_player_full_video);


    }

    private void applyNormalLayout() {

        // The small-video layout applies when video mode is on and the current track is a video;
        // the playback controls are hidden there.
        boolean needSmallVideo = isVideoMode() && viewModel.isVideoTrack(player.getCurrentPlayable());
        if (needSmallVideo) {
            smallVideoLayout.applyTo(binding.rootLayout);
            binding.playerStateLayout.setVisibility(View.INVISIBLE);
            binding.videoPlayer.enableSmallMode();
        } else {
            normalLayout.applyTo(binding.rootLayout);
            binding.playerStateLayout.setVisibility(View.VISIBLE);
        }

        // Focus in the list, mode or full button is left alone. Otherwise, video mode with focus
        // on the play, next or previous buttons moves it to the mode button, and audio mode with
        // focus anywhere else, such as the seek bar, moves it to the full button.
        boolean requestFocus=true;
        if (binding.trackList.hasFocus()
                || binding.modeButton.hasFocus()
                || binding.fullButton.hasFocus()) {
            requestFocus=false;
        }

        boolean hasButtonGroupFocus = false;
        if (binding.stateButton.hasFocus()
                || binding.nextButton.hasFocus()
                || binding.previousButton.hasFocus()
                ) {
            hasButtonGroupFocus = true;
        }

        if (requestFocus && isVideoMode() && hasButtonGroupFocus) {
            binding.modeButton.requestFocus();
        }
        if (requestFocus && !isVideoMode() && !hasButtonGroupFocus) {
            binding.fullButton.requestFocus();
        }

        boolean isVideo = viewModel.isVideoTrack(player.getCurrentPlayable());
        boolean isFull=isFullScreen();
        // The mode button shows only for video tracks outside full screen; the full button's right
        // focus goes to it when shown, else to the track list.
        binding.modeButton.setVisibility(isVideo && !isFull ? View.VISIBLE : View.GONE);
        final boolean showModeButton = binding.modeButton.getVisibility() == View.VISIBLE;
        binding.fullButton.setNextFocusRightId(showModeButton ? R.id.tv_player_mode : R.id.rv_track_list);
        // In the small-video layout the down targets switch from seekbar_player to the tv_player
        // ids.
        binding.modeButton.setNextFocusDownId(needSmallVideo ? R.id.tv_player_mode : R.id.seekbar_player);
        binding.collectButton.setNextFocusDownId(needSmallVideo ? R.id.tv_player_collect : R.id.seekbar_player);
        binding.fullButton.setNextFocusDownId(needSmallVideo ? R.id.tv_player_full : R.id.seekbar_player);
        binding.nextButton.setNextFocusRightId(R.id.rv_track_list);
        //设置为左对齐
        binding.trackTitleText.setGravity(Gravity.START);
        binding.albumTitleText.setGravity(Gravity.START);

        // Undoes the selection that applyFullLayout puts on the list background.
        binding.trackListBackground.setSelected(false);
    }

    private void applyFullLayout() {
        // Selecting the full button is what records full-screen mode for isFullScreen.
        fullVideoLayout.applyTo(binding.rootLayout);
        binding.fullButton.setSelected(true);

        //设置为居中对齐
        binding.trackTitleText.setGravity(Gravity.CENTER);
        binding.albumTitleText.setGravity(Gravity.CENTER);

        // A video in video mode fills the screen with the controls hidden; otherwise the video
        // view is hidden and focus goes to the state button.
        boolean isVideoPlaying = isVideoMode() && viewModel.isVideoTrack(player.getCurrentPlayable());
        if (isVideoPlaying) {
            binding.videoPlayer.setVisibility(View.VISIBLE);
            binding.playerStateLayout.setVisibility(View.INVISIBLE);
            binding.trackModeGroup.setVisibility(View.INVISIBLE);
            binding.videoPlayer.enableFullMode();
        } else {
            binding.videoPlayer.setVisibility(View.INVISIBLE);
            binding.playerStateLayout.setVisibility(View.VISIBLE);
            binding.trackModeGroup.setVisibility(View.VISIBLE);
            binding.stateButton.requestFocus();
        }
        // The track list is hidden in full screen, so the next button's right focus is pointed at
        // iv_player_next instead of rv_track_list.
        binding.nextButton.setNextFocusRightId(R.id.iv_player_next);
        binding.trackListGroup.setVisibility(View.INVISIBLE);
        binding.trackListBackground.setSelected(true);
    }

    private void refreshLayout() {
        // Chooses the layout from the full button's selected state.
        if (isFullScreen()) {
            applyFullLayout();
        } else {
            applyNormalLayout();
        }
    }

    /**
     * 是否处理全屏模式下的按键事件
     *
     * @return true:表示消耗掉事件
     */
    private boolean handleKeyEvent(KeyEvent event) {
        // Acts only on key-down in full screen while video mode is on and the video view is
        // visible. Center or Enter toggles the video unless the list overlay is open; MENU toggles
        // the overlay and focuses the list; other keys go to the video view, or to normal dispatch
        // while the overlay is open so the list can be navigated.
        if (!isFullScreen() || !isVideoMode() || !isVideoShowing()) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        //视频列表未展示时，确认键切换播放状态
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && !isVideoListShown()) {
            TraceReporter.trackEvent(TraceEvent.PLAYER_TOGGLE, null, Pair.create("content", getMediaTypeName()));
            binding.videoPlayer.toggleVideo();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            TraceReporter.trackEvent(TraceEvent.PLAYER_VIDEO_LIST, null, new Pair[0]);

            final boolean isShown = binding.trackListGroup.getVisibility() == View.VISIBLE;
            binding.trackListGroup.setVisibility(isShown ? View.INVISIBLE : View.VISIBLE);

            binding.trackList.requestDefaultFocus();
            return true;
        } else {
            if (isVideoListShown()) {
                return false;
            }
            return binding.videoPlayer.dispatchKeyEvent(event);
        }
    }

    private void playVideo(Playable playable, long position) {
        // The audio is paused first so audio and video never play at once.
        player.pause();
        binding.videoPlayer.play(album, playable, position);
    }

    /**
     * 当前是否属于全屏模式
     */
    private boolean isFullScreen() {
        // The full button's selected state is the only record of full-screen mode.
        return binding.fullButton.isSelected();
    }

    /**
     * 当前是否设置为视频模式
     */
    private boolean isVideoMode() {
        // Defaults to audio mode until the user has toggled the mode button.
        return prefs.getBoolean("is_player_video_mode", false);
    }

    private boolean isVideoShowing() {
        return binding.videoPlayer.getVisibility() == View.VISIBLE;
    }

    private String getMediaTypeName() {
        // The label sent with tracking events.
        return isVideoShowing() ? "视频" : "音频";
    }

    /**
     * 判断视频列表是否正在展示
     */
    private boolean isVideoListShown(){
        boolean isShow = binding.trackListGroup.getVisibility() == View.VISIBLE;
        return isShow;
    }

    /**
     * 从视频切换回音频播放
     */
    private void switchToAudio() {
        // Pauses video and starts audio; if the video view's last track id is the current track,
        // the audio seeks to the video's progress so playback continues where the video stopped.
        binding.videoPlayer.pauseVideo();
        player.play();

        Pair<String, Long> pair = binding.videoPlayer.getVideoTrackProgress();
        if (viewModel.isCurrentTrackId(pair.first)) {
            long lastProgress = pair.second;
            player.seekTo((int) lastProgress);
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back first closes an open list overlay over video, then leaves full
        // screen; outside full screen, a playing video is handed back to audio before the activity
        // closes.
        if (isFullScreen()) {
            if (isVideoShowing() && binding.trackListGroup.getVisibility() == View.VISIBLE) {
                binding.trackListGroup.setVisibility(View.INVISIBLE);
                return;
            }

            binding.fullButton.setSelected(false);
            applyNormalLayout();
            return;
        }

        if (binding.videoPlayer.isVideoPlaying()) {
            switchToAudio();
        }
        super.onBackPressed();
    }

    /**
     * On a paid-album broadcast every row is redrawn, then the current item restarts: a video is
     * reset, and anything else is replayed through playAt at the current index.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != trackAdapter) {
                trackAdapter.notifyItemRangeChanged(0, trackAdapter.getData().size());
                Playable playable = player.getCurrentPlayable();
                // 4097: 视频类型
                if (null != playable && playable.getType() == 4097) {
                    //视频重置
                    binding.videoPlayer.resetVideo();
                } else {
                    //音频重新播放
                    player.playAt(player.getCurrentIndex());
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // The base activity inflates this layout into binding.
        return R.layout.activity_album_player;
    }
}
