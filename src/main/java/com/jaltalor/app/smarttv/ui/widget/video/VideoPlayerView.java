/*
 * Wraps an ExoPlayer and its PlayerView in a frame that plays one track's video at a time and
 * switches between a small mode (only a thin progress bar) and a full mode (title, controls and a
 * key-driven seek bar). play() either resumes the track that is already loaded and authorized, or
 * resets the UI and asks VideoPlayViewModel for a URL. The URL callback hands the result to
 * playVideo, which builds an HLS or progressive source and starts at the resume position. Player
 * events then drive the loading indicator, the duration, the play-state icon and a one-second
 * progress loop, while a five-second runnable hides the controls during playback. play, pauseVideo
 * and toggleVideo use mExoPlayer without a null check, so they require that release() has not been
 * called.
 */
package com.jaltalor.app.smarttv.ui.widget.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.VideoPlayInfo;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.jaltalor.app.smarttv.ui.widget.seekbar.PlayerSeekBar;
import com.jaltalor.app.smarttv.ui.widget.seekbar.SeekChangeListener;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.viewmodel.VideoPlayViewModel;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.common.SimpleSubscriptionEnable;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

/**
 * 自定义视频播放 View
 */
public class VideoPlayerView extends FrameLayout {

    private static final String TAG = "VideoPlayerView";

    private static final String ERROR_TEXT_NETWORK = "网络错误，请稍后再试";
    private static final String ERROR_TEXT_ALBUM_VIP = "本专辑需要开通会员后才能收听哦~";
    private static final String ERROR_TEXT_ALBUM_PAID = "本专辑需要购买后才能收听哦～";


    /**
     * Created once in init() and set to null only by release(); the listener and the runnables
     * check it for null, but the public controls do not.
     */
    private SimpleExoPlayer mExoPlayer;
    private ProgressiveMediaSource.Factory mMediaSourceFactory;
    private HlsMediaSource.Factory mHlsMediaSourceFactory;
    private PlayerView playerView;
    //error tip
    private TextView tvErrorTip;
    //control
    private View llVideoControl;
    private PlayerSeekBar sbPlayProgress;
    private SeekBar sbPlayProgressSmall;
    private TextView tvProgress;
    private TextView tvDuration;
    private TextView tvTitle;

    private ImageView ivPlayerState;
    private View ivVideoLoading;

