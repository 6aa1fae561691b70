/*
 * Base activity for TV audio player screens that connects the shared transport controls
 * (play/pause, previous, next, playlist, sleep and seek bar) to the singleton LocalPlayer and
 * mirrors its state back onto those views through playerListener. initViews must run first,
 * because it builds the views holder that every callback, click listener and key handler reads
 * without a null check. initData then subscribes to bus messages and registers the close-dialog
 * receiver, and onDestroy undoes the listener, the receiver, the lock timer and the handler posts.
 * Subclasses supply page results, blocked indexes and consumed message codes through the abstract
 * hooks. D-pad left and right on the focused seek bar seek in 3-second steps, and SeekProgressTask
 * polls until the position settles; the sleep button goes through device-admin activation and a
 * five-second lock countdown.
 */
package com.jaltalor.app.smarttv.ui.activity.player;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.receiver.CloseDialogReceiver;
import com.jaltalor.app.smarttv.ui.widget.dialog.LockCountdownDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.PlaylistDialog;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.jaltalor.app.smarttv.ui.widget.seekbar.SeekChangeListener;
import com.jaltalor.app.smarttv.ui.widget.seekbar.SeekParams;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.ScreenOffAdminReceiver;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.player.PlayerCallbackAdapter;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器基类
 */
public abstract class BasePlayerActivity<SV extends ViewDataBinding> extends BaseActivity<SV> implements View.OnFocusChangeListener {

