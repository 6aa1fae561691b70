/*
 * Runs the TV home screen: a caption bar on top, and below it a tab bar tied to a ViewPager of
 * category pages. Startup wires the caption bar, a player listener, two event bus subscriptions
 * and a once-a-day update check. It then loads the channel list, and the first channel id, or ""
 * on failure, leads into category loading and setupTabs. setupTabs puts a recommend tab first and
 * builds each tab and page from one shared categories list. Tab looks are shared between the
 * selection listener, tabFocusListener and updateTabStyle through the tabChangePending flag. Back
 * and D-pad keys are first offered to the cached fragment of the current page.
 */
package com.jaltalor.app.smarttv.ui.module.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.TabViewPagerBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelList;
import com.jaltalor.app.smarttv.model.net.callback.ChannelCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumCategoryPresenter;
import com.jaltalor.app.smarttv.model.net.viewmodel.ChannelListLoader;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.base.helper.Cancellable;
import com.jaltalor.app.smarttv.ui.base.helper.Pausable;
import com.jaltalor.app.smarttv.ui.base.helper.Refreshable;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.album.LeadNewsActivity;
import com.jaltalor.app.smarttv.ui.module.main.recommend.CategoryFragment;
import com.jaltalor.app.smarttv.ui.module.main.recommend.ChannelMusicFragment;
import com.jaltalor.app.smarttv.ui.module.main.recommend.HaixinFragment;
import com.jaltalor.app.smarttv.ui.module.main.recommend.SecondCategoryFragment;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.FmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.ListenListPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.NormalPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.PFmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager;
import com.jaltalor.app.smarttv.ui.module.user.UserInfoActivity;
import com.jaltalor.app.smarttv.ui.receiver.EventKeyReceiver;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.caption.PlayingCaptionView;
import com.jaltalor.app.smarttv.ui.widget.dialog.EnsureDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.EnsureListener;
import com.jaltalor.app.smarttv.ui.widget.dialog.UpdateDialog;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.InstallPermissionHelper;
import com.jaltalor.app.smarttv.utils.LoginHelper;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.player.PlayerCallbackAdapter;
import com.jaltalor.platform.player.audio.core.PlayableCallback;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.functions.Action1;
import com.jaltalor.updater.apk.ApkUpdateManager;
import com.jaltalor.updater.apk.UpdateCallback;
import com.jaltalor.updater.apk.UpdateListener;
import com.jaltalor.updater.apk.download.Updater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The binding type parameter gives typed access to the tab bar, the pager and the caption
 * container through the inherited binding field.
 */
public class HomeActivity extends BaseActivity<TabViewPagerBinding> {

