/*
 * Builds the home page top bar with a search entry, a login prompt, an ad image, a playback
 * entrance with animated album cover, and a clock. Construction inflates the layout, routes every
 * click to onClick, shows the ad, and starts a daemon Timer that refreshes the clock. A player
 * listener is added on attach and removed on detach, and it keeps the animation and cover in step
 * with playback. Every change to the visibility of the login, ad or player item is followed by
 * resetFocusNextId, which rebuilds the left/right focus chain over the visible items. The timer is
 * stopped only by release, not by detach.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.ui.widget.dialog.AppInfoHelper;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.TimeUtils;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.utils.player.PlayerCallbackAdapter;
import com.jaltalor.app.smarttv.utils.config.ConfigStore;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页顶部搜索、播放等
 */

public class HomeTopView extends LinearLayout implements View.OnClickListener {

    /**
     * Focus zones accepted by requestHomeTopFocus; there is no zone for the ad, and any other
     * value does nothing.
     */
    public static final int FOCUS_SEARCH = 1;
    public static final int FOCUS_PLAYER = 2;
    public static final int FOCUS_LOGIN = 3;
    /**
     * Created once in initData and cancelled only in release.
     */
    private Timer mTimer;
    private TextView tvSearch;
    private TextView tvCurTime;
    private TextView tvNoLogin;
    private ImageView ivTopAd;
    private AnimationPlayingView ivPlayingAnimation;

    /**
     * The adapter is built from the playback callback, and the anonymous subclass also overrides
     * onTrackChanged to update the cover before delegating to the adapter.
     */
    private PlayerCallbackAdapter mPlayerListener = new PlayerCallbackAdapter(new PlayerCallbackAdapter.PlaybackCallback() {
        @Override
        public void onPlayStart() {
            // 播放开始，设置动画专辑封面
            final Playable playable = LocalPlayer.getInstance().getCurrentPlayable();
            // With a null playable the cover is left unchanged, and the branch below falls to
            // startAnimation because its condition needs a non-null playable.
            if (playable != null) {
                ivPlayingAnimation.setCirclrBg(playable.getImgUrl(), ivPlayingAnimation.hasFocus());
            }
            ivPlayingAnimation.setVisibility(View.VISIBLE);
            // The entrance may have just become visible, so the neighbours' focus targets are
            // recomputed.
            resetFocusNextId();

            if (playable != null && playable.getType() == 4100 && !UserSession.isVip()) {
                // 该类型节目且非会员时，停止动画并显示播放图标
                ivPlayingAnimation.stopAnimation();
                ivPlayingAnimation.setIvAnimator(R.mipmap.smarttv_icon_play);
            } else {
                ivPlayingAnimation.startAnimation();
            }

        }

        @Override
        public void onPlayStop() {
            ivPlayingAnimation.stopAnimation();
            ivPlayingAnimation.setIvAnimator(R.mipmap.smarttv_icon_play);
        }

    }){
        @Override
        public void onTrackChanged(Playable playable, boolean playing) {
            // Here the playable is used without a null check, unlike onPlayStart.
            ivPlayingAnimation.setCirclrBg(playable.getImgUrl(), ivPlayingAnimation.hasFocus());
            super.onTrackChanged(playable, playing);
        }
    };

    public HomeTopView(Context context) {
        this(context, null);
    }