    /**
     * Process-wide player from getInstance; every control here reads the index, the playlist and
     * the position from it rather than keeping its own copy.
     */
    protected LocalPlayer player = LocalPlayer.getInstance();
    /**
     * Taken from the player in loadPlaylist; while it is null, tryLoadNextPage and the end-of-list
     * branch in playNext request no pages.
     */
    protected PlaylistLoader playlistLoader;
    /**
     * Created on the first playlist click and reused after that, so every use first checks it for
     * null.
     */
    private PlaylistDialog playlistDialog;
    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in initData and unregistered in onDestroy, so
     * those two calls must stay paired.
     */
    private CloseDialogReceiver closeDialogReceiver = new CloseDialogReceiver();
    /**
     * Holds the control views; it is null until initViews runs, and the callbacks below
     * dereference it without a check.
     */
    private BasePlayerActivity.PlayerViews views;
    /**
     * Built once in showLockCountdown and reused; its listener reads lockTimer when a button is
     * pressed, not when the listener is created.
     */
    private LockCountdownDialog lockDialog;
    /**
     * Timer of the most recent countdown; cancelled by either dialog button and in onDestroy.
     */
    private Timer lockTimer;
    /**
     * Set in startSleepTimer; lockScreen does nothing while it is still null.
     */
    private DevicePolicyManager devicePolicyManager;
    /**
     * Seconds left in the lock countdown; reset to 5 for each countdown and decremented on the
     * Timer's own thread.
     */
    private int countDownSeconds;
    /**
     * Last track seen by initViews or onTrackChanged; comparing ids against it decides whether the
     * progress display is reset.
     */
    private Playable currentPlayable;
    /**
     * When true, dispatchKeyEvent skips its lock branch and dispatches normally.
     */
    private boolean lockKeyDisabled;
    /**
     * Adapter that forwards start and pause to this PlaybackCallback and is overridden below for
     * track changes and progress; added in initViews and removed in onDestroy.
     */
    private PlayerCallbackAdapter playerListener = new PlayerCallbackAdapter(new PlayerCallbackAdapter.PlaybackCallback() {
        @Override
        public void onPlayStarted() {
            // Playback began, so swap the spinner for the button and show the pause icon (false
            // means not pausing), then let an open playlist dialog update its play marker.
            views.bufferingBar.setVisibility(View.INVISIBLE);
            views.playStateView.setVisibility(View.VISIBLE);
            updatePlayIcon(false);
            keepScreenOnIfPlaying();
            if (playlistDialog != null && playlistDialog.isShowing()) {
                playlistDialog.updatePlayState();
            }
        }

        @Override
        public void onPlayPaused() {
            // Mirror of onPlayStarted: show the play icon and clear keep-screen-on, since audio is
            // no longer running.
            views.bufferingBar.setVisibility(View.INVISIBLE);
            views.playStateView.setVisibility(View.VISIBLE);
            updatePlayIcon(true);
            clearKeepScreenOn();
            if (playlistDialog != null && playlistDialog.isShowing()) {
                playlistDialog.updatePlayState();
            }
        }
    }) {
        @Override
        public void onTrackChanged(Playable playable, boolean isLast) {
            // A new track is loading, so the spinner stays until onPlayStarted or the first
            // progress tick hides it.
            views.bufferingBar.setVisibility(View.VISIBLE);
            views.playStateView.setVisibility(View.INVISIBLE);
            // The adapter's default track-change handling runs only when the subclass reports the
            // current index as blocked.
            if (isIndexBlocked(player.getCurrentIndex())) {
                super.onTrackChanged(playable, isLast);
            }
            // Reset the seek bar and both time labels only for a different track id or a null
            // previous track; a repeated notice for the same track keeps the shown progress.
            if (currentPlayable == null || !currentPlayable.getId().equals(playable.getId())) {
                views.seekBar.setProgress(0.0F);
                views.progressText.setText(ListUtils.formatTime(0));
                views.totalText.setText(ListUtils.formatTime(0));
            }
            currentPlayable = playable;
            if (playlistDialog != null && playlistDialog.isShowing()) {
                playlistDialog.updatePlayState();
            }
            // Prefetch near the end: with 10 tracks at index 8, position becomes 9 and size 9, so
            // 9 >= 9 loads; index 7 gives 8 >= 9 and does not. Loading therefore starts on the
            // last two tracks, and an empty list is skipped.
            int position = player.getCurrentIndex();
            int size = player.getPlaylistSize();
            if (size > 0) {
                position++;
                size--;
                if (position >= size) {
                    tryLoadNextPage();
                }
            }
        }

        @Override
        public void onTrackProgress(int total, int progress) {
            super.onTrackProgress(total, progress);
            // Ticks are dropped until a subclass calls enableProgressUpdates, although the
            // adapter's own handling above has already run.
            if (!progressEnabled) {
                return;
            }
            // The first tick after buffering shows that audio is flowing, so hide the spinner and
            // pick the icon from the live playing state.
            if (views.bufferingBar.getVisibility() == View.VISIBLE) {
                views.bufferingBar.setVisibility(View.INVISIBLE);
                views.playStateView.setVisibility(View.VISIBLE);
                views.playStateView.setImageResource(player.isPlaying() ? R.mipmap.icon_player_pause : R.mipmap.icon_player_play);
            }
            // Duration is read in milliseconds and converted to seconds in updateProgress;
            // progress is passed on unchanged to a seek bar whose maximum is in seconds.
            long duration = player.getDuration();// 毫秒
            updateProgress(progress, duration);
        }
    };

    /**
     * Off by default; onTrackProgress ignores ticks until a subclass calls enableProgressUpdates.
     */
    private boolean progressEnabled = false;