    private static final String TAG = "HomeActivity";
    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS at the end of initViews and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private final EventKeyReceiver closeDialogReceiver = new EventKeyReceiver();
    private PlayingCaptionView topBar;
    private EnsureDialog exitDialog;
    /**
     * Added to the LocalPlayer singleton in initViews and removed in onDestroy. The wrapped
     * PlaybackCallback hooks are empty, so all behaviour lives in the overrides below.
     */
    private PlayerCallbackAdapter playbackListener = new PlayerCallbackAdapter(new PlayerCallbackAdapter.PlaybackCallback() {
        @Override
        public void onReady() {
        }

        @Override
        public void onRelease() {

        }
    }) {
        @Override
        public void onTrackChanged(Playable oldTrack,
                                   boolean changePlaylist) {
            super.onTrackChanged(oldTrack, changePlaylist);
            // A track change means something is playing, so pressing up from the tab bar now leads
            // to the playing animation in the caption bar.
            binding.tablayout.setNextFocusUpId(R.id.animation_playing);
            // Only playlist type 12 records the previous track, and Integer.parseInt throws
            // NumberFormatException if that track id is not numeric. dateStore must already be set
            // by initViews when this runs.
            if (LocalPlayer.getInstance().getPlaylistType() == 12) {
                dateStore.setPreId(Integer.parseInt(oldTrack.getId()));
            }
        }

        //只针对特殊版本
        @Override
        public boolean onTrackStart() {
            // Start and stop are broadcast only on the special version. sendPlayStateBroadcast
            // repeats the same check itself.
            if (DeviceUtils.isSpecialVersion()) {
                sendPlayStateBroadcast(true);
            }
            // The base adapter's result is returned unchanged, so the broadcast does not change
            // how the start is handled.
            return super.onTrackStart();
        }

        @Override
        public void onTrackStop() {
            super.onTrackStop();
            if (DeviceUtils.isSpecialVersion()) {
                sendPlayStateBroadcast(false);
            }
        }

        @Override
        public void onTrackStreamError(int type,
                                       int what) {
            super.onTrackStreamError(type,
                    what);
            // A stream error is reported to listeners as a stop, the same as onTrackStop.
            if (DeviceUtils.isSpecialVersion()) {
                sendPlayStateBroadcast(false);
            }
        }
    };
    /**
     * Holds the recommend entry at index 0, followed by the server categories. Tab positions and
     * pager positions both index this list.
     */
    private List<AlbumCategory> categories;
    private UpdateDialog updateDialog;
    private ApkUpdateManager appUpdater;
    /**
     * Set when the tab bar loses focus and the selected tab shows the indicator style. Cleared
     * when focus returns and the full selected style is put back.
     */
    private boolean tabChangePending;
    /**
     * AppConfig store used for the last update-check day and for the previous track id of type-12
     * playlists.
     */
    private AppConfig dateStore;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Stored by loadCategories: the first channel's id, or "" when the channel list failed or was
     * empty. Stays null until then.
     */
    private String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks ActivityStack to finish every other activity except home before this screen sets
        // itself up.
        ActivityStack.getInstance().finishAllExceptHome();
        // A static flag stops the user-info refresh from repeating when this activity is recreated
        // in the same process.
        initAppOnce();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_acitivty_newversion;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view tracking starts here and ends in onPause, so each visible stretch is reported
        // as one view.
        TraceReporter.trackPageView(TracePage.HOME_RECOMMEND);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.HOME_RECOMMEND);
    }

    @Override
    protected void initViews() {
        // getFocusBorder creates the shared FocusBorder here. tabFocusListener later uses the same
        // field when focus returns to the tabs.
        topBar = new PlayingCaptionView(this, getFocusBorder());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.captionContainer.addView(topBar.getRootView(), layoutParams);
        topBar.setCaptionActionListener(topBarListener);
        // The listener is shared with the player singleton, so onDestroy must remove it again.
        LocalPlayer.getInstance().addListener(playbackListener);
        subscribeRxBus();

        // Created before checkAppUpdate, which reads the stored update day. checkAppUpdate also
        // creates one if this is ever skipped.
        dateStore = new AppConfig(this);

        // The current track is delivered through a callback. With a current playable, pressing up
        // from the tabs goes to the playing animation; without one, it goes to the search button.
        LocalPlayer.getInstance().getCurrentPlayable(new PlayableCallback() {
            @Override
            public void onSuccess(Playable currentPlayable) {
                Logger.v("PlayCache", "getCurrentPlayable()", GsonHelper.toJson(currentPlayable));
                if (null != currentPlayable) {
                    topBar.updatePlaying(true, currentPlayable);
                    binding.tablayout.setNextFocusUpId(R.id.animation_playing);
                } else {
                    binding.tablayout.setNextFocusUpId(R.id.dlcb_search);
                    topBar.updatePlaying(false, null);
                }
            }
        });
        boolean loggedIn = UserManager.isLoggedIn();
        if (null != topBar) {
            if (loggedIn) {
                topBar.setLoginState(true);
            } else {
                topBar.setLoginState(false);
            }
        } else {
            return;
        }
        // The check runs at most once per calendar day, because checkAppUpdate stores the day
        // before it queries.
        checkAppUpdate();
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void initData() {
        // Loading starts at once and the spinner is shown. A retry reruns the whole chain from the
        // channel list, not only the category request.
        loadChannelList();
        getLoadingHelper().showLoading();
        getLoadingHelper().setOnRetryClickListener(view -> onRetryClick(view));
    }

    private void onRetryClick(View view) {
        loadChannelList();
        getLoadingHelper().showLoading();
    }

    /**
     * Stores channelId for getChannelId, then requests album categories. Success builds the tabs
     * through setupTabs; an error switches to the error state, whose retry button calls
     * onRetryClick.
     */
    private void loadCategories(String channelId) {
        this.channelId = channelId;
        new AlbumCategoryPresenter(new AlbumCategoryPresenter.AlbumCategoryCallback() {
            @Override
            public void onAlbumCategories(List<AlbumCategory> categories) {
                Log.d(TAG, "onGetAlbumCategorySuccess() called with: albumCategories = [" + categories + "]");
                setupTabs(categories);
            }

            @Override
            public void onError(String message) {
                getLoadingHelper().showError();
                Log.d(TAG, "onError() called with: message = [" + message + "]");
            }
        }, this).loadAlbumCategories();
    }

    private void loadChannelList() {
        new ChannelListLoader(new ChannelCallback() {
            @Override
            public void onFailure(String message) {
                // A failed channel request still goes on to categories, with an empty channel id,
                // so the home tabs load either way.
                loadCategories("");
            }

            @Override
            public void onChannels(ChannelList list) {
                loadCategories(extractChannelId(list));
            }

            // Returns the id of the first channel only. A null list, a null result or an empty
            // list each give "". For example, a list with three channels gives the id of index 0.
            private String extractChannelId(ChannelList channels) {
                if (channels != null) {
                    ChannelList.ResultBean result = channels.getResult();
                    if (result != null) {
                        List<ChannelList.ResultBean.ListBean> channelList = result.getList();
                        if (!CommonUtils.isEmpty(channelList)) {
                            return channelList.get(0).getId();
                        }
                    }
                }
                return "";
            }
        }, this).loadChannelList();
    }

    //发送播放状态广播
    private void sendPlayStateBroadcast(boolean isPlaying) {
        // Returns early on anything but the special version, so callers may call this on every
        // device.
        if (!DeviceUtils.isSpecialVersion()) {
            return;
        }
        Intent intent = new Intent();
        // The action and the extra key both come from string resources. The value is "action_play"
        // when playing and "action_stop" otherwise.
        intent.setAction(getResources().getString(R.string.receiver_action));
        if (isPlaying) {
            intent.putExtra(getResources().getString(R.string.play_state), "action_play");
        } else {
            intent.putExtra(getResources().getString(R.string.play_state), "action_stop");
        }
        sendBroadcast(intent);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // Loading, error and content states are applied to binding.viewpager, so the caption bar
        // and tab bar stay outside them.
        return LoadingLayout.wrap(binding.viewpager);
    }

    public View getTabLayoutView() {
        return binding.tablayout;
    }

    private FocusBorder focusBorder;

    /**
     * Built lazily on first call, and the same instance is returned afterwards, so every user
     * shares one border.
     */
    public FocusBorder getFocusBorder() {
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder().withDefaults().build(this);
        }
        return focusBorder;
    }

    /**
     * Two subscriptions are made, both kept through addSubscription. Channel 1 carries login-state
     * codes, and each message on it also triggers the channel 8 VIP check.
     */
    private void subscribeRxBus() {
        addSubscription(EventBus.getInstance().observe(1, RxMessage.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object data) {
                        RxMessage rxMessage = (RxMessage) data;
                        // Posting to channel 8 before the switch means the VIP pause check runs
                        // for every channel-1 message, whatever its code.
                        EventBus.getInstance().post(8, EventBus.EMPTY);
                        Logger.i("ChannelMusic initRxBus() LOGIN_STATE_CHANGE rxMessage = ", rxMessage.getCode());
                        switch (rxMessage.getCode()) {
                            // Code 1 shows the logged-in state. Code 4 shows the logged-out state
                            // and downgrades the current playlist.
                            case 1:
                                topBar.setLoginState(true);
                                break;
                            case 4:
                                Logger.i("ChannelMusic initRxBus() LOGIN_STATE_CHANGE LOGOUT start ", System.currentTimeMillis());
                                topBar.setLoginState(false);
                                //将播放器改为试听
                                LocalPlayer localPlayer = LocalPlayer.getInstance();
                                List<Playable> playables = localPlayer.getPlaylist();
                                int playType = localPlayer.getPlaylistType();
                                // Only a type-6 playlist is changed. Every track loses its bought
                                // flag, and each track whose type is not 4098 becomes type 4097,
                                // with its url set to its id.
                                if (playType == 6 && null != playables) {
                                    for (Playable track : playables) {
                                        track.putExtraBoolean("TRACK_BUY", false);
                                        if (track.getType() != 4098) {
                                            track.setType(4097);
                                            track.setUrl(track.getId());
                                        }
                                    }
                                    // After the downgrade, the current track is paused if it is
                                    // playing and its type is not 4098.
                                    Playable currentTrack = localPlayer.getCurrentPlayable();
                                    if ((currentTrack != null && (currentTrack.getType() != 4098) && localPlayer.isPlaying())) {
                                        localPlayer.pause();
                                    }
                                }
                                Logger.i("ChannelMusic initRxBus() LOGIN_STATE_CHANGE LOGOUT end ", System.currentTimeMillis());
                                break;
                        }
                    }
                }));
        // Delivered on the main thread. When VIP is not valid and the current track has type 4100
        // and is playing, playback is paused. Errors are ignored.
        addSubscription(EventBus.getInstance().observe(8, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object data) {
                        RxMessage rxMessage = (RxMessage) data;
                        Playable currentTrack = LocalPlayer.getInstance().getCurrentPlayable();
                        if(!UserManager.isVipValid()){
                            if (currentTrack != null && (currentTrack.getType() == 4100)) {
                                if (LocalPlayer.isPlaying()) {
                                    LocalPlayer.getInstance().pause();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                }));
    }

    /**
     * Static, so it lasts as long as the process, not the activity instance.
     */
    private static boolean initialized;

    private void initAppOnce() {
        if (initialized) return;
        initialized = true;
        UserManager.refreshUserInfo();
    }


    /**
     * A null list returns early and leaves the loading state showing. Otherwise the filtered
     * server list is combined with a leading recommend entry, and tabs, listeners and the pager
     * are built from it. For example, 3 server categories give 4 tabs, with recommend at 0.
     */
    private void setupTabs(List<AlbumCategory> albumCategories) {
        if (albumCategories == null) {
            return;
        }
        //特殊版本去掉 fm_in_sort 与 fm_show 两个分类
        if (DeviceUtils.isSpecialVersion2()) {
            // Removal goes through the Iterator so the loop can delete items in place. This
            // changes the caller's list, which is later passed to selectModuleTab.
            for (Iterator iterator = albumCategories.iterator(); iterator.hasNext(); ) {
                AlbumCategory next = (AlbumCategory) iterator.next();
                String categoryName = next.getCategoryName();
                // Names are compared with two string resources, so the filter follows the current
                // locale's text.
                if (categoryName.equals(getResources().getString(R.string.fm_in_sort)) || categoryName.equals(getResources().getString(R.string.fm_show))) {
                    iterator.remove();
                }
            }
        }
        // A fresh list is built with recommend first, which shifts every server category up by one
        // position.
        categories = new ArrayList<>();
        categories.add(new AlbumCategory(getResources().getString(R.string.recommand)));
        categories.addAll(albumCategories);
        for (int i = 0; i < categories.size(); i++) {
            // Tabs are added with false so that none is selected while building; selectModuleTab
            // makes the first selection.
            binding.tablayout.addTab(binding.tablayout.newTab()
                    .setText(categories.get(i).getCategoryName()), false);
            TvTabLayout.Tab tabAt = binding.tablayout.getTabAt(i);
            if (null != tabAt) {
                // The custom view is either an image layout or a text LinearLayout, and every
                // style routine branches on that type.
                tabAt.setCustomView(createTabView(categories.get(i)));
            }
        }
        binding.tablayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TvTabLayout.Tab tab) {
                Log.d(TAG, "onTabSelected() called with: tab = [" + tab + "]");
                //当tabLayout本身没获取焦点时，切换选中项
                if (!binding.tablayout.hasFocus()) {
                    // getItem builds a new fragment just for this instanceof test. Pages with
                    // subcategories lead down to the tags recycler; all others lead to the plain
                    // recycler.
                    binding.tablayout.setNextFocusDownId(pagerAdapter.getItem(binding.viewpager.getCurrentItem()) instanceof SecondCategoryFragment
                            ? R.id.tv_tags_recycler_view : R.id.tv_recycler_view);
                    // Calling the focus listener with false draws the indicator and gradient and
                    // sets tabChangePending.
                    tabFocusListener.onFocusChange(binding.tablayout, false);
                    View tabView = tab.getCustomView();
                    if (tabView == null) {
                        return;
                    }
                    if (tabView instanceof LinearLayout) {
                        TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
                        tv_title.setSelected(true);
                        tv_title.setTextSize(16);
                        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    // With focus and nothing pending, the full selected style is applied. When a
                    // change is pending, a flat selected style is applied instead: no background
                    // and no glow on text tabs, and the selected image on image tabs.
                    if (!tabChangePending) {
                        updateTabStyle(tab, true);
                    } else {
                        //获取tab中的view
                        View customView = tab.getCustomView();
                        //去掉背景
                        customView.setBackgroundResource(0);
                        if (customView instanceof LinearLayout) {
                            TextView tv_title = customView.findViewById(R.id.tv_title);
                            //设置背景框
                            tv_title.setSelected(true);
                            tv_title.setTextSize(16);
                            tv_title.setTextColor(Color.parseColor("#F2F2F2"));
                            tv_title.setTypeface(Typeface.DEFAULT_BOLD);
                            tv_title.setShadowLayer(0,0,0, Color.parseColor("#A5A5A5"));
                        }else{
                            //获取自定义view中的imageView
                            ImageView tab_iv_vip = customView.findViewById(R.id.tab_iv_vip);
                            //获取对应的图片
                            ImageLoader.fromActivity(HomeActivity.this)
                                    .setUrl(categories.get(tab.getPosition()).getSelectedImgUrl())
                                    .into2(tab_iv_vip);
                        }
                        tabChangePending = true;
                    }
                }
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {
                // Every tab that loses selection is reset to its plain look, whatever the focus
                // state.
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {

            }
        });
        binding.tablayout.setOnFocusChangeListener(tabFocusListener);
        // The pager listener moves the tab selection when the page changes, and the next line
        // moves the page when a tab is chosen, keeping both in step.
        binding.viewpager.addOnPageChangeListener(new TvTabLayout.TabLayoutOnPageChangeListener(binding.tablayout));
        binding.tablayout.setOnTabSelectedListener(new TvTabLayout.ViewPagerOnTabSelectedListener(binding.viewpager));
        // The adapter shares the same categories list, so pager position i and tab i always refer
        // to the same category.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
        binding.viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "onPageSelected() called with: i = [" + i + "]");
                // Page 0 leads down to the history view. Other pages lead to the recycler when
                // connected, or to the retry button when offline.
                if (i == 0) {
                    binding.tablayout.setNextFocusDownId(R.id.iv_his);
                } else {
                    if (NetworkUtils.isConnected(HomeActivity.this)) {
                        binding.tablayout.setNextFocusDownId(pagerAdapter.getItem(binding.viewpager.getCurrentItem()) instanceof SecondCategoryFragment
                                ? R.id.tv_tags_recycler_view : R.id.tv_recycler_view);
                    } else {
                        binding.tablayout.setNextFocusDownId(R.id.retry_button);
                    }
                }
            }
        });
        // The adapter is set after all listeners, so the first page change is already observed.
        binding.viewpager.setAdapter(pagerAdapter);

        // The server list is passed only for a null check; the search itself runs over
        // this.categories, which includes recommend.
        selectModuleTab(albumCategories);
        getLoadingHelper().showContent();
    }

    /**
     * Reads the "module" extra. If it is missing or empty, or either list is null, the tabs get
     * focus and tab 0 is selected. Otherwise every category whose name equals the module is shown
     * and selected. With duplicates the last match wins, and with no match nothing new is
     * selected. For example, a module naming index 3 moves the pager to item 3.
     */
    private void selectModuleTab(List<AlbumCategory> categories) {
        Intent intent = getIntent();
        String module = intent.getStringExtra("module");
        if (TextUtils.isEmpty(module) || this.categories == null || categories == null) {
            binding.tablayout.requestFocus();
            binding.tablayout.selectTab(0);
            return;
        }

        binding.tablayout.clearFocus();
        for (int i = 0; i < this.categories.size(); i++) {
            AlbumCategory tab = this.categories.get(i);
            if (module.equals(tab.getCategoryName())) {
                binding.viewpager.setCurrentItem(i, true);
                binding.tablayout.requestFocus();
                binding.tablayout.selectTab(i);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes selectModuleTab read the new "module" extra. Before the tabs exist, the
        // extra is read later, once setupTabs runs.
        setIntent(intent);
        if (this.categories != null && this.categories.size() > 0) {
            selectModuleTab(this.categories);
        }
    }

    /**
     * A category gets an image tab only when its current, normal and selected image urls are all
     * non-empty; otherwise it gets a text tab. The image tab is tagged with the category name,
     * which tabFocusListener reads to choose the indicator.
     */
    private View createTabView(AlbumCategory category) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        boolean hasImgs = !TextUtils.isEmpty(category.getCurrentImgUrl()) &&
                !TextUtils.isEmpty(category.getImgUrl()) &&
                !TextUtils.isEmpty(category.getSelectedImgUrl());
        if (hasImgs) {
            View v1 = LayoutInflater.from(this).inflate(R.layout.smarttv_caption_tab_vipview, null);
            ImageView tab_iv_vip = v1.findViewById(R.id.tab_iv_vip);
            v1.setTag(category.getCategoryName());
            ImageLoader.fromActivity(this)
                    .setUrl(category.getImgUrl())
                    .into2(tab_iv_vip);
            // Only this exact category name gets its image widened to 120dp.
            if("6折购".equals(category.getCategoryName())){
                ViewGroup.LayoutParams layoutParams = tab_iv_vip.getLayoutParams();
                layoutParams.width = CommonUtils.dp2px(120);
                tab_iv_vip.setLayoutParams(layoutParams);
            }
            return v1;
        }
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTitle.setText(category.getCategoryName());
        return v;
    }

    /**
     * @param selected true 设置背景框；false 取消背景框，并根据不同的条目设置图片；
     */
    private void updateTabStyle(TvTabLayout.Tab tab, boolean selected) {
        View v = tab.getCustomView();
        if (v == null) {
            return;
        }

        TextView tvIndicator = (TextView) v.findViewById(R.id.tv_indicator);
        tvIndicator.setVisibility(View.GONE);

        if (v instanceof LinearLayout) {
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            if (selected) {
                //设置背景框
                tv_title.setSelected(true);
                tv_title.setTextSize(16);
                tv_title.setTextColor(Color.parseColor("#F2F2F2"));
                tv_title.setShadowLayer(5, 0, 0, Color.parseColor("#94ff1100"));
                // A null shader removes the gradient that tabFocusListener puts on the title when
                // focus leaves.
                Shader cancleShader = null;
                //取消渐变色
                tv_title.getPaint().setShader(cancleShader);
                tv_title.setTypeface(Typeface.DEFAULT_BOLD);
                v.setBackgroundResource(R.drawable.smarttv_tablayout_tab_select);
            } else {
                tv_title.setTypeface(Typeface.DEFAULT);
                tv_title.setSelected(false);
                tv_title.setTextSize(14);
                Shader cancleShader = null;
                tv_title.getPaint().setShader(cancleShader);
                tv_title.setTextColor(Color.parseColor("#A5A5A5"));
                tv_title.setShadowLayer(0,0,0, Color.parseColor("#A5A5A5"));
                v.setBackgroundResource(0);
            }
        } else {
            ImageView tab_iv_vip = (ImageView) v.findViewById(R.id.tab_iv_vip);
            // The tab position indexes categories directly, which works only because setupTabs
            // added one tab per list entry, in order.
            AlbumCategory category = categories.get(tab.getPosition());
            ImageLoader.fromActivity(HomeActivity.this)
                    .setUrl(selected ? category.getCurrentImgUrl() : category.getImgUrl())
                    .into2(tab_iv_vip);
            if ("6折购".equals(category.getCategoryName())) {
                v.setBackgroundResource(selected ? R.drawable.smarttv_tablayout_tab_select : 0);
            } else {
                v.setBackgroundResource(selected ? R.drawable.smarttv_tabout_tab_vipselect : 0);
            }
        }

    }

    /**
     * 添加焦点变化监听，如果viewpager当前选中的view没有焦点，则选中的tab也不应该有背景效果
     */
    View.OnFocusChangeListener tabFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.d(TAG, "onFocusChange() called with: view = [" + v + "], hasFocus = [" + hasFocus + "]");
            // Returns without doing anything when no tab is selected yet or the tab has no custom
            // view, as is the case before setupTabs has run.
            TvTabLayout.Tab selectedTab = binding.tablayout.getSelectedTab();
            if (null == selectedTab){
                return;
            }
            View customView = selectedTab.getCustomView();
            if (null == customView){
                return;
            }
            if (!hasFocus) {
                TextView tvIndicator = (TextView) customView.findViewById(R.id.tv_indicator);
                tvIndicator.setVisibility(View.VISIBLE);

                customView.setBackgroundResource(0);

                if (customView instanceof LinearLayout) {
                    TextView tv_title = (TextView) customView.findViewById(R.id.tv_title);
                    // The gradient runs vertically from y 0 down to the text size, with CLAMP, so
                    // each glyph shades top to bottom between the two reds.
                    Shader mShader = new LinearGradient(0, 0, 0, tv_title.getPaint().getTextSize(),
                            Color.parseColor("#F85B43"), Color.parseColor("#F43D33"), Shader.TileMode.CLAMP);
                    tv_title.getPaint().setShader(mShader);
                    tvIndicator.setBackgroundResource(R.drawable.smarttv_tab_indicator);
                } else {
                    ImageView tab_iv_vip = (ImageView) customView.findViewById(R.id.tab_iv_vip);
                    //去掉背景
                    tab_iv_vip.setBackgroundResource(0);
                    //设置图片
                    ImageLoader.fromActivity(HomeActivity.this)
                            .setUrl(categories.get(selectedTab.getPosition()).getSelectedImgUrl())
                            .into2(tab_iv_vip);
                    //更换对应的图标
                    tvIndicator.setBackgroundResource(customView.getTag() instanceof String && "6折购".equals(customView.getTag()) ?
                            R.drawable.smarttv_tab_indicator : R.drawable.smarttv_tab_indicator_vip);
                }

                // Marks that the selected tab shows the unfocused style, so the next focus gain or
                // focused selection knows to restyle it.
                tabChangePending = true;
            } else {
                //清除焦点框
                focusBorder.clearFocusBorder();

                // The full selected style is put back only if the unfocused style was applied, and
                // the flag is cleared so it happens once per focus return.
                if (tabChangePending) {
                    tabChangePending = false;
                    updateTabStyle(selectedTab, true);
                }
            }
        }
    };

    /**
     * Handles the caption bar actions: search, the user centre behind a login requirement, and the
     * player entry.
     */
    PlayingCaptionView.CaptionActionListener topBarListener = new PlayingCaptionView.CaptionActionListener() {
        @Override
        public void onSearchClick() {
            TraceReporter.trackEvent(TraceEvent.HOME_SEARCH, null);
            startActivity(new Intent(HomeActivity.this, SearchActivity.class));
        }

        @Override
        public void onUserCenterClick() {
            TraceReporter.trackEvent(TraceEvent.HOME_USER_CENTER, null);
            // UserInfoActivity is started only from the runnable handed to
            // LoginHelper.requireLogin, with this activity passed twice as the arguments require.
            LoginHelper.requireLogin(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(HomeActivity.this, UserInfoActivity.class));
                }
            }, HomeActivity.this, HomeActivity.this);
        }

        @Override
        public void onPlayerClick() {
            TraceReporter.trackEvent(TraceEvent.HOME_PLAYER_ENTRANCE, null);
            // Chooses the player screen by the current playlist type. Types 6, 1, 14, 10, 12 and
            // 13 each have their own screen, and any other type opens NormalPlayerActivity.
            switch (LocalPlayer.getInstance().getPlaylistType()) {
                case 6:
                    SuperiorPlayerActivity.start(HomeActivity.this, 0, "", null);
                    break;
                case 1:
                    AlbumPlayerActivity.start(HomeActivity.this, 0);
                    break;
                case 14:
                    FmPlayerActivity.start(HomeActivity.this, null);
                    break;
                case 10:
                    ListenListPlayerActivity.start(HomeActivity.this, "0", "");
                    break;
                case 12:
                    PFmPlayerActivity.start(HomeActivity.this);
                    break;
                case 13:
                    LeadNewsActivity.start(HomeActivity.this, 0);
                    break;
                default:
                    NormalPlayerActivity.start(HomeActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews. Unregistering without registering would throw
        // IllegalArgumentException.
        unregisterReceiver(closeDialogReceiver);
        if (null != topBar) {
            topBar.release();
        }
        // The listener is removed before the player is released, so no callback reaches this
        // activity during release.
        LocalPlayer.getInstance().removeListener(playbackListener);
        LocalPlayer.release();
        TclPayManager.getInstance().release();
        // appUpdater is null when the update check was skipped for the day, so the listener is
        // removed only when it could have been added.
        if (appUpdater != null) {
            appUpdater.removeListener(downloadListener);
        }
        if (null != updateDialog && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    /**
     * Back is handled in this order: close the update dialog, then give focus to the tabs if the
     * current fragment can cancel, then return to recommend, and finally ask to exit.
     */
    @Override
    public void onBackPressed() {
        if (null != updateDialog && updateDialog.isShowing()) {
            updateDialog.dismiss();
            return;
        }
        //当前Fragment处理了返回键时，焦点回到tab栏
        if (pagerAdapter != null) {
            // getCachedFragment gives null for a page that is not currently instantiated, and the
            // instanceof test is then false.
            Fragment fragment = pagerAdapter.getCachedFragment(binding.viewpager.getCurrentItem());
            if (fragment instanceof Cancellable && ((Cancellable) fragment).isCancellable()) {
                binding.tablayout.requestFocus();
                return;
            }
        }
        //当viewpager当前选中的不是推荐时，回到推荐
        if (binding.viewpager.getCurrentItem() != 0) {
            binding.viewpager.setCurrentItem(0);
            binding.tablayout.requestFocus();
            return;
        }
        //退出
        showExitDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key action is not checked, so both the press and the release of DOWN or RIGHT are
        // consumed when the fragment says so.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (pagerAdapter == null) {
                    break;
                }
                Fragment fragment = pagerAdapter.getCachedFragment(binding.viewpager.getCurrentItem());
                //当前Fragment已处理向下按键
                if (fragment instanceof Pausable && ((Pausable) fragment).isPausable()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (pagerAdapter == null) {
                    break;
                }
                Fragment fragment1 = pagerAdapter.getCachedFragment(binding.viewpager.getCurrentItem());
                //当前Fragment已处理向右按键
                if (fragment1 instanceof Refreshable && ((Refreshable) fragment1).isRefreshable()) {
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a new fragment for each position: the recommend fragment at 0 depends on special
     * version 2, and later positions depend on hasSubcategory. A position-to-fragment cache gives
     * the activity the live instance.
     */
    static class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        private List<AlbumCategory> categories;
        private SparseArray<Fragment> fragmentCache;

        public CategoryPagerAdapter(FragmentManager fm, List<AlbumCategory> categories) {
            super(fm);
            this.categories = categories;
            // The cache is sized to the category count, which is fixed once the adapter is built.
            fragmentCache = new SparseArray<>(getCount());
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 always maps to the recommend fragment, whatever its placeholder category
            // says.
            if (position == 0) {
                if (DeviceUtils.isSpecialVersion2()) {
                    return ChannelMusicFragment.newInstance();
                } else {
                    return HaixinFragment.newInstance();
                }
            }
            AlbumCategory category = categories.get(position);
            // Any non-zero hasSubcategory value selects the two-level fragment.
            if (category.getHasSubcategory() != 0) {
                return SecondCategoryFragment.newInstance(category.getId(), category.getCategoryName());
            }
            return CategoryFragment.newInstance(category.getId(), category.getCategoryName());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getCategoryName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the restored or newly created fragment, and it is cached under its
            // position until destroyItem removes it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentCache.remove(position);
        }

        public Fragment getCachedFragment(int position) {
            return fragmentCache.get(position);
        }
    }

    /**
     * Holds the download started from the update dialog.
     */
    private Updater downloadTask;
    /**
     * Added to appUpdater only when the user confirms and there is no downloaded version to
     * install. Progress goes into the dialog; on completion the dialog closes and install starts;
     * errors are only logged.
     */
    UpdateListener downloadListener = new UpdateListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int percent, int totalPercent) {
            if (updateDialog != null) {
                // CommonUtils.formatPercent receives totalPercent first and percent second, in
                // that order.
                updateDialog.setProgress(CommonUtils.formatPercent(totalPercent, percent));
            }
        }

        @Override
        public void onDownloaded(String filePath) {
            if (updateDialog != null) {
                updateDialog.dismiss();
                appUpdater.installNewVersion();
            }
        }

        @Override
        public void onError(Exception e) {
            Logger.v("下载失败，请稍候重试~");
        }
    };

    /**
     * The dialog and its click listener are created once and reused. The listener captures url and
     * versionCode from that first call, while the message is updated on each call.
     */
    private void showUpdateDialog(String url, int versionCode, String versionName, String message) {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this);
            updateDialog.setClickListener(new UpdateDialog.ClickListener() {
                @Override
                public void onUpdate() {
                    TraceReporter.trackDialogView(TraceEvent.DIALOG_UPDATE_APP_DETERMINE);
                    // A true result from the permission check ends the click with the dialog still
                    // open.
                    if (InstallPermissionHelper.checkInstallPermission(HomeActivity.this)) {
                        return;
                    }
                    // If a new version can be installed straight away, the dialog closes and no
                    // download starts.
                    if (appUpdater.installNewVersion()) {
                        if (null != updateDialog && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        return;
                    }
                    appUpdater.addListener(downloadListener);
                    downloadTask = appUpdater.download(url, versionCode,false);
                    updateDialog.showProgress();
                }

                @Override
                public void onCancel() {
                    TraceReporter.trackDialogView(TraceEvent.DIALOG_UPDATE_APP_CANCEL);
                    if (updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                }
            });
        }
        updateDialog.setMessage(message);
        updateDialog.show();
        TraceReporter.trackDialogView(TraceEvent.DIALOG_UPDATE_APP);
    }

    /**
     * Any earlier exit dialog is dismissed and replaced, so only one is shown. The message goes in
     * through fragment arguments, and the listener is attached after show.
     */
    private void showExitDialog() {
        if (null != exitDialog) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new EnsureDialog();
        Bundle args = new Bundle();
        args.putString("message", getResources().getString(R.string.confirm_finish));
        exitDialog.setArguments(args);
        exitDialog.show(getSupportFragmentManager(), "ensure");
        TraceReporter.trackDialogView(TraceEvent.DIALOG_EXIT_APP);
        exitDialog.setListener(new EnsureListener() {
            @Override
            public void onEnsure() {
                TraceReporter.trackDialogClick(TraceEvent.DIALOG_EXIT_APP_DETERMINE);
                // Confirming stops playback, finishes every activity and then ends the process, so
                // no code after exit runs.
                LocalPlayer.getInstance().stop();
                ActivityStack.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }

            @Override
            public void onCancel() {
                TraceReporter.trackDialogClick(TraceEvent.DIALOG_EXIT_APP_CANCEL);
                exitDialog.dismiss();
            }
        });
    }

    /**
     * The day is formatted as yyyy-MM-dd and compared with the stored day. A match returns early.
     * Otherwise the day is stored before the query, so a failed or declined check still counts for
     * that day. appUpdater is set only past this gate.
     */
    private void checkAppUpdate() {
        if (dateStore == null) {
            dateStore = new AppConfig(HomeActivity.this);
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String writeTime = df.format(new Date());
        if (writeTime.equals(dateStore.getUpdateTime())) {
            Logger.v("同一天不再显示更新弹窗");
            return;
        } else {
            dateStore.setUpdateTime(writeTime);
        }

        appUpdater = ApkUpdateManager.getInstance(this);
        // Only an available update opens the dialog; no update and errors are only logged.
        ApkUpdateManager.checkUpdate(this, "YOUR_UPDATE_APP_ID", new UpdateCallback() {
            @Override
            public void onUpdateAvailable(String apkUrl, int versionCode, String versionName, String updateTipInfo) {
                Logger.v("存在新版本");
                showUpdateDialog(apkUrl, versionCode, versionName, updateTipInfo);
            }

            @Override
            public void onNoUpdate() {
                Logger.v(R.string.version_newest);
            }

            @Override
            public void onError(Exception exception) {
                Logger.v(R.string.check_version_failed);
            }
        });
    }

    /**
     * Null until loadCategories runs, then the first channel id or "".
     */
    public String getChannelId() {
        return channelId;
    }
}
