/*
 * Plays a radio station passed in the intent as "arg.radio". If the shared player already holds a
 * non-empty playlist of type 14 for that station, the screen resumes it. Otherwise it asks
 * RadioPlayerViewModel for the station's schedules, and the LiveData observer hands the result to
 * playSchedules, which builds the playlist, sets it with type 14 and starts the first entry of
 * type 4102. While that playlist plays, updateProgress shows wall-clock progress through the
 * current programme, and switchToHistory turns an ended live entry into a replay entry.
 * onNewIntent reruns initViews and initData, so both must tolerate repeated calls.
 */
package com.jaltalor.app.smarttv.ui.activity.player;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.converter.RadioPlayableFactory;
import com.jaltalor.app.smarttv.databinding.SmarttvActivcityMusicPlayBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.radio.RadioProgramResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.player.fragment.RadioFragment;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.CountFormatter;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.viewmodel.radio.RadioPlayerViewModel;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.app.smarttv.ui.base.manager.ActivityManager;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：播放电台</p>
 * 1. 电台播放页<br>
 */
public class FmPlayerActivity extends BasePlayerActivity<SmarttvActivcityMusicPlayBinding> {

    /**
     * Station from the latest intent. When it is null, initData only enables progress updates and
     * never touches the playlist.
     */
    private RadioResult.Radio radio;
    private RadioPlayerViewModel viewModel;
    /**
     * Keeps the event subscription to a single one, since onNewIntent calls initViews again.
     */
    private boolean messagesSubscribed;

    @Override
    protected void initViews() {
        super.initViews();
        // Replace rather than add, so a rerun of initViews leaves exactly one RadioFragment in the
        // container; commitAllowingStateLoss lets the commit go through even after the state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content_container, RadioFragment.newInstance())
                .commitAllowingStateLoss();
        if (!messagesSubscribed) {
            messagesSubscribed = true;
            subscribeMessages();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        radio = (RadioResult.Radio) getIntent().getSerializableExtra("arg.radio");
        // Detaches the previous view model's observer before a new one is created, so an earlier
        // schedules request cannot still start playback after a new intent arrives.
        if (viewModel != null)
            viewModel.getSchedulesLiveData().removeObservers(this);
        viewModel = new RadioPlayerViewModel(getApplication());
        viewModel.getSchedulesLiveData().observe(this, new Observer<Resource<List<RadioProgramResult.RadioSchedule>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<RadioProgramResult.RadioSchedule>> listResource) {
                onSchedulesResult(listResource);
            }

            public void onSchedulesResult(@Nullable Resource<List<RadioProgramResult.RadioSchedule>> listResource) {
                // Null or error results are dropped without feedback, and the player keeps
                // whatever it had.
                if (listResource == null || listResource.isError()) {
                    return;
                }
                playSchedules(listResource.getData());
            }
        });

        if (radio == null) {
            enableProgressUpdates();
            return;
        }

        // Resume path: the station id matches the current playlist of type 14 and that playlist is
        // not empty, so nothing is refetched and play is only called when the player is paused.
        if (PlayerStateHelper.isPlayingType(String.valueOf(radio.getId()),
                (byte) 14) && player.getPlaylistSize() > 0) {
            enableProgressUpdates();
            if (!player.isPlaying())
                player.play();
        } else {
            // Offline with nothing to resume: a toast and a play error are sent and no schedules
            // are requested.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(getResources().getString(R.string.check_net));
                XyOsPlayImpl.sendPlayError();
                return;
            }

            viewModel.loadSchedules(radio.getId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed so that initData, which reads getIntent, sees the new station rather than the one
        // the activity was first started with.
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", ListUtils.toLogString(intent));
        //重新初始化页面
        initViews();
        initData();
        //关闭可能显示的节目列表对话框
        dismissPlaylistDialog();
    }

    private void subscribeMessages() {
        // Messages on event channel 12 are delivered on the main thread and their code is passed
        // to handlePlaylistAction; errors are ignored.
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

    /**
     * Nothing to do here: this screen sets its playlist directly from the schedules in
     * playSchedules.
     */
    @Override
    protected void onPlaylistLoaded(boolean refresh, int num, final List<Playable> playables) {

    }

    @Override
    protected void onPlaylistError(String error) {

    }

    @Override
    public boolean isCodeHandled(int code) {
        return false;
    }


    @Override
    public boolean isIndexBlocked(int index) {
        // Refuses any index while offline, whatever the index is, and also shows a toast and sends
        // a play error.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            XyOsPlayImpl.sendPlayError();
            ToastUtils.show(getResources().getString(R.string.check_net));
            return true;
        }
        return false;
    }

    @Override
    protected void playNext() {
        // The next index (current + 1) is checked first, and super.playNext is skipped when it is
        // blocked.
        if (checkTrailerBlocked(player.getCurrentIndex() + 1))
            return;
        super.playNext();
    }