    /**
     * Together with mVideoPlayInfo, identifies the loaded track; play() compares against them to
     * choose between resuming and reloading.
     */
    private Album mAlbum;
    /**
     * Cleared by resetVideo() and by a result with no rights, so that the next play() always
     * requests the URL again.
     */
    private String mTrackId;
    private VideoPlayInfo mVideoPlayInfo;
    private VideoPlayListener mVideoPlayListener;
    /**
     * One buffer and formatter are shared by Util.getStringForTime for both the progress text and
     * the duration text, so no string is allocated per tick; they are used only on the UI thread.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private SimpleSubscriptionEnable mSimpleSubscriptionEnable;
    private VideoPlayViewModel mVideoViewModel;

    //播放进度初始化
    private boolean mSmallMode = true;//默认小屏模式
    /**
     * Resume position in ms that playVideo seeks to once the URL arrives; play() stores it even
     * when the playable is null.
     */
    private long mBreadProgress = 0;

    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        mVideoPlayListener = videoPlayListener;
    }

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() must run before initView() and initEvent(), because the click and seek listeners use
     * mExoPlayer and the inflated views.
     */
    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initView();
        initEvent();
    }

    private void initEvent() {
        // Clicks do nothing in small mode; in full mode a paused video always shows the controls,
        // and the hide runnable leaves them up until playback resumes.
        setOnClickListener(view -> {
            if (mSmallMode) {
                return;
            }
            if (!mExoPlayer.isPlaying()) {
                controlVideoUI(true);
                delayHideVideoUI();
                return;
            }
            final boolean showControl = llVideoControl.getVisibility() == VISIBLE;
            controlVideoUI(!showControl);
            if (!showControl) {
                delayHideVideoUI();
            } else {
                // Hiding the controls by hand cancels the pending auto-hide so it cannot act
                // later.
                removeCallbacks(mHideVideoUIRunnable);
            }
        });
        sbPlayProgress.setOnSeekChangeListener(new SeekChangeListener() {
            @Override
            public void onSeekChanged(IndicatorSeekBar seekBar) {
                super.onSeekChanged(seekBar);
                // The seek bar's progress is in ms, because updateDuration sets its max to the
                // content duration in ms.
                mExoPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent: ", event);
        // The seek bar gets first chance at every key event, so D-pad keys it consumes seek the
        // video instead of moving focus.
        if (sbPlayProgress.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void init() {
        // One HTTP data source factory is shared by the progressive and HLS source factories.
        final DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("user-agent");
        mMediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        mHlsMediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
        final TrackSelector trackSelector = new DefaultTrackSelector();
        mExoPlayer = new SimpleExoPlayer.Builder(AppInstance.get()).setTrackSelector(trackSelector).build();

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        //view model relative
        mSimpleSubscriptionEnable = new SimpleSubscriptionEnable();
        mVideoViewModel = new VideoPlayViewModel(mSimpleSubscriptionEnable);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_player, this, true);
        tvErrorTip = findViewById(R.id.tv_error_tip);

        ivVideoLoading = findViewById(R.id.iv_video_loading);

        llVideoControl = findViewById(R.id.ll_video_control);
        sbPlayProgress = findViewById(R.id.sb_video_progress);
        sbPlayProgressSmall = findViewById(R.id.sb_video_progress_small);
        tvProgress = findViewById(R.id.tv_video_progress);
        tvDuration = findViewById(R.id.tv_video_duration);
        tvTitle = findViewById(R.id.tv_video_title);

        ivPlayerState = findViewById(R.id.iv_player_state);
        playerView = findViewById(R.id.player_view);
    }

    private void retryPlay() {
        tvTitle.setVisibility(VISIBLE);
        ivVideoLoading.setVisibility(VISIBLE);
        llVideoControl.setVisibility(INVISIBLE);
        queryVideoUrl(mAlbum);
    }

    public void play(Album album, @Nullable Playable playable, long breadProgress) {
        // Stored before the null check, so a later URL result still uses the newest position.
        mBreadProgress = breadProgress;

        if (playable == null) {
            return;
        }
        Logger.d(TAG, "play: mTrackId",mTrackId, "trackId", playable.getId(),breadProgress);
        setVisibility(VISIBLE);
        playerView.setVisibility(VISIBLE);
        if (!mSmallMode) {
            tvTitle.setVisibility(VISIBLE);
            llVideoControl.setVisibility(INVISIBLE);
        } else {
            controlVideoUI(false);
        }
        ivVideoLoading.setVisibility(VISIBLE);
        tvErrorTip.setVisibility(INVISIBLE);
        // Cancels any URL request still in flight, so a late callback cannot start the previous
        // track.
        mSimpleSubscriptionEnable.destroySubscription();
        // Resume path: the same id with authorized info means the source is already prepared, so
        // nothing is fetched. For example, if track "a" is loaded, play(album, a, 30000) just
        // seeks to 30000. A trial result is not authorized and always reloads.
        if (mTrackId != null && mTrackId.equals(playable.getId()) && mVideoPlayInfo != null && mVideoPlayInfo.isAuthorizedVideo()) {
            ivVideoLoading.setVisibility(INVISIBLE);
            if (mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                // An ended video restarts from the window's default position (C.TIME_UNSET), and
                // breadProgress is ignored in this case.
                mExoPlayer.seekTo(mExoPlayer.getCurrentWindowIndex(), C.TIME_UNSET);
            } else {
                //要续播的不是最后一首了，修改播放状态，且更新进度。
                mExoPlayer.setPlayWhenReady(true);
                mExoPlayer.seekTo(breadProgress);
            }
        } else {
            // Album and id are stored before queryVideoUrl because the request reads mTrackId;
            // resetProgress clears the old track's position and time text.
            pauseVideo();
            updateTitle(playable.getTitle());
            mAlbum = album;
            mTrackId = playable.getId();
            resetProgress();
            queryVideoUrl(album);
        }
    }

    private void queryVideoUrl(Album album) {
        // The VIP flag comes from the album passed in, which for play() is the album just stored.
        mVideoViewModel.requestVideoUrl(mTrackId, AlbumVipUtils.isVipAlbum(album),
                new VideoPlayViewModel.VideoUrlCallback() {
                    @Override
                    public void onSuccess(VideoPlayInfo videoPlayInfo) {
                        playVideo(videoPlayInfo);
                    }

                    @Override
                    public void onError(String message) {
                        // Every request failure shows the network message and hides the loading
                        // view and controls.
                        setError(ERROR_TEXT_NETWORK);
                    }
                });
    }

    private void resetProgress() {
        // Stops the progress loop first so it cannot write the old position back after the reset.
        removeCallbacks(mProgressRunnable);
        tvProgress.setText("00:00");
        tvDuration.setText("/00:00");
        sbPlayProgress.setProgress(0.0F);
        sbPlayProgressSmall.setProgress(0);
    }

    private void playVideo(VideoPlayInfo videoPlayInfo) {
        if (videoPlayInfo == null || TextUtils.isEmpty(videoPlayInfo.getVideoUrl())
                || videoPlayInfo.isSupportVideo()) {
            setError(ERROR_TEXT_NETWORK);
            return;
        }
        //有视频地址
        mVideoPlayInfo = videoPlayInfo;
        // With neither rights nor a trial URL, the loaded-track state is cleared and the message
        // depends on whether the album is a VIP album.
        if (!videoPlayInfo.isAuthorizedVideo()
                && !videoPlayInfo.isTryVideo()) {//无权限、无试听，则提示错误
            mTrackId = null;
            mVideoPlayInfo = null;
            setError(AlbumVipUtils.isVipAlbum(mAlbum) ? ERROR_TEXT_ALBUM_VIP : ERROR_TEXT_ALBUM_PAID);
        } else {//（有权限）或（无权限但有试听地址）
            final String videoUrl = videoPlayInfo.getVideoUrl();
            // The HLS source is chosen when ".m3u8" appears anywhere in the URL, including its
            // query string; every other URL uses the progressive source.
            final boolean isM3u8 = videoUrl.contains(".m3u8");
            Logger.d(TAG, "play: isM3u8 = " + isM3u8);
            final BaseMediaSource baseMediaSource;
            if (isM3u8) {
                baseMediaSource = mHlsMediaSourceFactory.createMediaSource(Uri.parse(videoUrl));
            } else {
                baseMediaSource = mMediaSourceFactory.createMediaSource(Uri.parse(videoUrl));
            }

            // The seek comes after prepare so that it applies to the new source; a position of 0
            // starts from the beginning.
            mExoPlayer.prepare(baseMediaSource);
            mExoPlayer.setPlayWhenReady(true);
            mExoPlayer.seekTo(mBreadProgress);

            removeCallbacks(mHideVideoUIRunnable);
        }
    }

    private void setError(String toastMsg) {
        Logger.d(TAG, "setError() called with: toastMsg = [" + toastMsg + "]");
        tvErrorTip.setVisibility(VISIBLE);
        tvErrorTip.setText(toastMsg);
        ivVideoLoading.setVisibility(INVISIBLE);
        llVideoControl.setVisibility(INVISIBLE);
    }

    private void updateTitle(String title) {
        Logger.d(TAG, "updateTitle() called with: title = [" + title + "]");
        tvTitle.setText(title);
    }

    public void showBuy(boolean isVipAlbum) {
        Logger.d(TAG, "showBuy() called with: isVip = [" + isVipAlbum + "]");
        ivVideoLoading.setVisibility(INVISIBLE);
        llVideoControl.setVisibility(INVISIBLE);
        tvTitle.setVisibility(VISIBLE);
    }

    public boolean isVideoPlaying() {
        return mExoPlayer != null && mExoPlayer.isPlaying();
    }

    public void pauseVideo() {
        Logger.d(TAG, "pauseVideo called");
        // isPlaying() is false while buffering, so a pause during buffering leaves playWhenReady
        // true and playback still starts once ready.
        if (mExoPlayer.isPlaying()) {
            ivPlayerState.setSelected(false);
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    public void toggleVideo() {
        // At STATE_ENDED the seek to the default position restarts the video. Otherwise the flag
        // is flipped from isPlaying(), so a buffering player is set to play rather than paused.
        if (!mExoPlayer.isPlaying() && mExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
            mExoPlayer.seekTo(mExoPlayer.getCurrentWindowIndex(), C.TIME_UNSET);
            updatePlayState();
        } else {
            mExoPlayer.setPlayWhenReady(!mExoPlayer.isPlaying());
            updatePlayState();
        }
    }

    public Pair<String, Long> getVideoTrackProgress() {
        // Position in ms for the current track id; the id is null after resetVideo() or a result
        // with no rights.
        return Pair.create(mTrackId, mExoPlayer.getContentPosition());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on each attach and removed on each detach, so reattaching does not
        // register it twice.
        if (mExoPlayer != null) {
            mExoPlayer.addListener(mPlayerListener);
            playerView.setPlayer(mExoPlayer);
        }
    }

    public void release() {
        playerView.setPlayer(null);//remove player reference in view.
        if (mExoPlayer != null) {
            mExoPlayer.removeListener(mPlayerListener);
            // stop(false) halts playback without resetting the player before release() frees it;
            // the field is then nulled so the runnables stop touching it.
            mExoPlayer.stop(false);
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow called");
        // Detaching cancels requests, pauses and unbinds the view but keeps the player, so a later
        // attach rebinds the same instance.
        mSimpleSubscriptionEnable.destroySubscription();
        if (mExoPlayer != null) {
            mExoPlayer.removeListener(mPlayerListener);
            mExoPlayer.setPlayWhenReady(false);
            playerView.setPlayer(null);//remove player reference in view.
        }
        removeCallbacks(mHideVideoUIRunnable);
        removeCallbacks(mProgressRunnable);
    }

    //======================播放进度相关======================

    private final Player.EventListener mPlayerListener = new Player.EventListener() {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Logger.d(TAG, "onLoadingChanged() called with: isLoading = [" + isLoading + "]");
            // The loading view follows isLoading, which can also be true while the player buffers
            // ahead during playback.
            ivVideoLoading.setVisibility(isLoading ? VISIBLE : INVISIBLE);

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.d(TAG, "onPlayerStateChanged() called with: playWhenReady = [" + playWhenReady + "], playbackState = [" + playbackState + "]");
            updatePlayState();
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_READY:
                    ivVideoLoading.setVisibility(INVISIBLE);

                    // Controls appear on READY only in full mode; the duration is read here
                    // because it is known once the source is ready.
                    controlVideoUI(!mSmallMode);
                    delayHideVideoUI();
                    updateDuration();
                    break;
                case Player.STATE_ENDED:
                    onVideoPlayComplete();
                    break;
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Logger.d(TAG, "onIsPlayingChanged() called with: isPlaying = [" + isPlaying + "]");
            updatePlayState();
            if (isPlaying) {
                // Each start of playback restarts the one-second progress loop, which ends itself
                // once playback stops.
                updateProgress();
            }
            if (mVideoPlayListener != null) {
                mVideoPlayListener.onPlayingChanged(isPlaying);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Logger.e(TAG, "onPlayerError() ", error);
            updatePlayState();
        }
    };

    /**
     * Hides the controls only while playing, so a paused video keeps them visible.
     */
    private final Runnable mHideVideoUIRunnable = () -> {
        if (mExoPlayer != null && mExoPlayer.isPlaying()) {
            controlVideoUI(false);
        }
    };

    private void onVideoPlayComplete() {
        // With a next video the progress is cleared for it; without one, full mode shows the
        // controls at the end.
        boolean hasNextVideo = mVideoPlayListener != null && mVideoPlayListener.hasNextVideo();
        Logger.d(TAG, "onVideoPlayComplete() hasNextVideo = [" + hasNextVideo + "]");
        if (hasNextVideo) {
            removeCallbacks(mProgressRunnable);
            resetProgress();
        }
        controlVideoUI(!hasNextVideo && !mSmallMode);
        delayHideVideoUI();
    }

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mExoPlayer == null) {
                return;
            }
            updatePlayState();

            // The content position is in ms and is cast to int.
            sbPlayProgress.setProgress((int) mExoPlayer.getContentPosition());
            sbPlayProgressSmall.setProgress((int) mExoPlayer.getContentPosition());
            final String progress = Util.getStringForTime(mFormatBuilder, mFormatter, mExoPlayer.getContentPosition());
            tvProgress.setText(progress);

            //consider that user pause video
            if (!mExoPlayer.isPlaying()) {
                return;
            }

            // Reschedules itself every second only while playing; for example, a pause at 61000 ms
            // leaves the bar at 61000 and "01:01" shown.
            postDelayed(this, 1000L);
        }
    };

    private void updatePlayState() {
        if (ivPlayerState == null) {
            return;
        }
        final boolean playing = mExoPlayer.isPlaying();
        ivPlayerState.setSelected(playing);
    }

    private void updateDuration() {
        final long contentDuration = mExoPlayer.getContentDuration();
        // Both bars take the duration in ms as their max, matching the positions written by
        // mProgressRunnable.
        sbPlayProgress.setMax((int) contentDuration);
        sbPlayProgressSmall.setMax((int) contentDuration);
        final String duration = "/" + Util.getStringForTime(mFormatBuilder, mFormatter, mExoPlayer.getContentDuration());
        tvDuration.setText(duration);

        Logger.d(TAG, "onPlayerStateChanged: contentDuration = " + duration);
    }

    private void updateProgress() {
        // Removing before posting keeps at most one loop pending, so repeated starts do not speed
        // up the ticks.
        removeCallbacks(mProgressRunnable);
        postDelayed(mProgressRunnable, 1000L);
    }

    //======================UI 处理======================

    private void controlVideoUI(boolean isShow) {
        Logger.d(TAG, "controlVideoUI() called with: isShow = [" + isShow + "]");
        // The title and controls share one visibility and the thin bar takes the opposite, so
        // small mode shows only the thin bar.
        llVideoControl.setVisibility(isShow ? VISIBLE : INVISIBLE);
        tvTitle.setVisibility(isShow ? VISIBLE : INVISIBLE);
        sbPlayProgressSmall.setVisibility(isShow ? INVISIBLE : VISIBLE);
    }

    /**
     * 控制自动隐藏
     */
    private void delayHideVideoUI() {
        // Earlier posts are not removed, so several hides may be pending; each one checks that the
        // player is still playing.
        postDelayed(mHideVideoUIRunnable, 5000);
    }

    public void enableSmallMode() {
        mSmallMode = true;
        // Fast-forward on the large seek bar is turned off while in small mode and turned back on
        // in full mode.
        sbPlayProgress.setEnableFastForward(false);
        controlVideoUI(false);
    }

    public void enableFullMode() {
        mSmallMode = false;
        sbPlayProgress.setEnableFastForward(true);
        controlVideoUI(true);
        delayHideVideoUI();
    }

    /**
     * 通过 play() 恢复到播放状态
     */
    public void resetVideo() {
        // Clearing the id makes the next play() request the URL again, even for the same track.
        mTrackId = null;
        mVideoPlayInfo = null;
        pauseVideo();
    }

    /**
     * onPlayingChanged mirrors each isPlaying change; hasNextVideo is asked at STATE_ENDED to
     * choose between clearing the progress and showing the controls.
     */
    public interface VideoPlayListener {
        void onPlayingChanged(boolean playing);
        boolean hasNextVideo();
    }
}
