/*
 * Drives a TV album player screen. It resolves an album id from the intent or the running player,
 * then does one of two things: it restores the list and progress from a player that already holds
 * that album, or it loads album details and the first track page and hands them to the player.
 * Track clicks and the base class's play requests pass through seekBy, playTrack and
 * updatePlayIcon, which send type 4097 tracks through login, VIP or purchase checks. After a buy
 * dialog, QR view or third-party order, a Timer re-runs checkPurchase every 2 seconds until a
 * purchase is seen or the pay view closes. Fields playIndex, album and hasBought hold the state
 * these steps share.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.AlbumPlayerBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.app.smarttv.model.net.callback.LoadCallback;
import com.jaltalor.app.smarttv.model.net.callback.TrackPageCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumPaymentViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumPriceViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.ClickEventCollector;
import com.jaltalor.app.smarttv.model.net.viewmodel.PaidStatusLoader;
import com.jaltalor.app.smarttv.model.net.viewmodel.PayAlbumViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.PayOrderViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.SubscribePresenter;
import com.jaltalor.app.smarttv.ui.adapter.AlbumCoverAdapter;
import com.jaltalor.app.smarttv.ui.adapter.PayTrackAdapter;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.player.fragment.AlbumPayFragment;
import com.jaltalor.app.smarttv.ui.module.tclpay.PayListener;
import com.jaltalor.app.smarttv.ui.module.tclpay.TclPayManager;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.user.VipActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.dialog.ConfirmDialog;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.convert.AlbumTrackConverter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.listener.SimplePlayerListener;
import com.jaltalor.platform.player.audio.core.PlayableCallback;
import com.jaltalor.platform.player.audio.core.PlayerListener;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.functions.Action1;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Puts purchase rules in front of playback by overriding isPlayIntercepted, isCodeHandled and
 * isPlaybackAllowed. The player, binding and playlist loader it uses are not declared here.
 */
public class SuperiorPlayerActivity extends BasePlayerActivity<AlbumPlayerBinding> implements View.OnFocusChangeListener {
    private PayTrackAdapter trackAdapter;
    /**
     * Index of the track the user last chose, set by clicks, seekBy and playTrack. updatePlayIcon,
     * requestPayOrder, createOrder and the buy dialog read it. It indexes both the adapter list
     * and the player playlist, so the two must line up.
     */
    private int playIndex = 0;
    /**
     * Filled by onAlbumLoaded or from the player's playlist data and null until then;
     * isPriceInfoMissing checks for that null before price entries are read.
     */
    private Album album;
    /**
     * Created lazily by schedulePayCheck and set to null after cancel, because a cancelled Timer
     * cannot accept new tasks.
     */
    private Timer payTimer;

    private boolean isCoupon;
    private boolean hasBought = false;//是否已经购买
    private long albumId;
    private long lastItemClickTime = 0;//上次列表项点击时间，用于限制快速点击
    private long lastBuyClickTime = 0;//防止快速点击购买
    private ConfirmDialog buyDialog;
    private AlbumPayFragment payQrFragment;
    /**
     * Rebuilt on every initData, so each intent gets a loader bound to the current albumId.
     */
    private PayAlbumViewModel trackPageViewModel;

    /**
     * Play-state changes redraw the list. A track change refreshes the header and list only when
     * the player's playlist data is an Album.
     */
    private PlayerListener playerListener = new SimplePlayerListener(new SimplePlayerListener.Callback() {
        @Override
        public void onPlayStateChanged(boolean b) {
            trackAdapter.notifyDataSetChanged();
        }

        @Override
        public void onTrackChanged() {
            Playable current = player.getCurrentPlayable();
            if (current != null) {
                if (player.getPlaylistData() instanceof Album) {
                    updateTrackInfo(current, (Album) player.getPlaylistData());
                    trackAdapter.notifyDataSetChanged();
                }
            }
        }
    });

    @Override
    public LoadingLayout getLoadingLayout() {
        // Loading, error and network states are drawn over the track list.
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // readAlbumId returns true after calling finish() for a missing id, so nothing below runs.
        if (readAlbumId(getIntent())) {
            return;
        }
        // A player holding another album is reset, which makes initData load this album from the
        // network instead of restoring.
        if (!PlayerStateHelper.isPlayingAlbum(albumId)) {
            player.reset();
        }
        showLockCountdown();
        //监听播放状态
        player.addListener(playerListener);

        bindCollectButton(binding.subscribe, albumId);
        onSleepClick();
    }

    @Override
    protected void onPlaylistLoaded(boolean first, int starSeq, List<Playable> appendList) {
        if (first) {
            // When first is true, a previous page goes in front and existing rows shift down by
            // appendList.size(). For example, with 20 rows and 10 prepended, rows 10 to 29 are
            // redrawn and a selection at 3 moves to 13, so focus stays on the same track.
            trackAdapter.addData(0, appendList);
            //第一页的item更新
            trackAdapter.notifyItemRangeChanged(appendList.size(), trackAdapter.getData().size() - appendList.size());
            /**
             *  保证列表数量增大后依旧定位到原来选中的位置。
             */
            binding.recyclerView.setSelectedPosition(binding.recyclerView.getSelectedPosition() + appendList.size());
            trackAdapter.notifyItemChanged(binding.recyclerView.getSelectedPosition());
            // Ends the pull spinner that dispatchKeyEvent started.
            binding.swipeRefresh.setRefreshing(false);
        } else {
            trackAdapter.addData(appendList);
            // Once the loader reports no next page, load-more is closed so the list stops asking.
            if (playlistLoader != null && !playlistLoader.hasNextPage())
                trackAdapter.loadMoreEnd();
            else
                trackAdapter.loadMoreComplete();
        }
    }

