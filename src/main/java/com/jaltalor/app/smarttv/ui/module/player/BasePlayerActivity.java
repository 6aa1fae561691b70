/*
 * Drives the shared LocalPlayer singleton from remote-control keys and on-screen buttons, and
 * mirrors its state in a common set of player controls. initViews finds the controls, registers
 * one callback adapter with the player and hooks the page loader. From then on, track, progress
 * and play/pause callbacks update the spinner, icons, seek bar and playlist dialog, and a track
 * near the end of the list requests the next page. Subclasses decide through isPlayIntercepted,
 * isPlaybackAllowed, isCodeHandled and onPlaylistLoaded whether an action goes ahead and how new
 * pages are applied. Left and right keys on the focused seek bar jump three seconds while playback
 * is paused, and a Handler-driven repeater resumes playback once the position settles. The sleep
 * button either locks the device through device admin after a five-second countdown or flips the
 * backlight, and the centre key turns a dark backlight back on.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.receiver.EventKeyReceiver;
import com.jaltalor.app.smarttv.ui.widget.dialog.AlbumListDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.ConfirmDialog;
import com.jaltalor.app.smarttv.ui.widget.seekbar.IndicatorSeekBar;
import com.jaltalor.app.smarttv.ui.widget.seekbar.SeekChangeListener;
import com.jaltalor.app.smarttv.ui.widget.seekbar.SeekParams;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ScreenOffAdminReceiver;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.player.PlayerCallbackAdapter;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Generic over the subclass's data-binding type. The class itself finds its controls by id through
 * PlayerViews and is the focus listener for each of them, swapping icons in onFocusChange.
 */
public abstract class BasePlayerActivity<SV extends ViewDataBinding> extends BaseActivity<SV> implements View.OnFocusChangeListener {