    @Override
    protected void initViews() {
        // The holder's field initialisers look up views on this activity, so this must run after
        // the layout is set and before any use of views.
        views = new BasePlayerActivity.PlayerViews(this);
        // The playlist button is the only control that is null-checked before its listeners are
        // attached.
        if (views.playListView != null) {
            views.playListView.setOnClickListener(clickListener);
            views.playListView.setOnFocusChangeListener(this);
        }
        views.sleepyView.setOnClickListener(clickListener);
        views.nextView.setOnClickListener(clickListener);
        views.playStateView.setOnClickListener(clickListener);
        views.preView.setOnClickListener(clickListener);
        views.seekBar.setOnSeekChangeListener(seekListener);

        views.nextView.setOnFocusChangeListener(this);
        views.playStateView.setOnFocusChangeListener(this);
        views.preView.setOnFocusChangeListener(this);
        views.seekBar.setOnFocusChangeListener(this);
        // Paired with removeListener in onDestroy.
        player.addListener(playerListener);
        loadPlaylist();
        // Capture the current track so the first onTrackChanged for that same track does not reset
        // the shown progress.
        currentPlayable = player.getCurrentPlayable();
        // A non-empty playlist means a track is ready, so show the play button; otherwise keep the
        // spinner until the first track change.
        if (player.getPlaylistSize() > 0) {
            views.bufferingBar.setVisibility(View.INVISIBLE);
            views.playStateView.setVisibility(View.VISIBLE);
        } else {
            views.bufferingBar.setVisibility(View.VISIBLE);
            views.playStateView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Action 0 opens the playlist dialog by simulating a click on the playlist button, so the
     * trace event is recorded too; any other value closes an open dialog.
     */
    protected void handlePlaylistAction(int action) {
        if (action == 0) {
            views.playListView.performClick();
        } else {
            dismissPlaylistDialog();
        }
    }

    /**
     * Hooks the player's loader so that loaded pages reach onPlaylistLoaded and failures reach
     * onPlaylistError; without a loader nothing is hooked.
     */
    protected void loadPlaylist() {
        playlistLoader = player.getPlaylistLoader();
        if (playlistLoader == null) {
            return;
        }
        playlistLoader.setCallback(new PlaylistLoader.PageCallback() {
            @Override
            public void onLoadSuccess(int page, List<Playable> playables) {
                final List<Playable> curList = player.getPlaylist();
                // With either list empty there is nothing to compare, so that page is dropped
                // without calling the subclass.
                if (ListUtils.isEmpty(curList) || ListUtils.isEmpty(playables)) {
                    return;
                }
                try {
                    // Only the first ids are compared: a page whose first item matches the current
                    // first item counts as the same playlist. Exceptions, including those from the
                    // subclass hook, are printed here and not passed on to the loader.
                    boolean samePlaylist = curList.get(0).getId().equals(playables.get(0).getId());
                    onPlaylistLoaded(samePlaylist, page, playables);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailure() {
                // Failures carry no message, so subclasses receive an empty string.
                onPlaylistError("");
            }
        });
    }

    protected void tryLoadNextPage() {
        // Playlist type 14 never requests further pages here.
        if (player.getPlaylistType() == 14) {
            return;
        }
        // Requests only while the loader reports another page, so repeated calls at the end of the
        // list do nothing.
        if (playlistLoader != null && playlistLoader.hasNextPage()) {
            this.playlistLoader.loadNextPage();
        }
    }

    protected abstract void onPlaylistLoaded(boolean samePlaylist, int page, List<Playable> playables);

    protected abstract void onPlaylistError(String error);

    @Override
    protected void initData() {
        // Sync the icon at entry so it matches playback that was already running when the screen
        // opened.
        updatePlayIcon(!player.isPlaying());
        subscribeMessages();
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page view and page end are reported in pairs, on resume and pause.
        TraceReporter.trackPageView(TracePage.PLAYER);
        keepScreenOnIfPlaying();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.PLAYER);
        clearKeepScreenOn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach from the singleton player so it stops calling into this activity's views.
        player.removeListener(playerListener);
        unregisterReceiver(closeDialogReceiver);
        if (lockTimer != null) {
            // Stop a pending countdown so it cannot lock the screen after this screen is gone.
            lockTimer.cancel();
        }
        // A null token removes every pending post, including any queued SeekProgressTask.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each control swaps between its focused and plain image so the remote-control cursor
        // stays visible; the play button picks pause or play from the live playing state, matching
        // updatePlayIcon.
        if (v == views.seekBar) {
            if (hasFocus) {
                views.seekBar.setSelectedState(true);
            } else {
                views.seekBar.setSelectedState(false);
            }
        } else if (v == views.playListView) {
            if (hasFocus) {
                views.playListView.setImageResource(R.mipmap.icon_player_list_focus);
            } else {
                views.playListView.setImageResource(R.mipmap.icon_player_list);
            }
        } else if (v == views.preView) {
            if (hasFocus) {
                views.preView.setImageResource(R.mipmap.icon_player_pre_focus);
            } else {
                views.preView.setImageResource(R.mipmap.icon_player_pre);
            }
        } else if (v == views.playStateView) {
            if (hasFocus) {
                if (player.isPlaying()) {
                    views.playStateView.setImageResource(R.mipmap.icon_player_pause_focus);
                } else {
                    views.playStateView.setImageResource(R.mipmap.icon_player_play_focus);
                }
            } else {
                if (player.isPlaying()) {
                    views.playStateView.setImageResource(R.mipmap.icon_player_pause);
                } else {
                    views.playStateView.setImageResource(R.mipmap.icon_player_play);
                }
            }
        } else if (v == views.nextView) {
            if (hasFocus) {
                views.nextView.setImageResource(R.mipmap.icon_player_next_focus);
            } else {
                views.nextView.setImageResource(R.mipmap.icon_player_next);
            }
        }
    }

    /**
     * Shows the pause icon, which is the icon used while playing.
     */
    protected void resetPlayIcon() {
        updatePlayIcon(false);
    }

    /**
     * The seek bar works in whole seconds: a 185000 ms duration gives a maximum of 185 and a total
     * label built from 185, and progress is expected in seconds too.
     */
    protected void updateProgress(int progress, long duration) {
        views.seekBar.setMax((int) duration / 1000);
        views.totalText.setText(ListUtils.formatTime((int) (duration / 1000L)));
        views.seekBar.setProgress(progress);
        views.progressText.setText(ListUtils.formatTime(progress));
    }

    /**
     * Spinner and play button take turns in the same place; the click handler calls this before
     * skipping, and playNext calls hideBuffering when it ignores the press.
     */
    protected void showBuffering() {
        views.bufferingBar.setVisibility(View.VISIBLE);
        views.playStateView.setVisibility(View.INVISIBLE);
    }

    protected void hideBuffering() {
        views.bufferingBar.setVisibility(View.INVISIBLE);
        views.playStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Lets onTrackProgress start updating the views; nothing in this class turns it off again.
     */
    protected void enableProgressUpdates() {
        progressEnabled = true;
    }

    /**
     * Two main-thread bus subscriptions, both tracked through addSubscription: event 8 calls the
     * onSystemEvent hook, and event 10 goes to the subclass first through isCodeHandled and
     * reaches the playlist dialog only when unhandled and the dialog exists. Errors from both
     * streams are ignored.
     */
    private void subscribeMessages() {
        addSubscription(EventBus.getInstance()
                .observe(8, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver<RxMessage>() {
                    @Override
                    public void onNext(RxMessage msg) {
                        onSystemEvent();
                    }

                    @Override
                    public void onError(String error) {
                    }
                }));
        addSubscription(EventBus.getInstance()
                .observe(10, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver<RxMessage>() {
                    @Override
                    public void onNext(RxMessage msg) {
                        if (!isCodeHandled(msg.getCode())) {
                            if (playlistDialog != null) {
                                playlistDialog.handleMessageCode(msg.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                }));
    }

    /**
     * 播放时显示暂停图标，暂停时显示播放图标
     */
    private void updatePlayIcon(boolean isPausing) {
        // Focus decides between the highlighted and the plain version, so updating the state does
        // not drop the focus highlight.
        if (isPausing) {
            if (views.playStateView.hasFocus()) {
                views.playStateView.setImageResource(R.mipmap.icon_player_play_focus);
            } else {
                views.playStateView.setImageResource(R.mipmap.icon_player_play);
            }
        } else {
            if (views.playStateView.hasFocus()) {
                views.playStateView.setImageResource(R.mipmap.icon_player_pause_focus);
            } else {
                views.playStateView.setImageResource(R.mipmap.icon_player_pause);
            }
        }
    }

    /**
     * Hook for event 8 messages; empty by default.
     */
    protected void onSystemEvent() {
    }

    /**
     * Rewinds only the seek bar and the elapsed label; the total label keeps its value.
     */
    protected void resetProgress() {
        views.seekBar.setProgress(0.0F);
        views.progressText.setText("00:00");
    }

    /**
     * Return true to consume a bus code before the playlist dialog sees it.
     */
    public abstract boolean isCodeHandled(int what);

    /**
     * Default allows all; subclasses return false to refuse toggles, skips and key seeks.
     */
    protected boolean canOperatePlayer() {
        return true;
    }

    /**
     * Return true to refuse actions aimed at that index; it is called with the current index,
     * index + 1 and index - 1, so values may lie outside the playlist.
     */
    public abstract boolean isIndexBlocked(int index);

    /**
     * Cleared when the device-admin screen cannot be launched; from then on lockScreen does
     * nothing.
     */
    private boolean lockAllowed = true;

    /**
     * Each control has its own branch: toggle, next and previous record their trace event first
     * and then stop if the target index is blocked or the subclass refuses, so the event is
     * recorded even for refused presses.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == views.playListView) {
                showPlaylistDialog();
            }
            if (view == views.playStateView) {
                TraceReporter.trackEvent(TraceEvent.PLAYER_TOGGLE, null, new Pair[0]);
                if (isIndexBlocked(player.getCurrentIndex())) {
                    return;
                }
                if (!canOperatePlayer()) {
                    return;
                }
                player.togglePlay();
            }
            if (view == views.nextView) {
                TraceReporter.trackEvent(TraceEvent.PLAYER_NEXT, null, new Pair[0]);
                if (isIndexBlocked(player.getCurrentIndex() + 1)) {
                    return;
                }
                if (!canOperatePlayer()) {
                    return;
                }
                // The spinner shows before playNext, which hides it again when it ignores the
                // press.
                showBuffering();
                playNext();
            }
            if (view == views.preView) {
                TraceReporter.trackEvent(TraceEvent.PLAYER_PRE, null, new Pair[0]);
                int index = player.getCurrentIndex();
                Log.d("BasePlayerActivity", "onPreClick: " + index);
                // The first track has nothing before it, so show a toast and stop before the
                // blocked-index check.
                if (index == 0) {
                    ToastUtils.showRes(R.string.alread_first);
                    return;
                }
                if (isIndexBlocked(index - 1)) {
                    return;
                }
                if (!canOperatePlayer()) {
                    return;
                }
                showBuffering();
                playPrevious();
            }
            if (view == views.sleepyView) {
                TraceReporter.trackEvent(TraceEvent.PLAYER_SLEEPY, null, new Pair[0]);
                startSleepTimer();
            }
        }
    };


    /**
     * With the admin component active, the countdown starts; otherwise the system activation
     * screen opens, and because nothing here waits for its result the user has to press sleep
     * again after granting.
     */
    private void startSleepTimer() {
        ComponentName componentName = new ComponentName(this, ScreenOffAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        if (null != devicePolicyManager) {
            if (devicePolicyManager.isAdminActive(componentName)) {
                showLockCountdown();
            } else {
                requestDeviceAdmin(componentName);
            }
        }
    }

    private void lockScreen() {
        // lockNow needs an active admin; both guards must pass or the call is skipped.
        if (devicePolicyManager != null && lockAllowed) {
            devicePolicyManager.lockNow();
        }
    }

    /**
     * Opens the standard add-device-admin screen with an explanation text; if launching throws,
     * locking is turned off for this activity instance.
     */
    public void requestDeviceAdmin(ComponentName componentName) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.app.action.ADD_DEVICE_ADMIN");
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "开启后就可以使用熄屏功能了...");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            lockAllowed = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == 23 && !lockKeyDisabled) {
            lockScreen();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Overridable hook; the click handler has already checked the first-index and blocked cases.
     */
    protected void playPrevious() {
        player.playPrevious();
    }

    /**
     * Time of the last accepted next press, used by the 500 ms debounce in playNext.
     */
    private long lastNextClickTime = 0;

    protected void playNext() {
        // Presses 300 ms apart: the second is dropped and its spinner hidden, and the time only
        // advances on accepted presses, so a press 600 ms after the first is accepted.
        long now = System.currentTimeMillis();
        if (now - lastNextClickTime < 500) {// 下一首按钮连续点击间隔小于500毫秒则忽略事件
            hideBuffering();
            return;
        } else {
            lastNextClickTime = now;
        }
        int index = player.getCurrentIndex();
        Log.d("BasePlayerActivity", "onNextClick: " + index);
        // At or past the last index nothing plays: type 12 asks for another page and shows a
        // loading toast, type 14 shows an end toast, and every case hides the spinner.
        if (index >= player.getPlaylistSize() - 1) {
            if (player.getPlaylistType() == 12) {
                if (playlistLoader != null) {
                    playlistLoader.loadNextPage();
                }
                ToastUtils.show("正在加载...");
            }
            if (player.getPlaylistType() == 14) {
                ToastUtils.show("到底啦~");
            }
            hideBuffering();
            return;
        }
        player.playNext();
    }

    /**
     * Each call makes a fresh Timer stored in lockTimer, while the dialog and its listener are
     * built only once; because the listener reads the field, its buttons act on the newest
     * countdown.
     */
    private void showLockCountdown() {
        final Timer timer = new Timer();
        lockTimer = timer;
        if (lockDialog == null) {
            lockDialog = new LockCountdownDialog(this);
            lockDialog.setListener(new LockCountdownDialog.LockCountdownListener() {
                @Override
                public void onCancel() {
                    if (lockDialog.isShowing()) {
                        lockDialog.dismiss();
                    }
                    // the dialog is reused, so cancel the timer of the latest countdown
                    lockTimer.cancel();
                }

                @Override
                public void onLockNow() {
                    lockScreen();
                    if (lockDialog.isShowing()) {
                        lockDialog.dismiss();
                    }
                    lockTimer.cancel();
                }
            });
        }
        // Five-second countdown: the tick after 1 s shows 4, and on the fifth tick the count
        // reaches 0, the timer is cancelled and the lock runs on the UI thread.
        countDownSeconds = 5;
        lockDialog.setButtonTexts(getResources().getString(R.string.cancel_lock), getResources().getString(R.string.lock_now));
        lockDialog.setMessage(String.format(getResources().getString(R.string.count_down_time), countDownSeconds));
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so every view change goes through runOnUiThread; the
                // message update is posted on the final tick as well.
                countDownSeconds--;
                if (countDownSeconds == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lockScreen();
                            if (lockDialog.isShowing()) {
                                lockDialog.dismiss();
                            }
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lockDialog.setMessage(String.format(getResources().getString(R.string.count_down_time), countDownSeconds));
                    }
                });
            }
        }, 1000, 1000);
        lockDialog.show();
    }

    private void showPlaylistDialog() {
        // The trace origin label depends on the playlist type: 12 and 15 each have their own
        // label, and any other type uses the default one.
        String origin = LocalPlayer.getInstance().getPlaylistType() == 12 ? "私人FM" : "广播";
        origin = LocalPlayer.getInstance().getPlaylistType() == 15 ? "热点新闻" : origin;
        TraceReporter.trackEvent(TraceEvent.PLAYER_LIST, null, new Pair[]{Pair.create("origin", origin)});
        // Built once with its animation, outside-touch cancel and item listener; later opens only
        // refresh the existing dialog before showing it.
        if (playlistDialog == null) {
            playlistDialog = new PlaylistDialog(this);
            playlistDialog.getWindow().setWindowAnimations((R.style.BottomDialog_Animation));
            playlistDialog.setCanceledOnTouchOutside(true);
            playlistDialog.setOnItemClickListener(new PlaylistDialog.PlaylistItemListener() {
                @Override
                public void onItemClick(int i) {
                    // Without a network the pick is refused: show a toast and report the error
                    // through XyOsPlayImpl.
                    if (!NetworkUtils.isConnected(BasePlayerActivity.this)) {
                        ToastUtils.show(getResources().getString(R.string.check_net));
                        XyOsPlayImpl.sendNetworkError();
                        return;
                    }
                    Playable playable = player.getPlaylist().get(i);
                    TraceReporter.trackEvent(TraceEvent.PLAYER_LIST_ITEM, null, new TraceParams().addParam("origin", String.valueOf(playable.getAlbumId()))
                            .addParam("id", playable.getId()).addParam("title", playable.getTitle()).toPairArray());
                    // A blocked pick leaves the dialog open after its toast; an accepted pick
                    // starts that index and closes the dialog.
                    if (checkTrailerBlocked(i)) {
                        return;
                    }
                    player.playAt(i);
                    dismissPlaylistDialog();
                }
            });
        } else {
            playlistDialog.refresh();
        }
        playlistDialog.show();
    }

    /**
     * Applies only to playlist type 14: an in-range item of type 4104 shows a tip and is refused,
     * while out-of-range indexes and other types pass.
     */
    protected boolean checkTrailerBlocked(int index) {
        if (player.getPlaylistType() != 14) {
            return false;
        }
        if (index < 0 || index >= player.getPlaylistSize()) {
            return false;
        }
        if (player.getPlaylist().get(index).getType() == 4104) {
            ToastUtils.show(getString(R.string.text_play_radio_trailer_program_tip));
            return true;
        }
        return false;
    }

    /**
     * Refreshes only a dialog that is showing; a hidden dialog is refreshed the next time
     * showPlaylistDialog opens it.
     */
    public void refreshPlaylistDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open playlist dialog first; only a second press leaves the screen.
        if (dismissPlaylistDialog()) return;
        super.onBackPressed();
    }

    protected boolean dismissPlaylistDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Runs on the main handler every 300 ms. When two polls read the same position (63000 then
     * 63000 gives 0) it removes all pending posts, clears seeking, resumes playback and nulls
     * seekTask so the next key press posts a fresh task. While seeking is false it only re-posts
     * itself.
     */
    class SeekProgressTask implements Runnable {
        @Override
        public void run() {
            if (!seeking) {
                handler.postDelayed(this, 300);
                return;
            }
            if (player.getCurrentPosition() - lastSeekPosition == 0) {
                handler.removeCallbacksAndMessages(null);
                seeking = false;
                player.play();
                seekTask = null;
            } else {
                handler.postDelayed(this, 300);
            }
            lastSeekPosition = player.getCurrentPosition();
        }
    }

    /**
     * The position comes in milliseconds and is shown in seconds: 63500 ms gives progress 63 and a
     * label built from 63.
     */
    private void refreshProgressUi() {
        long duration = LocalPlayer.getInstance().getDuration();
        views.seekBar.setMax((int) duration / 1000);
        views.seekBar.setProgress(LocalPlayer.getInstance().getCurrentPosition() / 1000);
        views.progressText.setText(ListUtils.formatTime(LocalPlayer.getInstance().getCurrentPosition() / 1000));
        views.totalText.setText(ListUtils.formatTime((int) (duration / 1000L)));
    }

    /**
     * Left and right on the focused seek bar seek by 3 s backwards or forwards in mirrored
     * branches: each press pauses, redraws from the player, marks seeking and posts
     * SeekProgressTask once. Held keys repeat onKeyDown, so each repeat seeks another 3 s; other
     * keys, or no current track, fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyCode2 = event.getKeyCode();
        if (keyCode2 != KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyCode2 == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (views.seekBar.hasFocus()) {
                    if (!canOperatePlayer()) {
                        return true;
                    }
                    // A blocked or refused track still consumes the key, so the press has no
                    // further effect.
                    if (isIndexBlocked(player.getCurrentIndex())) {
                        return true;
                    }
                    if (player.getCurrentPlayable() != null) {
                        seekBy(3000);
                        // Time of the latest seek press; onKeyUp compares against it to tell short
                        // releases apart.
                        seekStartTime = System.currentTimeMillis();
                        if (player.isPlaying()) {
                            player.pause();
                        }
                        refreshProgressUi();
                        seeking = true;
                        if (seekTask == null) {
                            seekTask = new SeekProgressTask();
                            handler.postDelayed(seekTask, 300);
                        }
                        return true;
                    }
                }
            }
        } else if (views.seekBar.hasFocus()) {
            if (!canOperatePlayer()) {
                return true;
            }
            if (isIndexBlocked(player.getCurrentIndex())) {
                return true;
            }
            if (player.getCurrentPlayable() != null) {
                seekBy(-3000);
                seekStartTime = System.currentTimeMillis();
                if (player.isPlaying()) {
                    player.pause();
                }
                refreshProgressUi();
                seeking = true;
                if (seekTask == null) {
                    seekTask = new SeekProgressTask();
                    handler.postDelayed(seekTask, 300);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int keyCode2 = event.getKeyCode();
        if (keyCode2 == KeyEvent.KEYCODE_DPAD_LEFT || keyCode2 == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // A release within 1 s of the last seek press is consumed and leaves SeekProgressTask
            // to resume playback once the position settles; a later release clears seeking and
            // pauses, so that task no longer resumes anything.
            if (seeking && views.seekBar.hasFocus()) {
                if (System.currentTimeMillis() - seekStartTime < 1000) {
                    Logger.i("拦截长按事件");
                    return true;
                }
                seeking = false;
                player.pause();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private long seekStartTime = 0;

    /**
     * The target is clamped to the track: at 2000 ms, seekBy(-3000) gives max(-1000, 0) = 0, and
     * 1000 ms before the end, +3000 stops at the duration.
     */
    private void seekBy(int offsetMills) {
        player.seekTo(Math.min(Math.max(player.getCurrentPosition() + offsetMills, 0), player.getDuration()));
    }

    /**
     * Null whenever no polling task is queued; onKeyDown checks it so that only one task is posted
     * at a time.
     */
    private BasePlayerActivity.SeekProgressTask seekTask;
    /**
     * Created with the activity on the main thread, so the posted tasks run on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    SeekChangeListener seekListener = new SeekChangeListener() {
        @Override
        public void onProgressChanged(IndicatorSeekBar indicatorSeekBar) {
            // Seek bar progress is in seconds and the player works in milliseconds: 42 becomes
            // 42000.
            player.seekTo(indicatorSeekBar.getProgress() * 1000);
        }

        @Override
        public void onStartTrackingTouch(SeekParams seekParams) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
        }
    };

    /**
     * True from a key seek until SeekProgressTask sees the position settle or onKeyUp clears it.
     */
    private boolean seeking;

    /**
     * Position read at the previous poll; SeekProgressTask compares against it to detect that the
     * seek has settled.
     */
    private long lastSeekPosition = 0;

    /**
     * Each field initialiser calls findViewById on the enclosing activity when the holder is
     * constructed, so the views are found only if the layout is already in place; the constructor
     * adds nothing.
     */
    public class PlayerViews {
        public ImageView playListView = (ImageView) findViewById(R.id.play_list);
        public TextView sleepyView = (TextView) findViewById(R.id.play_sleepy);
        public ImageView nextView = (ImageView) findViewById(R.id.play_next);
        public ImageView playStateView = (ImageView) findViewById(R.id.playState);
        public ImageView preView = (ImageView) findViewById(R.id.play_pre);
        public IndicatorSeekBar seekBar = (IndicatorSeekBar) findViewById(R.id.seekbar);
        public TextView progressText = (TextView) findViewById(R.id.tv_progress);
        public TextView totalText = (TextView) findViewById(R.id.tv_total);
        public ProgressBar bufferingBar = (ProgressBar) findViewById(R.id.pb_buffering);

        PlayerViews(Activity activity) {
        }
    }
}