    /**
     * 注册支付结果监听
     */
    private void onSleepClick() {
        // Registered only on devices with third-party pay. Either pay result just closes the buy
        // dialog if it is showing. onDestroy clears these listeners.
        if (DeviceUtils.hasThirdPartyPay()) {
            TclPayManager.getInstance().addPayListener(new PayListener() {
                @Override
                public void onPaySuccess() {
                    Logger.v("支付成功");
                    if (buyDialog != null && buyDialog.isShowing()) {
                        buyDialog.dismiss();
                    }
                }

                @Override
                public void onPayFail() {
                    Logger.v("支付失败");
                    if (buyDialog != null && buyDialog.isShowing()) {
                        buyDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void showLoadError(String errorReason) {
        // When rows are already shown, a paging error only marks the load-more footer as failed.
        // An empty list falls back to the full-screen error.
        if (trackAdapter != null && !CommonUtils.isEmpty(trackAdapter.getData())) {
            trackAdapter.loadMoreFail();
        } else {
            getLoadingHelper().showError(errorReason);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_newversion_music;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the new extras.
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));
        // A new intent may name another album, so the id, list listener, collect button and data
        // are all rebuilt.
        if (readAlbumId(intent)) {
            return;
        }
        showLockCountdown();
        bindCollectButton(binding.subscribe, albumId);
        initData();
    }

    /**
     * 初始化播放专辑
     */
    @Override
    protected synchronized void initData() {
        super.initData();
        ActivityStack.getInstance().finishAlbumPlayers();
        // onStart closes load-more before a request, onPage hands each page to appendTrackPage,
        // and refresh results are ignored.
        trackPageViewModel = new PayAlbumViewModel(this, new TrackPageCallback<TrackPage>() {
            @Override
            public void onStart() {
                trackAdapter.loadMoreEnd();
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.i(errorMsg);
                showLoadError(errorMsg);
            }

            @Override
            public void onPage(int currentSize, TrackPage resultBody) {
                appendTrackPage(resultBody);
            }

            @Override
            public void onPageRefresh(int currentSize, TrackPage resultBody) {
            }
        });
        trackPageViewModel.setAlbumId(String.valueOf(albumId));

        // If the player already holds this album, the list and progress come from the player and
        // playback resumes. Otherwise album details load first, then the first track page.
        if (PlayerStateHelper.isPlayingAlbum(albumId)) {
            enableProgressUpdates();
            toggleBacklightOrLock();
            //记录当前播放位置
            playIndex = player.getCurrentIndex();
            // Offline, the restored list stays visible but playback is not resumed.
            if (!NetworkUtils.isConnected(this)) {
                XyOsPlayImpl.sendNetworkError();
                ToastUtils.showToast(getResources().getString(R.string.check_net));
                return;
            }
            checkLightAndLock();
        } else {
            if (!NetworkUtils.isConnected(this)) {
                XyOsPlayImpl.sendNetworkError();
                ToastUtils.showToast(getResources().getString(R.string.check_net));
                // Offline with nothing restored, the network error screen replaces the list.
                getLoadingHelper().showNetworkError();
                return;
            } else {
                getLoadingHelper().showLoading();
            }

            //先获取专辑信息，再加载专辑对应的tracks
            AlbumPaymentViewModel albumPaymentViewModel = new AlbumPaymentViewModel(this, new AlbumPaymentViewModel.AlbumPaymentListener() {
                @Override
                public void onError(String errorMsg) {
                    getLoadingHelper().showError(errorMsg);
                    hideBuffering();
                }

                @Override
                public void onAlbumLoaded(Album album) {
                    // album must be set before loadCurrentPage, because appendTrackPage converts
                    // tracks with it and writes its paid flags.
                    SuperiorPlayerActivity.this.album = album;
                    trackAdapter.setBuyStatus(AlbumVipUtils.getAlbumType(album));
                    //加载专辑详情对应的tracks
                    trackPageViewModel.loadCurrentPage();
                }
            });
            albumPaymentViewModel.loadAlbum(String.valueOf(albumId));
            binding.swipeRefresh.setEnabled(false); //禁止上拉刷新
        }
    }

    private void checkLightAndLock() {
        // Does nothing if already playing or there is no current track. A type 4097 track goes
        // through playSelected's login and purchase checks; any other resumes directly with the
        // buffering view.
        if (player.isPlaying()) return;
        Playable playable = player.getCurrentPlayable();
        if (playable == null) return;
        if (playable.getType() == 4097) {
            playSelected();
        } else {
            showBuffering(); //加载显示loadding
            player.play(); //继续播放
        }
    }

    /**
     * 从播放器恢复当前专辑的播放列表和播放状态
     */
    private void toggleBacklightOrLock() {
        // Rebuilds the screen from the player's playlist without any request; a null playlist
        // leaves the list empty and the loading view as it was.
        List<Playable> allTracks = player.getPlaylist();
        if (allTracks == null) return;
        album = (Album) player.getPlaylistData();
        //更新专辑tag
        trackAdapter.setBuyStatus(AlbumVipUtils.getAlbumType(album));
        trackAdapter.addData(allTracks);
        updateTrackInfo(player.getCurrentPlayable(), album);
        getLoadingHelper().showContent();
        //除了第一页不能上拉刷新，其他都可以上拉刷新
        binding.swipeRefresh.setEnabled(hasPrevPlaylistPage());
        // The previous-page pull is enabled only when an earlier page exists; without a next page,
        // load-more is closed at once.
        if (!hasNextPlaylistPage()) trackAdapter.loadMoreEnd();

        //更新进度
        int position = player.getCurrentPosition();
        Playable playable = player.getCurrentPlayable();
        // The position is in milliseconds and is passed in seconds, so 65432 becomes 65. A zero
        // position skips the update.
        if (position != 0 && playable != null) {
            updateProgress(position / 1000, playable.getDuration());
        }
        //恢复列表定位
        int selectionPos = player.getCurrentIndex();
        // Selection, scroll and delayed focus all target the player's current index, so the cursor
        // lands on the playing track.
        binding.recyclerView.setSelectedPosition(selectionPos);
        binding.recyclerView.scrollToPosition(selectionPos);
        binding.recyclerView.delaySelectItemFocus(selectionPos, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the paying flag that updatePlayIcon sets before opening the login screen.
        TclPayManager.getInstance().setIdPaying(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //回调接口
        player.removeListener(playerListener);
        if (DeviceUtils.hasThirdPartyPay()) {
            //清空支付监听
            TclPayManager.getInstance().clearPayListeners();
        }
    }

    private boolean readAlbumId(Intent intent) {
        // Reads the intent extra first, then falls back to the album in the player. For example,
        // an intent without albumId while the player holds album 1001 yields 1001. Returns true,
        // after finish(), only when both give 0, and callers must stop then.
        albumId = 0;
        if (intent != null) {
            albumId = intent.getLongExtra("albumId", 0);
            // isCoupon only affects the tag chosen in updateTrackInfo.
            isCoupon = intent.getBooleanExtra("coupon", false);
        }
        if (albumId == 0) {
            if (player.getPlaylistData() instanceof Album) {
                Album playerAlbum = (Album) player.getPlaylistData();
                albumId = playerAlbum != null ? playerAlbum.getId() : 0;
            }
        }
        if (albumId == 0) {
            Logger.w("AlbumPlayerActivity", "albumId is 0 !!! invalid id.");
            finish();
            return true;
        }
        return false;
    }

    private void showLockCountdown() {
        // The adapter is created first, because the item listener and every later list call use
        // trackAdapter.
        showPlaylistDialog();
        //去掉ItemAnimator
        binding.recyclerView.setItemAnimator(null);
        // The selected row scrolls its title as a marquee with no repeat limit (-1). The row
        // losing selection goes back to an end ellipsis and stops scrolling.
        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int i) {
                if (itemView != null) {
                    TextView textView = itemView.findViewById(R.id.tv_album_item_name);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSelected(false);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int i) {
                if (itemView != null) {
                    TextView textView = itemView.findViewById(R.id.tv_album_item_name);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setSelected(true);
                }
            }

            // Left empty; clicks are handled by the adapter's item click listener in
            // showPlaylistDialog.
            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int i) {

            }

        });
    }

    private void showPlaylistDialog() {
        // Starts empty; rows arrive through appendTrackPage, onPlaylistLoaded or a restore from
        // the player.
        trackAdapter = new PayTrackAdapter(new ArrayList<Playable>());
        trackAdapter.setLoadMoreView(new QuickLoadMoreView());
        trackAdapter.setHasStableIds(true);
        trackAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the end asks the base class for the next page, which comes back through
                // onPlaylistLoaded with first false.
                loadNextPlaylistPage();
            }
        }, binding.recyclerView);
        trackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!NetworkUtils.isConnected(SuperiorPlayerActivity.this)) {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }

                Playable playable = trackAdapter.getItem(position);
                if (playable == null) return;

                Playable current = player.getCurrentPlayable();
                // Clicking the track the player already holds toggles play, or runs the purchase
                // flow when it is type 4097.
                boolean isSameId = current != null && playable.getId().equals(current.getId());
                if (isSameId) {
                    playIndex = player.getCurrentIndex();
                    if (current.getType() == 4097) {
                        playSelected();
                    } else {
                        player.togglePlay(); //恢复播放
                    }
                } else {
                    playIndex = position;
                    // Clicks less than 1000 ms after the previous one are dropped, and
                    // lastItemClickTime is updated even then. So clicks at 5000, 5600 and 6400 ms
                    // start only the first, because each later gap is under 1000.
                    long time = System.currentTimeMillis();
                    //限制快速响应item点击事件
                    if ((time - lastItemClickTime) > 1000) {
                        lastItemClickTime = time;
                        // A track with no URL is not played.
                        if (TextUtils.isEmpty(playable.getUrl())) return;
                        TraceReporter.trackEvent(TraceEvent.PLAYER_LIST_ITEM, null
                                , new TraceParams()
                                        .addParam("origin", playable.getAlbumId())
                                        .addParam("id", playable.getId())
                                        .addParam("title", playable.getTitle())
                                        .toPairArray());
                        // Type 4098 plays directly; any other type goes through playSelected,
                        // which may ask for login or purchase.
                        if (playable.getType() == 4098)
                            player.playAt(position);
                        else playSelected();
                    }
                    lastItemClickTime = time;
                }
            }
        });
        binding.recyclerView.setAdapter(trackAdapter);
    }

    private boolean seekBy(int position) {
        // Offline, returns true so playback for this position is blocked.
        if (!NetworkUtils.isConnected(this)) {
            XyOsPlayImpl.sendNetworkError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
            return true;
        }
        Playable playable = trackAdapter.getItem(position);
        if (playable == null) return false;
        // Returning true blocks the player's own play for this position (see isPlayIntercepted);
        // false lets it proceed.
        if (position == player.getCurrentIndex()) {
            playIndex = position;
            //位置未变
            Playable current = player.getCurrentPlayable();
            // For the same index and same track, type 4098 returns false and plays normally. A URL
            // not starting with http:, or a current track of type 4097, returns true and goes to
            // updatePlayIcon(false), which never toggles a track that is already current.
            if (current != null && playable.getId().equals(current.getId())) {
                if (playable.getType() == 4098) {
                    return false;
                }
                if (TextUtils.isEmpty(playable.getUrl()) || !playable.getUrl().startsWith("http:")
                        || current.getType() == 4097) {
                    updatePlayIcon(false);
                    return true;
                }
                return false;
            } else {
                // The same index holding a different track is handled like a new choice.
                return playTrack(position, playable);
            }
        } else {
            List<Playable> currentList = player.getPlaylist();
            // Positions up to and including the playlist size are handled; any larger one returns
            // false.
            if (currentList != null &&
                    position <= currentList.size()) {
                playIndex = position;
                return playTrack(position, playable);
            }
        }
        return false;
    }

    private boolean playTrack(int position, Playable playable) {
        // Returns false for an empty URL or type 4098; every other case returns true.
        playIndex = position;
        if (TextUtils.isEmpty(playable.getUrl())) {
            return false;
        }
        if (playable.getType() == 4098) {
            return false;
        }
        // A valid VIP on a VIP-type album with an http URL plays at once. Every other case goes
        // through playSelected for login and purchase checks.
        if (UserManager.isVipValid() && AlbumVipUtils.isVipType(trackAdapter.getBuyStatus())
                && playable.getUrl().toLowerCase().startsWith("http")) {
            player.playAt(position);
            return true;
        } else {
            playSelected();
            return true;
        }
    }

    @Override
    public boolean isCodeHandled(int position) {
        // Out-of-range positions are ignored, but true is returned in every case.
        if (position < trackAdapter.getData().size()) {
            selectItem(binding.recyclerView, position);
        }
        return true;
    }

    @Override
    public boolean isPlayIntercepted(int position) {
        //处理购买策略
        return seekBy(position);
    }

    @Override
    protected boolean isPlaybackAllowed() {
        // Blocks when the player's playlist is not this album. The collect button click runs the
        // same check before subscribing.
        if (!PlayerStateHelper.isPlayingAlbum(albumId)) {
            //专辑已下架，处理
            ToastUtils.showToast("当前专辑已下架");
            return false;
        }
        return super.isPlaybackAllowed();
    }

    private void appendTrackPage(TrackPage trackPage) {
        // Converts the server page into playables tied to this album. An empty result stops here,
        // leaving the list and loading view as they were.
        List<Playable> tracks = ListMapper.convertList(new AlbumTrackConverter(album), trackPage.getTracks());
        //数据为空，不进行后续处理！
        if (CommonUtils.isEmpty(tracks)) return;

        trackAdapter.addData(tracks);
        trackAdapter.loadMoreComplete();
        // Only page 1 moves the selection to the top.
        if (trackPage.getCurrentPage() == 1) {
            binding.recyclerView.setSelection(0);
        }
        getLoadingHelper().showContent();
        PlayerStateHelper.updateAlbum(album, trackPage.getAlbumId(),
                trackPage.getAlbumTitle(), trackPage.getCoverUrlLarge(), trackPage.getAlbumIntro());
        // The album's flags are derived from the adapter's buy status, which onAlbumLoaded sets
        // before the first page is requested.
        album.setIsPaid(AlbumVipUtils.isPaidType(trackAdapter.getBuyStatus()));
        album.setOtherVipFree(AlbumVipUtils.isVipFreeType(trackAdapter.getBuyStatus()));
        album.setVipFree(AlbumVipUtils.isVipFreeType(trackAdapter.getBuyStatus()));
        album.setVipExclusive(AlbumVipUtils.isVipExclusiveType(trackAdapter.getBuyStatus()));
        // Start and end index are both the received page number; totals come from the server page.
        PlaylistPage page = new PlaylistPage(trackPage.getTotalCount(), trackPage.getTotalPage())
                .setStartPageIndex(trackPage.getCurrentPage()).setEndPageIndex(trackPage.getCurrentPage())
                .setPageId(6, String.valueOf(albumId));
        //重新设置播放列表
        player.setPlaylist(tracks, new PlayerExtra(album, page, String.valueOf(albumId), (byte) 6));
        //第一个需要付费时不自动播放，交给点击播放
        if (tracks.get(0).getType() != 4097) {
            // Autoplay starts at index 0 only when the first track is not type 4097.
            player.playAt(0);
        }
        initPlaylistLoader();
        showBuffering();
        // Whenever the player reports a loaded track of type 4097, the header updates, playIndex
        // goes to 0, the play checks run and playback pauses.
        player.setPlayableCallback(new PlayableCallback() {
            @Override
            public void onSuccess(Playable playable) {
                if (playable == null) return;
                updateTrackInfo(playable, album);
                if (playable.getType() == 4097) {
                    playIndex = 0;
                    playSelected();
                    player.pause();
                }
            }
        });
        enableProgressUpdates();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // DPAD_UP loads the previous page and consumes the key only when all of these hold: the
        // first row is selected, a previous page exists, no refresh is running and the list has
        // focus. The result prepends through onPlaylistLoaded.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && binding.recyclerView.getSelectedPosition() == 0
                && hasPrevPlaylistPage()
                && !binding.swipeRefresh.isRefreshing()
                && binding.recyclerView.hasFocus()) {
            binding.swipeRefresh.setRefreshing(true);
            loadPrevPlaylistPage();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void updateSeekState() {
        // Listens on event bus channel 6: code 1 marks the collect button selected, code 2 clears
        // it, and other codes are ignored. The subscription goes to addSubscription.
        addSubscription(EventBus.getDefault().toObservable(6, RxMessage.class)
                .subscribe(new Action1<RxMessage>() {
                    @Override
                    public void call(RxMessage rxMessage) {
                        Logger.i("ChannelMusic initRxBus() LOGIN_STATE_CHANGE rxMessage = ", rxMessage.getCode());
                        switch (rxMessage.getCode()) {
                            case 1:
                                binding.subscribe.setSelected(true);
                                break;
                            case 2:
                                binding.subscribe.setSelected(false);
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /*绑定收藏按钮：
     * 1、请求接口开始时按钮选中。
     * 2、异步返回，改变按钮状态。
     * */
    private void bindCollectButton(final ImageView subscribeView, final long albumId) {
        // The button starts cleared. onStart marks it selected while a request runs, and onResult
        // then sets the final state.
        subscribeView.setSelected(false);
        final SubscribePresenter subscribePresenter = new SubscribePresenter(this, new LoadCallback() {
            @Override
            public void onFailure(String error) {
                if (!TextUtils.isEmpty(error)) ToastUtils.showToast(error);
            }

            @Override
            public void onPartialResult(boolean append, Object data) {
                // A partial result is reported as a failed subscribe.
                ToastUtils.showToast(R.string.subscribe_failed);
            }

            @Override
            public void onStart() {
                subscribeView.setSelected(true);
            }

            @Override
            public void onResult(boolean append, Object data) {
                // data is the action string passed to addSubscribe or removeSubscribe, so only
                // subscribe and unsubscribe change the button.
                String str = (String) data;
                if (str.equals("subscribe")) {
                    ToastUtils.showToast(R.string.subscribe_success);
                    subscribeView.setSelected(true);
                } else if (str.equals("unsubscribe")) {
                    ToastUtils.showToast(R.string.unsubscribe_success);
                    subscribeView.setSelected(false);
                }

            }

            @Override
            public void onFinish() {

            }
        });

        // The initial state is requested only when logged in and the id is not -1.
        if (albumId != -1 && UserManager.isLoggedIn())
            subscribePresenter.checkSubscribed(String.valueOf(albumId));
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //bi埋点
                TraceReporter.trackEvent(TraceEvent.PLAYER_COLLECT, null);
                // Logged out, a click opens login. Logged in, the button's current selection
                // decides between removing and adding.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.login_first);
                    startActivity(new Intent(SuperiorPlayerActivity.this, LoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(String.valueOf(albumId))) {
                        ToastUtils.showToast(getResources().getString(R.string.check_net));
                        return;
                    }
                    if (!isPlaybackAllowed()) {
                        return;
                    }
                    if (subscribeView.isSelected()) {
                        subscribePresenter.removeSubscribe(String.valueOf(albumId), "unsubscribe");
                    } else {
                        subscribePresenter.addSubscribe(String.valueOf(albumId), "subscribe");
                    }
                }
            }
        });
        // Each call also adds an event bus subscription for changes made elsewhere.
        updateSeekState();
    }

    @Override
    protected void onSubscribedMessage() {
        super.onSubscribedMessage();
        // Acts only when the LocalPlayer singleton's playlist type is 6. It then replaces the rows
        // with the player's playlist and runs the play checks for playIndex.
        LocalPlayer player = LocalPlayer.getInstance();
        if (player.getPlaylistType() != 6) return;

        List<Playable> allTracks = player.getPlaylist();
        trackAdapter.setNewData(allTracks);

        playSelected();

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open QR view and keeps the activity. Otherwise, on third-party pay
        // devices the poll timer is cancelled, then the activity closes and all player activities
        // finish.
        if (payQrFragment != null && payQrFragment.isAdded()) {
            dismissPayDialog();
        } else {
            if (DeviceUtils.hasThirdPartyPay()) {
                if (payTimer != null) {
                    payTimer.cancel();
                    payTimer = null;
                }
            }
            super.onBackPressed();
            ActivityStack.getInstance().finishAllPlayerActivities();
        }
    }

    private void playSelected() {
        // Passing true lets a choice of the track already current toggle play.
        updatePlayIcon(true);
    }

    private void updatePlayIcon(boolean isForeground) {
        //未登录
        if (!UserManager.isLoggedIn()) {
            // Logged out, it sets the paying flag, reports a pay content error and opens login;
            // onResume clears the flag.
            ToastUtils.showToast(getResources().getString(R.string.login_first));
            TclPayManager.getInstance().setIdPaying(true);
            XyOsPlayImpl.sendPayContentError();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // Reads the player playlist at playIndex, so playIndex must be in range there.
            if (player.getPlaylist().get(playIndex).getType() != 4097) {
                // A non-4097 track at the current index toggles only when isForeground; at another
                // index it plays from there.
                if (playIndex == player.getCurrentIndex()) {
                    // 播放中，触发暂停
                    if (isForeground)
                        player.togglePlay();
                } else {
                    // 未在播放中，播放当前选中的第几条
                    showBuffering();
                    player.playAt(playIndex);
                }

            } else {
                // 购买检查
                if (AlbumVipUtils.isVipType(trackAdapter.getBuyStatus())) {
                    //非vip用户
                    ToastUtils.showToast(getResources().getString(R.string.unvip));
                    XyOsPlayImpl.sendPayContentError();
                    startActivity(new Intent(this, VipActivity.class));
                } else {
                    // VIP-type albums open the VIP page. Other albums check purchase status; false
                    // makes a not-bought result open the buy dialog rather than poll.
                    checkPurchase(false);
                }
            }
        }
    }

    /**
     * 检查专辑购买情况
     */
    private void checkPurchase(final boolean isQrCode) {
        // Prices load if missing, then requestPayOrder picks a track or album paid check from the
        // first price type. This callback updates flags and calls onPurchaseResult. false means a
        // user action; true means a timer poll.
        final PaidStatusLoader paidStatusLoader = new PaidStatusLoader(this, new PaidStatusLoader.PaidStatusCallback() {
            @Override
            public void onError(String errorMsg) {
                Logger.w("checkWhetherPaid", errorMsg);
            }

            @Override
            public void onPaidListLoaded(List<Bought> list) {
                // Only the first Bought entry is read.
                Bought bought = list.get(0);
                hasBought = bought.isHasBought();
                //更新本地播放列表和adapter中对应条目的购买状态
                List<Playable> lits = LocalPlayer.getInstance().getPlaylist();
                List<Playable> trackAdapterList = trackAdapter.getData();
                // If the result is for the whole album (its id equals albumId), every track gets
                // TRACK_BUY, and each type 4097 track becomes 4096 when bought. Otherwise only the
                // track whose id matches changes.
                boolean matchId = (bought.getId() == albumId);
                int position = -1;
                // The player playlist and adapter data share index k. They must hold the same
                // tracks in the same order, with the adapter at least as long.
                for (int k = 0; k < lits.size(); k++) {
                    Playable playable = lits.get(k);
                    if (playable.getId().
                            equals(String.valueOf(bought.getId()))) {
                        position = k;
                    }
                    if (matchId || playable.getId().equals(String.valueOf(bought.getId()))) {
                        playable.putExtraBoolean("TRACK_BUY", bought.isHasBought());
                        trackAdapterList.get(k).putExtraBoolean("TRACK_BUY", bought.isHasBought());
                    }
                    if (playable.getType() == 4097 && (matchId || playable.getId().equals(String.valueOf(bought.getId())))) {
                        playable.setType(bought.isHasBought() ? 4096 : 4097);
                        trackAdapterList.get(k).setType(bought.isHasBought() ? 4096 : 4097);
                    }
                }
                // position is the last row whose id matched; with no such row, the whole list
                // redraws.
                if (position != -1) {
                    trackAdapter.notifyItemChanged(position);
                } else {
                    trackAdapter.notifyDataSetChanged();
                }
                onPurchaseResult(isQrCode);
            }
        });

        // requestPayOrder needs the first price entry to choose a check, so prices load first when
        // missing.
        if (isPriceInfoMissing()) {
            AlbumPriceViewModel priceViewModel = new AlbumPriceViewModel(this, new AlbumPriceViewModel.PriceCallback() {
                @Override
                public void onError(String errorMsg) {
                    Logger.w(errorMsg);
                }

                @Override
                public void onPriceLoaded(List<AlbumPriceTypeDetail> typeDetails) {
                    isPriceInfoMissing();
                    album.setPriceTypeInfos(typeDetails);
                    requestPayOrder(paidStatusLoader);
                }
            });
            priceViewModel.setAlbumId(String.valueOf(albumId));
            priceViewModel.loadPrice();
        } else {
            requestPayOrder(paidStatusLoader);
        }
    }

    private void requestPayOrder(PaidStatusLoader paidStatusLoader) {
        // If prices are still missing, nothing is checked and onPurchaseResult is never reached.
        if (isPriceInfoMissing()) return;
        //目前默认使用第一个
        int priceType = album.getPriceTypeInfos().get(0).getPriceType();
        // Price type 1 checks the track at playIndex and type 2 checks the album. Other types do
        // nothing, as does a missing track for type 1.
        switch (priceType) {
            case 1:
                Playable playTrack = trackAdapter.getItem(playIndex);
                if (playTrack == null) return;
                paidStatusLoader.checkTrackPaid(playTrack.getId());
                break;
            case 2:
                paidStatusLoader.checkAlbumPaid(String.valueOf(albumId));
                break;
        }
    }

    // 检查购买情况
    private void onPurchaseResult(boolean isQrCode) {
        // For a user action, bought plays or toggles the chosen track. Not bought reports a pay
        // error and opens the buy dialog.
        if (!isQrCode) {
            if (hasBought) {
                if (playIndex == player.getCurrentIndex()) {
                    // 播放中，触发暂停
                    player.togglePlay();
                } else {
                    // 未在播放中，播放当前选中的第几条
                    showBuffering();
                    player.playAt(playIndex);
                }
            } else {
                XyOsPlayImpl.sendPayContentError();
                showBuyDialog();
            }
        } else {
            //二次检查
            if (DeviceUtils.hasThirdPartyPay()) {
                if (hasBought) {
                    Logger.i("twoWayCheck", "isPaid == true");
                    player.playAt(binding.recyclerView.getSelectedPosition());
                } else {
                    Logger.i("twoWayCheck", "isPaid == false");
                    schedulePayCheck();
                }
            } else {
                if (hasBought && payQrFragment != null && payQrFragment.isAdded()) {
                    onPaySuccess();
                } else {
                    schedulePayCheck();
                }
            }
        }
    }

    private void onPaySuccess() {
        ToastUtils.showToast(getResources().getString(R.string.pay_success));
        // Plays the list's selected row, not playIndex, then stops polling and removes the QR
        // view.
        player.playAt(binding.recyclerView.getSelectedPosition());
        Logger.i("twoWayCheck  支付成功", binding.recyclerView.getSelectedPosition());
        dismissPayDialog();
    }

    // 创建订单
    private void createOrder() {
        // Takes the playlist and album from the player rather than the fields and returns quietly
        // if either is missing; playIndex must be in range for that playlist.
        List<Playable> list = player.getPlaylist();
        if (list == null) return;
        if (!(player.getPlaylistData() instanceof Album)) return;
        final Album album = (Album) player.getPlaylistData();
        if (album == null) return;
        final Playable playable = list.get(playIndex);
        if (playable == null) return;

        final PayOrderViewModel payOrderViewModel = new PayOrderViewModel(this, getClass().getName());
        if (isPriceInfoMissing()) {
            // Orders only after prices arrive. A price load error only logs, so no order is made
            // and no poll starts.
            AlbumPriceViewModel priceViewModel = new AlbumPriceViewModel(this, new AlbumPriceViewModel.PriceCallback() {
                @Override
                public void onError(String errorMsg) {
                    Logger.w(errorMsg);
                }

                @Override
                public void onPriceLoaded(List<AlbumPriceTypeDetail> typeDetails) {
                    album.setPriceTypeInfos(typeDetails);
                    if (isPriceInfoMissing()) {
                        return;
                    }
                    //目前默认使用第一个
                    AlbumPriceTypeDetail priceTypeDetail = album.getPriceTypeInfos().get(0);
                    //1:按集购买 2:整个专辑购买
                    payOrderViewModel.startPayment(priceTypeDetail.getPriceType() == 1 ? playable.getTitle() : album.getAlbumTitle(),
                            String.valueOf(albumId), playable.getId(),
                            priceTypeDetail.getPriceType(),
                            (int) (priceTypeDetail.getDiscountedPrice() * 100.0), (int) (priceTypeDetail.getPrice() * 100.0));
                    schedulePayCheck();
                }
            });
            priceViewModel.setAlbumId(String.valueOf(albumId));
            priceViewModel.loadPrice();
        } else {
            //目前默认使用第一个
            AlbumPriceTypeDetail priceTypeDetail = album.getPriceTypeInfos().get(0);
            // Prices are multiplied by 100 and truncated to int, so 12.5 becomes 1250. Both the
            // discounted and full amounts are sent, with the track title for price type 1 and the
            // album title otherwise. Polling starts right after the order request.
            payOrderViewModel.startPayment(priceTypeDetail.getPriceType() == 1 ? playable.getTitle() : album.getAlbumTitle(),
                    String.valueOf(albumId), playable.getId(),
                    priceTypeDetail.getPriceType(),
                    (int) (priceTypeDetail.getDiscountedPrice() * 100.0), (int) (priceTypeDetail.getPrice() * 100.0));
            schedulePayCheck();
        }
    }

    // 支付成功或返回时移除支付界面
    private void dismissPayDialog() {
        // Cancel and null go together so the next schedulePayCheck builds a fresh Timer.
        if (payTimer != null) {
            payTimer.cancel();
            payTimer = null;
        }
        subscribeMessages();
    }

    /**
     * Removes payQrFragment and hides its container; dismissPayDialog reaches it after the
     * fragment was added.
     */
    public void subscribeMessages() {
        //移除支付界面
        getSupportFragmentManager()
                .beginTransaction()
                .remove(payQrFragment)
                .commitAllowingStateLoss();
        binding.layoutContainer.setVisibility(View.GONE);
    }

    private void showBuyDialog() {
        // Nothing opens while a QR view is attached.
        if (payQrFragment != null && payQrFragment.isAdded()) {
            return;
        }

        Playable playable = trackAdapter.getItem(playIndex);
        if (playable != null) {
            TraceReporter.trackDialogView(TraceEvent.DIALOG_BUY, new TraceParams()
                    .addParam("id", playable.getId())
                    .addParam("title", playable.getTitle())
                    .toPairArray());
        }

        // The dialog and its listener are built once and reused, so the listener always reads the
        // current playIndex and album.
        if (buyDialog == null) {
            buyDialog = new ConfirmDialog(this);
            buyDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    TraceReporter.trackEvent(TraceEvent.DIALOG_BUY_DETERMINE, null);
                    long time = System.currentTimeMillis();
                    // Confirm presses less than 1000 ms after the last are ignored, and the time
                    // is stored either way.
                    if ((time - lastBuyClickTime) > 1000) {
                        // With third-party pay, confirm creates an order and closes the dialog.
                        // Otherwise it opens the QR view, which closes the dialog itself.
                        if (DeviceUtils.hasThirdPartyPay()) {
                            lastBuyClickTime = time;
                            createOrder();
                            buyDialog.dismiss();
                            return;
                        } else {
                            showPayQrCode(trackAdapter.getItem(playIndex));
                        }
                    }
                    lastBuyClickTime = time;
                }

                @Override
                public void onCancel() {
                    TraceReporter.trackEvent(TraceEvent.DIALOG_BUY_CANCEL, null);
                    buyDialog.dismiss();
                }
            });
        }
        buyDialog.setButtonTexts(getResources().getString(R.string.do_not_pay), getResources().getString(R.string.pay_now));
        // The title names the whole album only when the first price type is 2; missing price info
        // falls back to the general tip.
        if (!isPriceInfoMissing()) {
            if(album.getPriceTypeInfos().get(0).getPriceType() == 2){
                buyDialog.setTitle(getResources().getString(R.string.pay_album_tips_str));
            }else {
                buyDialog.setTitle(getResources().getString(R.string.pay_tips));
            }
        }else {
            buyDialog.setTitle(getResources().getString(R.string.pay_tips));
        }
        buyDialog.show();
    }

    /**
     * 计价信息是否丢失
     */
    private boolean isPriceInfoMissing() {
        // Any of these counts as missing: no album, a null or empty price list, or a null first
        // entry. Each caller reads only entry 0 after this returns false.
        return album == null || album.getPriceTypeInfos() == null || album.getPriceTypeInfos().isEmpty() || album.getPriceTypeInfos().get(0) == null;
    }

    /**
     * 加载支付二维码界面
     */
    private void showPayQrCode(Playable playable) {
        Logger.i("showPayQrCode", playIndex);
        // Without price info or a track, nothing opens and no polling starts.
        if (!isPriceInfoMissing()) {
            if (playable != null) {
                AlbumPriceTypeDetail priceTypeDetail = album.getPriceTypeInfos().get(0);
                payQrFragment = AlbumPayFragment.newInstance(playIndex, playable.getTitle(), playable.getAlbumId(), playable.getId(), priceTypeDetail.getPriceType());
                binding.layoutContainer.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.layout_container, payQrFragment)
                        .commitAllowingStateLoss();
                if (buyDialog != null) {
                    if (buyDialog.isShowing())
                        buyDialog.dismiss();
                }

                // Polling starts once the QR view is on screen.
                schedulePayCheck();
                ClickEventCollector.getInstance(this)
                        .recordPayAlbum(playable.getAlbumTitle(), String.valueOf(playable.getId()), 2);
            }
        }
    }

    // 二次检查，2秒后再次查询支付结果
    private void schedulePayCheck() {
        // Each call queues one check after 2000 ms on the shared timer. checkPurchase(true) then
        // decides whether to queue another.
        if (payTimer == null) payTimer = new Timer();
        payTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkPurchase(true);
            }
        }, 2000);
    }

    private void updateTrackInfo(Playable playable, Album album) {

        // A null track leaves the header as it was.
        if (playable == null) {
            Logger.i("playable == null");
            return;
        }

        binding.trackName.setText(playable.getTitle());
        // A null album clears the album name and shows the fallback intro text.
        binding.albumName.setText(album == null ? null : album.getAlbumTitle());
        binding.albumIntroduce.setMaxLines(7);
        binding.albumIntroduce.setText(String.format(getResources().getString(R.string.simple_introduce), album == null ? "暂无" : album.getAlbumIntro()));

        // VIP albums get the VIP tag; others get the superior tag, styled by isCoupon.
        if (AlbumVipUtils.isVipAlbum(album)) {
            AlbumCoverAdapter.showVipTag(binding.superior);
        } else {
            AlbumCoverAdapter.showSuperiorTag(binding.superior, isCoupon);
        }

        // The cover uses the track's image with 6 dp rounded corners, showing a placeholder while
        // it loads.
        ImageLoader.fromActivity(this)
                .setUrl(playable.getImgUrl())
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(this, 6.0F), 0)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .into2(binding.albumCover);
    }

    /**
     * Same as startWithCoupon with coupon false.
     */
    public static void start(Context context, long albumId, String trackIds, AlbumPriceTypeDetail album) {
        startWithCoupon(context, albumId, trackIds, album, false);
    }

    /**
     * Only albumId and coupon are read back in this class, by readAlbumId; trackIds and typeInfo
     * are also put into the intent. The cast requires the price detail object to be Serializable.
     */
    public static void startWithCoupon(Context context, long albumId, String trackIds, AlbumPriceTypeDetail album, boolean isCoupon) {
        Intent intent = new Intent(context, SuperiorPlayerActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("trackIds", trackIds);
        intent.putExtra("typeInfo", (java.io.Serializable) album);
        intent.putExtra("coupon", isCoupon);
        context.startActivity(intent);
    }
}
