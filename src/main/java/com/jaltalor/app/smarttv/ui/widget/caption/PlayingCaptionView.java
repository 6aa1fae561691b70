/*
 * A caption bar with a search button, a clock, a user tips view, a VIP badge and a round
 * now-playing view. Base construction inflates the layout and runs initViews, which binds the
 * views, wires clicks and focus, and starts a daemon timer that refreshes the clock on the UI
 * thread. The constructor then registers playerListener on the shared LocalPlayer, so play, pause
 * and track changes drive the now-playing view's cover, animation and visibility. Clicks reach a
 * CaptionActionListener through a one-second debounce, and release detaches from the player and
 * stops the timer.
 */
package com.jaltalor.app.smarttv.ui.widget.caption;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.AnimationPlayingView;
import com.jaltalor.app.smarttv.ui.widget.DrawableLeftCenterButton;
import com.jaltalor.app.smarttv.ui.widget.UserTipsView;
import com.jaltalor.app.smarttv.ui.widget.dialog.AppInfoHelper;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.player.PlayerCallbackAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 显示播放
 */

public class PlayingCaptionView extends BaseCaptionView implements View.OnClickListener {
    private TextView tvCurTime;
    private AnimationPlayingView animationPlayingView;
    /**
     * Created in initViews only while null, and cancelled in release; a cancelled Timer accepts no
     * new tasks.
     */
    private Timer timer;
    private ImageView vipIcon;
    private UserTipsView tipsView;
    private final FocusBorder focusBorder;
    private CaptionActionListener actionListener;
    /**
     * Time of the last click seen while a listener was set, ignored clicks included.
     */
    private long lastClickTime = 0;
    private DrawableLeftCenterButton searchButton;
    private final LocalPlayer player;
    /**
     * initViews has already run inside super. Field initializers, playerListener among them, run
     * after super returns and before this body, so the listener exists when it is registered.
     */
    public PlayingCaptionView(Activity activity, FocusBorder focusBorder) {
        super(activity);
        this.focusBorder = focusBorder;
        player = LocalPlayer.getInstance();
        player.addListener(playerListener);
        // The callback only reports later changes, so playback that is already running when the
        // bar is built is shown here.
        if (player.isPlaying()) {
            animationPlayingView.setVisibility(View.VISIBLE);
            animationPlayingView.startAnimation();
        }
    }

    public interface CaptionActionListener{
        void onSearchClick();
        void onUserCenterClick();
        void onPlayerClick();
    }

    public void setCaptionActionListener(CaptionActionListener listener){
        this.actionListener = listener;
    }

