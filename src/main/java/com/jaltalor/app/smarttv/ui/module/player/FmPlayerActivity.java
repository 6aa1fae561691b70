/*
 * Plays a radio station's programme schedule. initData reads the station from the intent. It then
 * either resumes the player if it already holds this station, or asks RadioViewModel for the
 * schedule; the schedule observer turns the result into a playlist through playSchedule. While a
 * live programme is current, updateProgress shows that programme's own elapsed and total time and
 * locks the seek bar. Once the programme's end time passes, updateProgress rewrites the entry as a
 * history stream and reloads it. A RadioFragment fills the content area, playlist commands from
 * the event bus reach onPlaylistAction, and a new intent runs the whole setup again.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import android.app.Activity;
import androidx.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.PlayerControlBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.radio.RadioProgramResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.net.radio.RadioViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.player.fragment.RadioFragment;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.TimeFormatter;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.RadioPlayableConverter;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * FM模式播放器
 */
public class FmPlayerActivity extends BasePlayerActivity<PlayerControlBinding> {
    /**
     * Station read from the "arg.radio" extra on each initData; null when the extra is absent, in
     * which case no schedule is loaded.
     */
    private RadioResult.Radio radio;
    /**
     * Replaced on each initData; the previous instance's observers are removed first, so only one
     * schedule observer can call playSchedule.
     */
    private RadioViewModel radioViewModel;
    /**
     * Set on the first subscribeMessages call and never cleared, so later calls return early.
     */
    private boolean messagesSubscribed;

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activcity_music_play;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // replace rather than add, so a rerun from onNewIntent swaps in a fresh RadioFragment
        // instead of stacking a second one; commitAllowingStateLoss lets the commit go through
        // even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content_container, RadioFragment.newInstance())
                .commitAllowingStateLoss();
        subscribeMessages();
    }

    @Override
    protected void initData() {
        super.initData();

        radio = (RadioResult.Radio) getIntent().getSerializableExtra("arg.radio");
        if (radioViewModel != null) {
            // Without this, a rerun from onNewIntent would leave the old view model's observer
            // attached to this activity alongside the new one.
            radioViewModel.getSchedules2().removeObservers(this);
        }
        radioViewModel = new RadioViewModel(getApplication());
        // Null and error results are dropped; only a successful schedule list reaches
        // playSchedule.
        radioViewModel.getSchedules2().observe(this, new Observer<Result<List<RadioProgramResult.RadioSchedule>>>() {
            @Override
            public void onChanged(@Nullable Result<List<RadioProgramResult.RadioSchedule>> listResult) {
                onResult(listResult);
            }

            public void onResult(@Nullable Result<List<RadioProgramResult.RadioSchedule>> listResult) {
                if (listResult != null && !listResult.isError()) {
                    playSchedule(listResult.getData());
                }
            }
        });

        // No station: nothing is loaded, and the progress display just follows whatever the player
        // already holds.
        if (radio == null) {
            enableProgressUpdates();
            return;
        }
        // Resume path: the player already holds a type-14 playlist for this station id and has
        // moved past position 0, so the schedule is not fetched again and playback continues where
        // it is.
        if (PlayerStateHelper.isPlayingType(String.valueOf(radio.getId()), (byte) 14)
                && player.getCurrentPosition() > 0) {// 正在播放 && 刷新进度
            enableProgressUpdates();
            if (!player.isPlaying()) {
                player.play();
            }
        } else {
            // Offline: a toast and a network error report to XyOsPlayImpl, and the player is left
            // untouched. Online: the schedule request's result arrives at the observer above.
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
            if (!networkAvailable) {
                ToastUtils.showToast(getResources().getString(R.string.check_net));
                XyOsPlayImpl.sendNetworkError();
            } else {
                radioViewModel.loadSchedules(radio.getId());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before the reruns so that initData's getIntent reads the new "arg.radio"
        // extra rather than the one the activity was started with.
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));

        // Runs the whole setup again for the new radio, including the fragment replacement. The
        // bus subscription is made only once.
        initViews();
        initData();
        dismissPlaylistDialog();
    }

    private void subscribeMessages() {
        if (messagesSubscribed) {
            return;
        }
        messagesSubscribed = true;
        // Bus messages of type 12 are forwarded by their code to the base class's
        // onPlaylistAction; errors on the stream are ignored.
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
    public boolean isCodeHandled(int code) {
        return false;
    }

    @Override
    protected void onPlaylistLoaded(boolean immediately, int index, List<Playable> playables) {
    }

    @Override
    public boolean isPlayIntercepted(int trackIndex) {
        // Reports a play request as intercepted only when offline, after a network error report
        // and a toast; with a network the play goes on.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!networkAvailable) {
            XyOsPlayImpl.sendNetworkError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
            return true;
        }
        return false;
    }

    @Override
    protected void onNextClick() {
        // A following index that the trailer check blocks stops here; otherwise the base class
        // moves to the next track.
        int playIndex = player.getCurrentIndex() + 1;
        if (shouldBlockPlay(playIndex)) {//优先播放后一个
            return;
        }
        super.onNextClick();
    }

    @Override
    protected void updateProgress(int position, long duration) {
        Playable playable = player.getCurrentPlayable();
        // Only entries of a type-14 playlist get the programme clock; any other playlist uses the
        // base class's position and duration.
        if (playable != null && player.getPlaylistType() == 14) {
            long startTime = playable.getExtraLong("key.play.radio.startTime");
            long endTime = playable.getExtraLong("key.play.radio.endTime");
            long curTimeMillis = System.currentTimeMillis();

            // An ended live programme is switched to its history stream and reloaded, so no
            // progress is drawn on this call.
            if (switchToHistory(playable, startTime, endTime)) return;
            // Outside the programme's start and end window, for example a programme that has ended
            // or not yet begun, the bar is seekable and shows the player's own position.
            if (curTimeMillis <= startTime || curTimeMillis >= endTime) {
                binding.seekbar.setEnabled(true);
                binding.seekbar.setFocusable(true);
                binding.seekbar.setFocusableInTouchMode(true);
                super.updateProgress(position, duration);
                return;
            }

            // 直播中：按节目起止时间显示已播时长和总时长，进度条不可拖动
            int elapsedSeek = (int) ((curTimeMillis - startTime) / 1000);
            int total = (int) ((endTime - startTime) / 1000);
            String currentProgress = TimeFormatter.formatHms(elapsedSeek);
            String totalProgress = TimeFormatter.formatHms(total);
            binding.tvProgress.setText(currentProgress);
            binding.tvTotal.setText(totalProgress);
            binding.seekbar.setMax(total);
            binding.seekbar.setProgress(elapsedSeek);
            binding.seekbar.setEnabled(false);
            binding.seekbar.setFocusable(false);
            binding.seekbar.setFocusableInTouchMode(false);
        } else {
            super.updateProgress(position, duration);
        }
    }

    /**
     * 直播转回看
     */
    private boolean switchToHistory(Playable playable, long startTime, long endTime) {
        // Only an entry still of type 4102 whose end time has passed is switched. The playlist
        // must hold more than one entry and the current index must lie inside it; otherwise false
        // leaves progress handling to updateProgress.
        if (playable.getType() == 4102 && endTime <= System.currentTimeMillis()) {
            int currIndex = player.getCurrentIndex();
            List<Playable> playableList = player.getPlaylist();
            if (currIndex >= playableList.size() || playableList.size() <= 1) {
                return false;
            }
            //切换到回看
            Playable current = playableList.get(currIndex);
            current.setType(4103);
            String format = "http://live.radio-cdn.example/history/%s/64.m3u8?start=%s&end=%s";
            String url = HostSetting.rewrite(String.format(format, current.getAlbumId(), startTime, endTime));
            current.setUrl(url);
            // Handing type 4102 on to the following entry lets the same check switch that entry
            // when its own end time passes.
            if (currIndex < playableList.size() - 1) {
                Playable next = playableList.get(currIndex + 1);
                next.setType(4102);//标记下一个开始直播
            }
            // reloadCurrent makes the player pick up the changed URL of the current entry.
            player.reloadCurrent();
            return true;
        }
        return false;
    }


    /**
     * Builds the playlist from the schedule: one entry made from the station itself when the
     * schedule is empty, otherwise one entry per schedule item. Playback starts at the first entry
     * of type 4102, or at index 0 when no entry has that type.
     */
    private void playSchedule(List<RadioProgramResult.RadioSchedule> scheduleList) {
        enableProgressUpdates();
        List<Playable> playableList = new ArrayList<>();
        int playIndex = 0;
        long currentStartTime = 0;
        boolean isHistory = false;
        if (CommonUtils.isEmpty(scheduleList)) {
            playableList.add(RadioPlayableConverter.convertRadio(radio));
        } else {
            playableList = ListMapper.convertList(
                    new RadioPlayableConverter(radio.getRadioPlayCount()),
                    scheduleList);
        }
        for (int i = 0; i < playableList.size(); i++) {
            Playable playable = playableList.get(i);
            if (playable.getType() != 4102) {
                continue;
            }
            String url = playable.getUrl();
            // A type-4102 entry whose URL contains "history" plays from the programme's start, so
            // after playAt the player seeks forward to the current time.
            if (!TextUtils.isEmpty(url) && url.contains("history")) {
                isHistory = true;
            }
            currentStartTime = playable.getExtraLong("key.play.radio.startTime");
            playIndex = i;
            break;
        }
        Album album = PlayerStateHelper.createAlbum(radio.getId(), radio.getRadioName(), radio.getCoverUrlLarge(), "");
        // The PlayerExtra carries the station id and type 14 that initData and updateProgress
        // later test.
        player.setPlaylist(playableList, new PlayerExtra(album, String.valueOf(radio.getId()), (byte) 14));
        player.playAt(playIndex);
        if (isHistory) {
            // Example: a programme that started 5 minutes ago gives seekTo(300000), the
            // milliseconds elapsed since its start.
            int seekTime = (int) (System.currentTimeMillis() - currentStartTime);
            player.seekTo(seekTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (radioViewModel != null) {
            radioViewModel.getSchedules2().removeObservers(this);
        }
    }

    @Override
    protected void showLoadError(String errorMessage) {
    }

    @Override
    public void onBackPressed() {
        // After the base handling, every player activity in ActivityStack is finished, not only
        // this one.
        super.onBackPressed();
        ActivityStack.getInstance().finishAllPlayerActivities();
    }

    /**
     * Passes the station as the serializable "arg.radio" extra that initData reads.
     */
    public static void start(Activity activity, RadioResult.Radio radio) {
        Intent intent = new Intent(activity, FmPlayerActivity.class);
        intent.putExtra("arg.radio", radio);
        activity.startActivity(intent);
    }

}