    /**
     * The player is a process-wide singleton that this activity only borrows. The listener added
     * in initViews must be removed in onDestroy, or callbacks keep reaching a finished activity.
     */
    protected LocalPlayer player = LocalPlayer.getInstance();
    /**
     * Last track seen by onTrackChanged. Comparing ids against it lets a repeated callback for the
     * same track keep the progress display instead of zeroing it.
     */
    private Playable currentPlayable;
    /**
     * Registered for the close-system-dialogs broadcast in initData and unregistered in onDestroy,
     * so those two calls must stay paired.
     */
    private EventKeyReceiver closeDialogReceiver = new EventKeyReceiver();
    /**
     * One adapter carries every player event into the views. Play and pause swap the icon and the
     * screen-on state, and refresh an open playlist dialog so its highlighted row follows the
     * player.
     */
    private PlayerCallbackAdapter playerCallback = new PlayerCallbackAdapter(new PlayerCallbackAdapter.PlaybackCallback() {

        @Override
        public void onPlaying() {
            views.bufferingBar.setVisibility(View.INVISIBLE);
            views.playStateButton.setVisibility(View.VISIBLE);
            updatePlayIcon(false);
            keepScreenOn();
            if (playlistDialog != null && playlistDialog.isShowing()) {
                playlistDialog.notifyAdapterChanged();
            }
        }

        @Override
        public void onPaused() {
            views.bufferingBar.setVisibility(View.INVISIBLE);
            views.playStateButton.setVisibility(View.VISIBLE);
            updatePlayIcon(true);
            allowScreenOff();
            if (playlistDialog != null && playlistDialog.isShowing()) {
                playlistDialog.notifyAdapterChanged();
            }
        }
    }) {
        @Override
        public void onTrackChanged(Playable playable, boolean autoPlay) {
            // The spinner stays up until a playing callback arrives, or until the first progress
            // tick after enableProgressUpdates.
            views.bufferingBar.setVisibility(View.VISIBLE);
            views.playStateButton.setVisibility(View.INVISIBLE);
            // The adapter's own track handling runs only when the subclass reports the current
            // index as intercepted.
            if (isPlayIntercepted(player.getCurrentIndex())) {
                super.onTrackChanged(playable, autoPlay);
            }
            // Progress and total text are zeroed only when the id differs from the last track, or
            // on the first callback while currentPlayable is still null.
            if (currentPlayable == null || !currentPlayable.getId().equals(playable.getId())) {
                views.seekBar.setProgress(0.0F);
                views.progressText.setText(CommonUtils.formatDuration(0));
                views.totalText.setText(CommonUtils.formatDuration(0));
            }
            currentPlayable = playable;
            if (playlistDialog != null && playlistDialog.isShowing()) {
                playlistDialog.notifyAdapterChanged();
            }
            // Preloading example: with 20 items, i becomes 19. Index 18 or 19 then gives position
            // + 1 >= 19 and requests the next page; index 17 does not.
            int position = player.getCurrentIndex();
            int i = player.getPlaylistSize();
            if (i > 0) {
                i--;
                if (position + 1 >= i) {
                    loadNextPlaylistPage();
                }
            }
        }

        @Override
        public void onTrackProgress(int duration, int position) {
            super.onTrackProgress(duration, position);
            // Until a subclass calls enableProgressUpdates, ticks reach only the adapter and the
            // views stay untouched.
            if (!ready) return;
            // The first tick after a track change replaces the spinner with the play button. It
            // picks the unselected icon even if the button has focus, until the next focus change
            // or state callback.
            if (views.bufferingBar.getVisibility() == View.VISIBLE) {
                views.bufferingBar.setVisibility(View.INVISIBLE);
                views.playStateButton.setVisibility(View.VISIBLE);
                views.playStateButton.setImageResource(player.isPlaying() ? R.mipmap.smarttv_fm_icon_pause_unselected : R.mipmap.smarttv_fm_icon_play_unselected);
            }
            long totalTime = player.getDuration();
            updateProgress(position, totalTime);
        }
    };
    /**
     * Set by enableProgressUpdates and never reset here, so once enabled, progress display stays
     * on for the rest of the activity.
     */
    private boolean ready = false;
    private PlayerViews views;
    /**
     * True from a seek key press on the focused bar until either a late key-up or SeekRepeater
     * finding the position unchanged. Read by onKeyUp and by the repeater.
     */
    private boolean seeking;
    /**
     * Taken from the player in initPlaylistLoader and possibly null, so each use here checks it
     * first.
     */
    protected PlaylistLoader playlistLoader;
    /**
     * A single listener serves every control, testing the clicked view against each one in turn.
     * The trace event is sent before any check that may stop the action.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == views.playListButton){
                showPlaylistDialog();
            }
            if (view == views.playStateButton) {
                //播放暂停
                TraceReporter.trackEvent(TraceEvent.PLAYER_TOGGLE, null);
                // Each action checks the index it would play: the current one for toggle, current
                // + 1 for next, current - 1 for previous.
                if (isPlayIntercepted(player.getCurrentIndex())) {
                    return;
                }
                if (!isPlaybackAllowed()) {
                    return;
                }
                player.togglePlay();
            }
            if (view == views.nextButton) {
                //下一首
                TraceReporter.trackEvent(TraceEvent.PLAYER_NEXT, null);
                if (isPlayIntercepted(player.getCurrentIndex() + 1)) {
                    return;
                }
                if (!isPlaybackAllowed()) {
                    return;
                }
                // onNextClick hides the spinner again on each of its early returns, so the play
                // button comes back when no track change follows.
                showBuffering();
                onNextClick();
            }

            if (view == views.prevButton) {
                //上一首
                TraceReporter.trackEvent(TraceEvent.PLAYER_PRE, null);
                int index = player.getCurrentIndex();
                Log.d("BasePlayerActivity", "onPreClick: " + index);
                // Stopping at index 0 before the intercept check keeps index - 1 from reaching -1.
                if (index == 0) {
                    ToastUtils.showToast(R.string.alread_first);
                    return;
                }
                if (isPlayIntercepted(index - 1)) {
                    return;
                }
                if (!isPlaybackAllowed()) {
                    return;
                }
                showBuffering();
                onPrevClick();
            }
            if (view == views.sleepyButton) {//定时锁屏
                TraceReporter.trackEvent(TraceEvent.PLAYER_SLEEPY, null);
                onSleepClick();
            }

        }
    };
    /**
     * Cleared only when starting the device-admin request fails. From then on
     * toggleBacklightOrLock takes the backlight path, even if devicePolicyManager is set.
     */
    private boolean canLockScreen = true;
    private com.ralsadex.tvmanager.TvManager backlightManager;
    private boolean lightOn = true; // the screen is lit when the player opens
    /**
     * Seconds left in the lock dialog. It is decremented on the Timer thread and read on the UI
     * thread when the title is refreshed.
     */
    private int countdown;
    private ConfirmDialog sleepDialog;
    /**
     * Timer of the running countdown. Each showLockCountdown call replaces it, and it is cancelled
     * on destroy and by both dialog buttons.
     */
    private Timer lockTimer;
    /**
     * Guards subscribeMessages so a second initData call does not add duplicate subscriptions.
     */
    private boolean messagesSubscribed;
    /**
     * Fetched on each sleep click. It stays null until the sleep button is pressed, and while it
     * is null toggleBacklightOrLock uses the backlight path.
     */
    private DevicePolicyManager devicePolicyManager;
    private com.ralsadex.client.core.TvClient ledController;
    private AlbumListDialog playlistDialog;
    /**
     * Wall-clock time of the last accepted next press, used by onNextClick to drop repeats within
     * 500 ms.
     */
    private long lastNextClickTime = 0;