    @Override
    public void initViews(View rootView) {
        searchButton = (DrawableLeftCenterButton) rootView.findViewById(R.id.dlcb_search);
        tvCurTime = (TextView) rootView.findViewById(R.id.tv_cur_time);
        animationPlayingView = (AnimationPlayingView) rootView.findViewById(R.id.animation_playing);
        tipsView = (UserTipsView) rootView.findViewById(R.id.tips_view);
        vipIcon = (ImageView) rootView.findViewById(R.id.iv_vip);
        AppInfoHelper.bindInfoClick(rootView.findViewById(R.id.iv_main_logo));
        searchButton.setOnClickListener(this);
        animationPlayingView.setOnClickListener(this);
        tipsView.setOnClickListener(this);

        // Each focused caption view clears the shared focus border; the player and tips views show
        // focus through their own selected background instead.
        animationPlayingView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    focusBorder.clearFocusBorder();
                    animationPlayingView.setSelectBg();
                }else {
                    animationPlayingView.setUnselectedBg();
                }
            }
        });
        tipsView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    focusBorder.clearFocusBorder();
                    tipsView.setSelectBg();
                }else {
                    tipsView.setUnselectedBg();
                }
            }
        });
        searchButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    focusBorder.clearFocusBorder();
                }
            }
        });
        rootView.findViewById(R.id.iv_main_logo).setOnFocusChangeListener(searchButton.getOnFocusChangeListener());
        // The first clock update comes after 100 ms, then one every 5000 ms on the timer's daemon
        // thread.
        if (timer == null){
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    updateTime();
                }
            }, 100, 5000);
        }
    }

    /**
     * The time is formatted on the timer thread, and only setText is posted to the UI thread,
     * because views may only be changed there.
     */
    private void updateTime(){
        final String curTime = formatTime();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCurTime.setText(curTime);
            }
        });

    }

    /**
     * LocalPlayer is a shared instance that keeps calling any listener still registered, and the
     * timer keeps posting clock updates until it is cancelled.
     */
    public void release(){
        player.removeListener(playerListener);
        timer.cancel();
    }

    /**
     * With isLogin true, the VIP icon follows UserManager.isVipValid().
     */
    public void setLoginState(boolean isLogin) {
        // Re-applies the selected background if the player view has focus, then sets the badge and
        // tips from the login state.
        if (animationPlayingView.hasFocus()) {
            animationPlayingView.setSelectBg();
        }
        if (isLogin){

            if (UserManager.isVipValid()) {
                vipIcon.setVisibility(View.VISIBLE);
            }else {
                vipIcon.setVisibility(View.GONE);
            }
            tipsView.setUserInfo(true);
        }else {
            tipsView.setUserInfo(false);
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A false isPlaying or a null playable hides the view. Otherwise the view is shown, animated
     * only if LocalPlayer is really playing and showing the static play icon if not, with the
     * cover drawn in the unfocused style.
     */
    public void updatePlaying(boolean isPlaying, Playable playable){


        if (isPlaying) {
            if (playable == null) {
                animationPlayingView.setVisibility(View.GONE);
                return;
            }
            animationPlayingView.setVisibility(View.VISIBLE);
            if (player.isPlaying()) {
                animationPlayingView.startAnimation();
            }else{
                animationPlayingView.setIvAnimator(R.mipmap.smarttv_icon_play);
            }
            animationPlayingView.setCirclrBg(playable.getImgUrl(), false);
        } else {
            animationPlayingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (actionListener == null) {
            return;
        }
        // A click less than 1000 ms after the previous one is dropped, but lastClickTime still
        // moves. Example: clicks at t, t+800 and t+1500 fire only the first, since each gap is
        // under a second.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            if (v == searchButton){
                actionListener.onSearchClick();
            }else if (v == animationPlayingView){
                actionListener.onPlayerClick();
            }else if (v == tipsView){
                actionListener.onUserCenterClick();
            }
        }
        lastClickTime = currentTime;
    }

    /**
     * The hour is not padded and the minute always has two digits: 9:05 gives "9:05" and 14:30
     * gives "14:30".
     */
    private String formatTime(){
        Calendar instance = Calendar.getInstance();
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        String min =instance.get(Calendar.MINUTE) + "" ;
        if (min.equals("0")){
            min = "00";
        }else if (min.length() == 1){
            min = "0" + min;
        }
        return  hour + ":"+min;
    }
    private final PlayerCallbackAdapter playerListener = new PlayerCallbackAdapter(new PlayerCallbackAdapter.PlaybackCallback() {
        @Override
        public void onPlay() {
            Playable playable = player.getCurrentPlayable();
            if (playable != null) {
                animationPlayingView.setCirclrBg(player.getCurrentPlayable().getImgUrl(), animationPlayingView.hasFocus());
            }
            animationPlayingView.setVisibility(View.VISIBLE);
            // A playable of type 4100, while the user has no valid VIP, shows the static play icon
            // instead of the animation.
            if (playable != null && playable.getType() == 4100 && !UserManager.isVipValid()) {
                animationPlayingView.stopAnimation();
                animationPlayingView.setIvAnimator(R.mipmap.smarttv_icon_play);
            } else {
                animationPlayingView.startAnimation();
            }
        }

        @Override
        public void onPause() {
            // Pausing keeps the view visible and swaps the animation for the static play icon.
            animationPlayingView.stopAnimation();
            animationPlayingView.setIvAnimator(R.mipmap.smarttv_icon_play);
        }
    }) {
        @Override
        public void onTrackChanged(Playable playable, boolean byHand) {
            // Updates the cover for the new track, then lets the adapter's own onTrackChanged run.
            animationPlayingView.setCirclrBg(playable.getImgUrl(), animationPlayingView.hasFocus());
            super.onTrackChanged(playable, byHand);
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_caption_newversion;
    }
}