    @Override
    protected void updateProgress(int position, long duration) {
        Playable playable = player.getCurrentPlayable();
        // No current item, or a playlist that is not type 14, gets the base progress display.
        if (playable == null || player.getPlaylistType() != 14) {
            super.updateProgress(position, duration);
            return;
        }
        //电台
        long startTime = playable.getExtraLong("key.play.radio.startTime");
        long endTime = playable.getExtraLong("key.play.radio.endTime");
        long currentTimeMillis = System.currentTimeMillis();

        // When the current entry was just rebuilt as a replay, this tick ends without touching the
        // bar; later ticks see the new entry.
        if (switchToHistory(playable, startTime, endTime)) {
            return;
        }

        // Live window, with strict bounds. Example: start 10:00:00, end 11:00:00, now 10:15:30
        // gives progress 930 s and duration 3600 s. The bar gets max 3600 and progress 930 and is
        // locked, so there is no seeking inside a live broadcast.
        if (currentTimeMillis > startTime && currentTimeMillis < endTime) {
            int progress = (int) ((currentTimeMillis - startTime) / 1000);
            int duration1 = (int) ((endTime - startTime) / 1000);
            String currentTime = CountFormatter.formatTime(progress);
            String totalTime = CountFormatter.formatTime(duration1);

            binding.tvCurrentTime.setText(currentTime);
            binding.tvTotalTime.setText(totalTime);
            binding.seekBar.setMax(duration1);
            binding.seekBar.setProgress(progress);
            binding.seekBar.setEnabled(false);
            binding.seekBar.setFocusable(false);
            binding.seekBar.setFocusableInTouchMode(false);
        } else {
            // Outside the window (a replay, or times at or beyond the bounds) the bar is unlocked
            // again and the player's own position and duration are shown.
            binding.seekBar.setEnabled(true);
            binding.seekBar.setFocusable(true);
            binding.seekBar.setFocusableInTouchMode(true);
            super.updateProgress(position, duration);
        }

    }

    // 直播节目已结束时，把当前节目切换为回放地址
    private boolean switchToHistory(Playable playable, long startTime, long endTime) {
        // Acts only on an entry of type 4102 whose end time has passed. It returns true after
        // changing the playlist and reloading, and false otherwise.
        if (playable.getType() == 4102
                && endTime <= System.currentTimeMillis()) {
            int trackIndex = player.getCurrentIndex();
            List<Playable> playableList = player.getPlaylist();
            // The playlist must have more than one entry, so the single entry built from the
            // station when no schedules exist is never switched.
            if (trackIndex < playableList.size() && playableList.size() > 1) {
                Playable radioHistoryPlayable = playableList.get(trackIndex);
                // The current entry becomes type 4103 and gets a history URL built from its album
                // id and the programme's start and end milliseconds.
                radioHistoryPlayable.setType(4103);
                radioHistoryPlayable.setUrl(String.format("http://live.media.example/history/%s/64.m3u8?start=%s&end=%s", radioHistoryPlayable.getAlbumId(), startTime, endTime));
                // If a following entry exists it is given type 4102, so later ticks check that
                // entry's end time in the same way.
                if (trackIndex < playableList.size() - 1) {
                    Playable radioRealPlayable = playableList.get(trackIndex + 1);
                    radioRealPlayable.setType(4102);
                }
                player.reloadCurrent();
                return true;
            }
        }
        return false;
    }

    private void playSchedules(List<RadioProgramResult.RadioSchedule> schedules) {
        enableProgressUpdates();
        List<Playable> playableList = new ArrayList<>();
        // A null or empty schedule list falls back to one entry built from the station itself.
        if (ListUtils.isEmpty(schedules)) {
            Playable playable = RadioPlayableFactory.fromRadio(radio);
            playableList.add(playable);
        } else {
            // Each schedule is mapped to a Playable by a factory that is given the station's play
            // count.
            playableList = ListMapper.convertList(new RadioPlayableFactory(radio.getRadioPlayCount()), schedules);
        }

        int index = 0;
        boolean playHistory = false;
        long startTime = 0;
        // Starts from the first entry of type 4102. If there is none, index stays 0, playHistory
        // stays false and no seek follows.
        for (int i = 0; i < playableList.size(); i++) {
            Playable playable = playableList.get(i);
            if (playable.getType() == 4102) {
                String url = playable.getUrl();
                // A URL containing "history" means this entry is a replay, so playback must be
                // moved to the live point.
                playHistory = !TextUtils.isEmpty(url) && url.contains("history");
                startTime = playable.getExtraLong("key.play.radio.startTime");
                index = i;
                break;
            }
        }

        // The PlayerExtra carries the station id and type 14, which is exactly what the resume
        // check in initData matches on a later launch.
        Album album = PlayerStateHelper.createAlbum(radio.getId(), radio.getRadioName(),
                radio.getCoverUrlLarge(), "");
        player.setPlaylist(playableList, new PlayerExtra(album,
                String.valueOf(radio.getId()), (byte) 14));
        player.playAt(index);
        if (playHistory) {
            // The offset is the milliseconds elapsed since the programme started. Example: start
            // 10:00, now 10:20 gives 1 200 000.
            player.seekTo((int) (System.currentTimeMillis() - startTime));
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activcity_music_play;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops schedule results from reaching this destroyed activity.
        if (viewModel != null)
            viewModel.getSchedulesLiveData().removeObservers(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The manager is told the player closed only after the base back handling has run.
        ActivityManager.getInstance().onPlayerClosed();
    }
}