    @Override
    protected void initViews() {
        views = new PlayerViews(this);
        // Only the playlist button is treated as optional in the layout; the other controls are
        // used without null checks.
        if (views.playListButton != null) {
            views.playListButton.setOnClickListener(clickListener);
            views.playListButton.setOnFocusChangeListener(this);
        }
        views.sleepyButton.setOnClickListener(clickListener);
        views.nextButton.setOnClickListener(clickListener);
        views.playStateButton.setOnClickListener(clickListener);
        views.prevButton.setOnClickListener(clickListener);
        views.seekBar.setOnSeekChangeListener(seekListener);
        views.nextButton.setOnFocusChangeListener(this);
        views.playStateButton.setOnFocusChangeListener(this);
        views.prevButton.setOnFocusChangeListener(this);
        views.seekBar.setOnFocusChangeListener(this);
        player.addListener(playerCallback);
        initPlaylistLoader();
        currentPlayable = player.getCurrentPlayable();
        // An empty playlist means nothing is loaded yet, so the spinner shows until a playing or
        // progress callback hides it.
        if (player.getPlaylistSize() > 0) {
            views.bufferingBar.setVisibility(View.INVISIBLE);
            views.playStateButton.setVisibility(View.VISIBLE);
        } else {
            views.bufferingBar.setVisibility(View.VISIBLE);
            views.playStateButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Position 0 opens the playlist through the same click path as the button, tracing included;
     * any other position closes it.
     */
    protected void onPlaylistAction(int position) {
        if (position == 0) {
            views.playListButton.performClick();
        } else {
            dismissPlaylistDialog();
        }
    }

    /**
     * Without a loader from the player, paging is off: hasPrevPlaylistPage and hasNextPlaylistPage
     * report false and both load methods do nothing.
     */
    protected void initPlaylistLoader() {
        playlistLoader = player.getPlaylistLoader();
        if (playlistLoader == null) {
            return;
        }
        playlistLoader.setCallback(new PlaylistLoader.PageCallback() {
            @Override
            public void onLoadSuccess(int page, List<Playable> playlist) {
                List<Playable> oldPlayables = player.getPlaylist();
                // An empty old or new list skips the hook, so onPlaylistLoaded is reached here
                // only with two non-empty lists.
                if (CommonUtils.isEmpty(oldPlayables) || CommonUtils.isEmpty(playlist)) {
                    return;
                }
                try {
                    // Only the first items' ids are compared. Any exception here, such as a null
                    // id, is printed and the page is dropped.
                    final boolean samePlaylist = oldPlayables.get(0).getId().equals(playlist.get(0).getId());
                    onPlaylistLoaded(samePlaylist, page, playlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailure() {
                // Failures carry no message, so subclasses receive an empty string.
                showLoadError("");
            }
        });
    }

    protected abstract void showLoadError(String msg);

    protected boolean hasPrevPlaylistPage() {
        return playlistLoader != null && playlistLoader.hasPreviousPage();
    }

    protected boolean hasNextPlaylistPage() {
        return playlistLoader != null && playlistLoader.hasNextPage();
    }

    protected void loadNextPlaylistPage() {
        // Playlists of type 14 are not paged from here in either direction.
        if (player.getPlaylistType() == 14) {
            return;
        }
        if (playlistLoader != null && playlistLoader.hasNextPage()) {
            playlistLoader.loadNextPage();
        }
    }

    protected void loadPrevPlaylistPage() {
        if (player.getPlaylistType() == 14) {
            return;
        }
        if (playlistLoader != null && playlistLoader.hasPreviousPage()) {
            playlistLoader.loadPreviousPage();
        }
    }

    /**
     * @param samePlaylist 新列表首项与当前列表首项是否相同
     */
    protected abstract void onPlaylistLoaded(boolean samePlaylist, int page, List<Playable> playlist);

    @Override
    protected void initData() {
        // The icon starts from the player's current state, since the activity may open while a
        // track is already playing.
        updatePlayIcon(!player.isPlaying());
        subscribeMessages();
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        // Screen-on follows visibility as well as playback. Resume keeps the screen on and pause
        // allows it off, the same pair onPlaying and onPaused use.
        super.onResume();
        TraceReporter.trackPageView(TracePage.PLAYER);
        keepScreenOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.PLAYER);
        allowScreenOff();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops a pending lock from firing after the activity is gone.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        player.removeListener(playerCallback);
        unregisterReceiver(closeDialogReceiver);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == views.seekBar) {
            if (hasFocus) {
                views.seekBar.setSelectedState(true);
            } else {
                views.seekBar.setSelectedState(false);
            }
        } else if (v == views.playListButton) {
            if (hasFocus) {
                views.playListButton.setImageResource(R.mipmap.smarttv_fm_icon_liebiao);
            } else {
                views.playListButton.setImageResource(R.mipmap.smarttv_fm_icon_liebiao_unselected);
            }
        } else if (v == views.prevButton) {
            if (hasFocus) {
                views.prevButton.setImageResource(R.mipmap.smarttv_fm_icon_prev);
            } else {
                views.prevButton.setImageResource(R.mipmap.smarttv_fm_icon_prev_unselected);
            }
        } else if (v == views.playStateButton) {
            if (hasFocus) {
                if (player.isPlaying()) {
                    views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_pause);
                } else {
                    views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_play);
                }
            } else {
                if (player.isPlaying()) {
                    views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_pause_unselected);
                } else {
                    views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_play_unselected);
                }
            }
        } else if (v == views.nextButton) {
            if (hasFocus) {
                views.nextButton.setImageResource(R.mipmap.smarttv_fm_icon_next);
            } else {
                views.nextButton.setImageResource(R.mipmap.smarttv_fm_icon_next_unselected);
            }
        }

    }

    protected void showPlayingIcon() {
        updatePlayIcon(false);
    }

    /**
     * totalTime is in milliseconds. Example: totalTime 245000 sets max 245 and a total text built
     * from 245, and position 60 then fills about a quarter of the bar.
     */
    protected void updateProgress(int position, long totalTime) {
        views.seekBar.setMax((int) totalTime / 1000);
        views.totalText.setText(CommonUtils.formatDuration((int) (totalTime / 1000L)));
        views.seekBar.setProgress(position);
        views.progressText.setText(CommonUtils.formatDuration(position));
    }

    /**
     * showBuffering and hideBuffering swap the spinner and the play button in the same slot; after
     * either call exactly one of them is visible.
     */
    protected void showBuffering() {
        views.bufferingBar.setVisibility(View.VISIBLE);
        views.playStateButton.setVisibility(View.INVISIBLE);
    }

    protected void hideBuffering() {
        views.bufferingBar.setVisibility(View.INVISIBLE);
        views.playStateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Progress ticks that arrive before this call are ignored by the views.
     */
    protected void enableProgressUpdates() {
        ready = true;
    }

    /**
     * Only playlists of type 14 can block. An index outside the list is not blocked here, and a
     * blocked item of type 4104 shows a toast as a side effect of the check.
     */
    protected boolean shouldBlockPlay(int position) {
        int playListKind = player.getPlaylistType();
        if (playListKind != 14) {
            return false;
        }
        if (position < 0 || position >= player.getPlaylistSize()) {
            // error position
            return false;
        }
        Playable playable = player.getPlaylist().get(position);
        if (playable.getType() == 4104) {
            // 广播试听节目：不允许播放
            ToastUtils.showToast(getString(R.string.text_play_radio_trailer_program_tip));
            return true;
        }
        return false;
    }

    /**
     * Subclass veto for playing a given index. The next button passes current + 1, which can equal
     * the playlist size.
     */
    public abstract boolean isPlayIntercepted(int position);

    /**
     * Two bus topics are handled on the main thread, and their errors are ignored. Topic 8 only
     * calls the onSubscribedMessage hook, while topic 10's code is used as a list position.
     */
    private void subscribeMessages() {
        if (messagesSubscribed) {
            return;
        }
        messagesSubscribed = true;
        addSubscription(EventBus.getDefault().toObservable(8, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {

                    @Override
                    public void onNext(Object o) {
                        onMessage((RxMessage) o);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    public void onMessage(RxMessage message) {
                        onSubscribedMessage();
                    }
                }));
        addSubscription(EventBus.getDefault().toObservable(10, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {

                    @Override
                    public void onNext(Object o) {
                        onMessage((RxMessage) o);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    public void onMessage(RxMessage message) {
                        // The subclass gets first claim on the code. Otherwise it goes to the
                        // playlist dialog as a row to select, and it is dropped if the dialog was
                        // never built.
                        if (!isCodeHandled(message.getCode())) {
                            if (playlistDialog != null) {
                                playlistDialog.selectPosition(message.getCode());
                            }
                        }
                    }
                }));
    }

    /**
     * Empty hook for topic 8 messages; the message itself is not passed on.
     */
    protected void onSubscribedMessage() {

    }

    /**
     * Returning true consumes a topic 10 code and keeps it from moving the playlist selection.
     */
    public abstract boolean isCodeHandled(int code);

    /**
     * The default lets every action through. The toggle, next and previous buttons and the seek
     * keys all consult it, but a playlist item click does not.
     */
    protected boolean isPlaybackAllowed() {
        return true;
    }

    /**
     * Field initializers call the enclosing activity's findViewById when the object is built, so
     * it must be created after the layout is inflated. A view absent from the layout leaves its
     * field null.
     */
    public class PlayerViews {
        public ImageView playListButton = (ImageView) findViewById(R.id.play_list);
        public TextView sleepyButton = (TextView) findViewById(R.id.play_sleepy);
        public ImageView nextButton = (ImageView) findViewById(R.id.play_next);
        public ImageView playStateButton = (ImageView) findViewById(R.id.playState);
        public ImageView prevButton = (ImageView) findViewById(R.id.play_pre);
        public IndicatorSeekBar seekBar = (IndicatorSeekBar) findViewById(R.id.seekbar);
        public TextView progressText = (TextView) findViewById(R.id.tv_progress);
        public TextView totalText = (TextView) findViewById(R.id.tv_total);
        public ProgressBar bufferingBar = (ProgressBar) findViewById(R.id.pb_buffering);

        PlayerViews(Activity activity) {
        }
    }

    /**
     * A negative index stands for the player's current index, so passing -1 scrolls the list to
     * the playing item.
     */
    protected void selectItem(TvRecyclerView view, int index) {
        if (view == null) {
            return;
        }
        if (index < 0) {
            index = player.getCurrentIndex();
        }
        view.setSelection(index);
    }

    /**
     * paused true shows the play image and false shows the pause image, each in its focused or
     * unselected form according to current focus.
     */
    private void updatePlayIcon(boolean paused) {
        if (paused) {
            if (views.playStateButton.hasFocus()) {
                views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_play);
            } else {
                views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_play_unselected);
            }
        } else {
            if (views.playStateButton.hasFocus()) {
                views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_pause);
            } else {
                views.playStateButton.setImageResource(R.mipmap.smarttv_fm_icon_pause_unselected);
            }
        }
    }

    /**
     * Clears only the bar and the elapsed text. Max and total text keep the previous track's
     * values until the next updateProgress.
     */
    protected void resetProgress() {
        views.seekBar.setProgress(0.0F);
        views.progressText.setText("00:00");
    }

    /**
     * With a policy manager, an active admin goes to the countdown and an inactive one to the
     * admin request. Without one, the backlight path is tried.
     */
    private void onSleepClick() {
        ComponentName adminReceiver = new ComponentName(this, ScreenOffAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager != null) {
            //true为激活设备（设备生效）
            boolean isActive = devicePolicyManager.isAdminActive(adminReceiver);
            if (isActive) {
                showLockCountdown();
            } else {//设备失效
                requestDeviceAdmin(adminReceiver);
            }
        } else {
            checkLightAndLock();
        }

    }

    /**
     * Binds the backlight manager and LED client used by toggleBacklightOrLock, and syncs lightOn
     * with the real backlight. If the backlight is already off, it toggles at once instead of
     * counting down. Any exception is logged and the click ends silently.
     */
    private void checkLightAndLock() {
        try {
            backlightManager = com.ralsadex.tvmanager.TvManager.getInstance(this);
            ledController = com.ralsadex.tvmanager.TvSession.getInstance().getClient();
            lightOn = backlightManager.getPowerBacklight();
            if (!lightOn) {
                Logger.i("isLight------------------" + lightOn);
                toggleBacklightOrLock();
            } else {
                showLockCountdown();
            }
        } catch (Exception e) {
            Logger.i(e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Device-admin lock comes first when a policy manager exists and locking was not ruled out.
     * Otherwise the backlight is flipped and lightOn tracks it, and the LED client is given
     * breathing when the light goes off and off when it comes back. With neither available, a
     * toast is shown.
     */
    private void toggleBacklightOrLock() {
        if (devicePolicyManager != null && canLockScreen) {
            devicePolicyManager.lockNow();
        } else {
            if (null != backlightManager && null != ledController) {
                if (lightOn) {
                    lightOn = false;
                    Logger.d("setPowerBacklight false ");
                    backlightManager.setPowerBacklight(false);
                    ledController.getProperty("sita.bootup.led.work.without.store", "breathing");
                } else {
                    lightOn = true;
                    Logger.d("setPowerBacklight true ");
                    backlightManager.setPowerBacklight(true);
                    ledController.getProperty("sita.bootup.led.work.without.store", "off");

                }
            } else {
                ToastUtils.showToast("无法获取设备管理器权限");
            }

        }
    }

    /**
     * 激活设备（设备生效）
     */
    public void requestDeviceAdmin(ComponentName adminReceiver) {
        try {
            Intent intent = new Intent();
            intent.setAction(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "开启后就可以使用熄屏功能了...");
            startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
            canLockScreen = false;
            checkLightAndLock();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!lightOn) {
                toggleBacklightOrLock();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The spinner shown by the click handler is left for the track callbacks to hide.
     */
    protected void onPrevClick() {
        player.playPrevious();
    }

    /**
     * Debounce example: an accepted press at 10000 ms stores that time, and a press at 10300 ms
     * gives 300 < 500, so it only hides the spinner. Rejected presses do not move the stored time,
     * so a press at 10600 ms is accepted.
     */
    protected void onNextClick() {
        long now = System.currentTimeMillis();
        if (now - lastNextClickTime < 500) {
            hideBuffering();
            return;
        }
        lastNextClickTime = now;
        int index = player.getCurrentIndex();
        Log.d("BasePlayerActivity", "onNextClick: " + index);
        // At the last index, or with an empty list where size - 1 is -1, there is no next track.
        // Type 12 asks the loader for another page and type 14 reports the end. In each case the
        // spinner is hidden and nothing plays.
        if (index >= player.getPlaylistSize() - 1) {
            //是否是私人FM列表
            if (player.getPlaylistType() == 12) {
                if (playlistLoader != null) {
                    playlistLoader.loadNextPage();
                }
                ToastUtils.showToast("正在加载...");
            }
            if (player.getPlaylistType() == 14) {
                ToastUtils.showToast("到底啦~");
            }
            hideBuffering();
            return;
        }
        player.playNext();
    }

    /**
     * The dialog is built once and reused. Each call cancels the previous Timer and starts a new
     * one, held in lockTimer, so Cancel stops the running countdown.
     */
    private void showLockCountdown() {
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        final Timer timer = new Timer();
        lockTimer = timer;
        if (sleepDialog == null) {
            sleepDialog = new ConfirmDialog(this);
            sleepDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    if (sleepDialog.isShowing()) {
                        sleepDialog.dismiss();
                    }
                    lockTimer.cancel();
                }

                @Override
                public void onConfirm() {
                    toggleBacklightOrLock();
                    if (sleepDialog.isShowing()) {
                        sleepDialog.dismiss();
                    }
                    lockTimer.cancel();
                }
            });
        }
        // The title starts at 5 and the Timer first fires after one second, so the ticks show 4,
        // 3, 2, 1 and 0. The fifth tick, five seconds in, locks or flips the backlight and closes
        // the dialog.
        countdown = 5;
        sleepDialog.setButtonTexts(getResources().getString(R.string.cancel_lock), getResources().getString(R.string.lock_now));
        sleepDialog.setTitle(String.format(getResources().getString(R.string.count_down_time), 5));
        timer.schedule(new TimerTask() {
            public void run() {
                countdown--;
                if (countdown == 0) {
                    // Cancelling from inside the task stops further ticks. UI work is posted with
                    // runOnUiThread because a TimerTask runs on the Timer's own thread.
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toggleBacklightOrLock();
                            if (sleepDialog.isShowing()) {
                                sleepDialog.dismiss();
                            }
                        }
                    });
                }
                // display countdown
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sleepDialog.setTitle(String.format(getResources().getString(R.string.count_down_time), countdown));
                    }
                });
            }

        }, 1000, 1000);
        sleepDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right act as seek keys only while the seek bar has focus. Otherwise, or with no
        // current track, the key goes to default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (views.seekBar.hasFocus()) {
                    if (!isPlaybackAllowed()) {
                        return true;
                    }
                    if (isPlayIntercepted(player.getCurrentIndex())) {
                        return true;
                    }
                    if (player.getCurrentPlayable() == null) {
                        break;
                    }
                    // Each press or auto-repeat moves 3000 ms, clamped by seekBy, and pauses
                    // playback so the position changes only through seeks. SeekRepeater resumes
                    // play once a check finds the position unchanged since the previous one.
                    seekBy(3000);
                    lastKeyTime = System.currentTimeMillis();
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    updateSeekState();
                    seeking = true;
                    // Only one repeater is posted at a time. It clears seekRunnable when it
                    // resumes playback, so the next press starts a new one.
                    if (seekRunnable == null) {
                        seekRunnable = new SeekRepeater();
                        handler.postDelayed(seekRunnable, 300);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (views.seekBar.hasFocus()) {
                    if (!isPlaybackAllowed()) {
                        return true;
                    }
                    if (isPlayIntercepted(player.getCurrentIndex())) {
                        return true;
                    }
                    if (player.getCurrentPlayable() == null) {
                        break;
                    }
                    seekBy(-3000);
                    lastKeyTime = System.currentTimeMillis();
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    updateSeekState();
                    seeking = true;
                    if (seekRunnable == null) {
                        seekRunnable = new SeekRepeater();
                        handler.postDelayed(seekRunnable, 300);
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up within 1000 ms of the last seek key-down is consumed with seeking left true, so
        // the repeater can still resume playback. A later key-up ends seeking and pauses.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (seeking && views.seekBar.hasFocus()) {
                    long now = System.currentTimeMillis();
                    if (now - lastKeyTime < 1000) {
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

    /**
     * Clamped to the track. Example: position 2000 with offset -3000 gives 0; position 178000 with
     * +3000 on a 180000 ms track gives 180000.
     */
    private void seekBy(int offset) {
        player.seekTo(Math.min(Math.max(player.getCurrentPosition() + offset, 0), player.getDuration()));
    }

    /**
     * Reads the position straight from the player right after seekBy, so the bar moves at once
     * instead of waiting for the next progress tick. The position is divided by 1000 like the
     * duration, so both are in milliseconds.
     */
    private void updateSeekState() {
        long totalTime = LocalPlayer.getInstance().getDuration();
        views.seekBar.setMax((int) totalTime / 1000);
        views.seekBar.setProgress(LocalPlayer.getInstance().getCurrentPosition() / 1000);
        views.progressText.setText(CommonUtils.formatDuration(LocalPlayer.getInstance().getCurrentPosition() / 1000));
        views.totalText.setText(CommonUtils.formatDuration((int) (totalTime / 1000L)));
    }

    /**
     * The dialog is created once and reused, reloading its list on later opens. The trace origin
     * depends only on whether the playlist type is 12.
     */
    private void showPlaylistDialog() {
        String origin = LocalPlayer.getInstance().getPlaylistType() == 12 ? "私人FM" : "广播";
        TraceReporter.trackEvent(TraceEvent.PLAYER_LIST, null, Pair.create("origin", origin));
        if (playlistDialog != null) {
            playlistDialog.reloadPlaylist();
        } else {
            playlistDialog = new AlbumListDialog(this);
            playlistDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            playlistDialog.setCanceledOnTouchOutside(true);
            playlistDialog.setItemListener(new AlbumListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Without a network the item is not played and the dialog stays open.
                    if (!NetworkUtils.isConnected(BasePlayerActivity.this)) {
                        ToastUtils.showToast(BasePlayerActivity.this.getResources().getString(R.string.check_net));
                        XyOsPlayImpl.sendNetworkError();
                        return;
                    }
                    Playable p = player.getPlaylist().get(position);
                    TraceParams params = new TraceParams()
                            .addParam("origin", p.getAlbumId())
                            .addParam("id", p.getId())
                            .addParam("title", p.getTitle());
                    TraceReporter.trackEvent(TraceEvent.PLAYER_LIST_ITEM, null, params.toPairArray());
                    // The trace is sent before shouldBlockPlay, so refused items are still
                    // recorded.
                    if (shouldBlockPlay(position)) {
                        return;
                    }
                    player.playAt(position);
                    dismissPlaylistDialog();
                }
            });
        }
        playlistDialog.show();
    }

    /**
     * Skips a hidden dialog; showPlaylistDialog reloads the list on its next open anyway.
     */
    public void refreshPlaylistDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.reloadPlaylist();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open playlist dialog and only then leaves the activity.
        if (dismissPlaylistDialog()) {
            return;
        }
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
     * Pending SeekRepeater, or null when none is scheduled; onKeyDown checks for null to decide
     * whether to post one.
     */
    private SeekRepeater seekRunnable;
    private long lastKeyTime = 0;
    /**
     * Built while the activity is constructed on the main thread, so repeater runs and their
     * player calls happen there.
     */
    private Handler handler = new Handler();
    /**
     * Player position in milliseconds at the repeater's previous run.
     */
    private long lastPosition = 0;

    /**
     * Polls every 300 ms. While seeking is false it only reschedules itself. While seeking, an
     * unchanged position means the key repeats have stopped: it clears every callback on the
     * handler, ends seeking, resumes playback and drops itself.
     */
    class SeekRepeater implements Runnable {

        @Override
        public void run() {
            if (!seeking) {
                handler.postDelayed(this, 300);
                return;
            }
            long currentPosition = player.getCurrentPosition();
            long delta = currentPosition - lastPosition;
            if (delta == 0) {
                handler.removeCallbacksAndMessages(null);
                seeking = false;
                player.play();
                seekRunnable = null;
            } else {
                handler.postDelayed(this, 300);
            }
            lastPosition = player.getCurrentPosition();
        }
    }

    /**
     * Bar progress is in seconds, so releasing a drag at 90 seeks to 90000 ms. Only the release of
     * a drag seeks.
     */
    SeekChangeListener seekListener = new SeekChangeListener() {
        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            int seekToPos = indicatorSeekBar.getProgress() * 1000;
            player.seekTo(seekToPos);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

        }

        @Override
        public void onSeeking(SeekParams seekParams) {
        }
    };
}