    public HomeTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initEvent();
        initData();
    }

    private void initData() {
        //显示广告
        renderTopAd();

        //设置时间
        if (mTimer == null) {
            // Passing true makes the timer thread a daemon. The task runs on that background
            // thread, so the text update is posted to the view's UI thread. The first tick comes
            // after 100 ms, then one every 5000 ms.
            mTimer = new Timer(true);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    String time = TimeUtils.getCurrentTime();
                    HomeTopView.this.post(() -> showCurTime(time));
                }

                private void showCurTime(String time) {
                    tvCurTime.setText(time);
                }
            }, 100L, 5 * 1000L);
        }


    }

    private void initEvent() {
        // Each view gets its own ClickListener wrapping this view, so all four clicks end up in
        // onClick.
        tvSearch.setOnClickListener(new ClickListener(this));
        ivPlayingAnimation.setOnClickListener(new ClickListener(this));
        tvNoLogin.setOnClickListener(new ClickListener(this));
        ivTopAd.setOnClickListener(new ClickListener(this));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_top_caption, this);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvCurTime = (TextView) findViewById(R.id.tv_cur_time);
        ivPlayingAnimation = (AnimationPlayingView) findViewById(R.id.animation_playing);
        tvNoLogin = (TextView) findViewById(R.id.tv_no_login);
        ivTopAd = (ImageView) findViewById(R.id.iv_main_top_ad);

        AppInfoHelper.bindInfoClick(findViewById(R.id.iv_main_logo));

        FocusUtils.setFocusAnimation(ivTopAd);

        //如果已经在播放，则显示播放动画
        if (LocalPlayer.isPlaying()) {
            ivPlayingAnimation.setVisibility(VISIBLE);
            ivPlayingAnimation.startAnimation();
        }
    }

    private void renderTopAd() {
        final String imgUrl = ConfigStore.getInstance(getContext()).getString("tv_top_ad_img_url");
        // A missing or empty config value hides the ad. Both branches recompute focus because the
        // ad sits between the login and player items in the chain.
        if (TextUtils.isEmpty(imgUrl)) {
            ivTopAd.setVisibility(GONE);
            resetFocusNextId();
        } else {
            ivTopAd.setVisibility(VISIBLE);
            resetFocusNextId();
            ImageLoader.with(ivTopAd).load(imgUrl).placeholder(R.drawable.icon_placeholder_ad).error(R.drawable.icon_placeholder_ad).into(ivTopAd);
        }
    }

    /**
     * 更新登陆状态
     */
    public void refreshLoginState() {
        final boolean isLoggedIn = UserSession.isLoggedIn();
        // Setting the view to GONE takes the login prompt out of the focus chain that
        // resetFocusNextId rebuilds.
        tvNoLogin.setVisibility(isLoggedIn ? GONE : VISIBLE);
        resetFocusNextId();
    }


    /**
     * 更新播放信息
     */
    public void refreshPlayInfo(Playable currentPlayable) {
        // A null playable hides the entrance. Otherwise it is shown and either animated or given
        // the static play icon, and the cover is re-synced afterwards.
        if (currentPlayable == null) {
            ivPlayingAnimation.setVisibility(GONE);
            resetFocusNextId();
        }else {
            ivPlayingAnimation.setVisibility(VISIBLE);
            resetFocusNextId();
            if (LocalPlayer.isPlaying()) {
                ivPlayingAnimation.startAnimation();
            } else {
                //显示播放图标
                ivPlayingAnimation.setIvAnimator(R.mipmap.smarttv_icon_play);
            }

            //同步专辑封面
            ivPlayingAnimation.setCirclrBg(currentPlayable.getImgUrl(), ivPlayingAnimation.hasFocus());
        }
    }

    @Override
    public void onClick(View v) {
        // With no network, every click, including the ad, is stopped here with a toast before any
        // trace or navigation.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(R.string.network_load_failure);
            return;
        }
        if (v == tvSearch) {
            TraceReporter.trackEvent(TraceEvent.HOME_SEARCH, null);
            AppNavigator.openSearch(getContext());
        } else if (v == ivPlayingAnimation) {
            TraceReporter.trackEvent(TraceEvent.HOME_PLAYER_ENTRANCE, null);
            AppNavigator.openPlayer(getContext());
        } else if (v == tvNoLogin) {
            TraceReporter.trackEvent(TraceEvent.HOME_TOP_LOGIN, null);
            AppNavigator.openLogin(getContext());
        } else if (v == ivTopAd) {
            // The click target is read from config at click time and sent as the "content"
            // parameter of the trace event.
            final String url = ConfigStore.getInstance(getContext()).getString("tv_top_ad_click_url");
            TraceReporter.trackEvent(TraceEvent.HOME_TOP_AD, null, Pair.create("content", url));
            AppNavigator.openUrl(getContext(), url);
        }
    }

    public boolean isHomeTopViewFocus() {
        // The clock is not part of this check; it is true when any of the four interactive
        // children has focus.
        return ivTopAd.hasFocus() || tvNoLogin.hasFocus() || tvSearch.hasFocus() || ivPlayingAnimation.hasFocus();
    }

    public void requestHomeTopFocus(int focusZone) {
        if (focusZone == FOCUS_LOGIN) {
            tvNoLogin.requestFocus();
        } else if (focusZone == FOCUS_PLAYER) {
            ivPlayingAnimation.requestFocus();
        } else if (focusZone == FOCUS_SEARCH) {
            tvSearch.requestFocus();
        }
    }

    /**
     * The chain runs left to right as login, ad, player, search, skipping hidden items; an item
     * with no visible left neighbour points to itself, so focus stays put. Example: logged in, no
     * ad, playing gives hasLo false, hasAd false, hasPl true, so the player's left is its own id
     * and search's left is the player. Only left targets, plus right targets for login and ad, are
     * set.
     */
    public void resetFocusNextId() {
        final int visibilityAd = ivTopAd.getVisibility();
        final int visibilityLo = tvNoLogin.getVisibility();
        final int visibilityPl = ivPlayingAnimation.getVisibility();

        final boolean hasAd = visibilityAd == View.VISIBLE;
        final boolean hasLo = visibilityLo == View.VISIBLE;
        final boolean hasPl = visibilityPl == View.VISIBLE;

        if (hasLo) {
            // 登录 - nextRight
            final int rightId = hasAd ? ivTopAd.getId() : (hasPl ? ivPlayingAnimation.getId() : tvSearch.getId());
            tvNoLogin.setNextFocusRightId(rightId);
        }

        if (hasAd) {
            final int leftId = hasLo ? tvNoLogin.getId() : ivTopAd.getId();
            final int rightId = hasPl ? ivPlayingAnimation.getId() : tvSearch.getId();

            ivTopAd.setNextFocusLeftId(leftId);
            ivTopAd.setNextFocusRightId(rightId);
        }

        if (hasPl) {
            final int leftId = hasAd ? ivTopAd.getId() : (hasLo ? tvNoLogin.getId() : ivPlayingAnimation.getId());
            ivPlayingAnimation.setNextFocusLeftId(leftId);
        }

        // 搜索
        final int leftId = hasPl ? ivPlayingAnimation.getId() : (hasAd ? ivTopAd.getId() : (hasLo ? tvNoLogin.getId() : tvSearch.getId()));
        tvSearch.setNextFocusLeftId(leftId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tying the listener to attachment means a detached view gets no playback callbacks.
        LocalPlayer.getInstance().addListener(mPlayerListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalPlayer.getInstance().removeListener(mPlayerListener);
    }

    public void release() {
        // A cancelled Timer cannot be rescheduled, and initData runs only from the constructor, so
        // the clock stops for good after this.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
