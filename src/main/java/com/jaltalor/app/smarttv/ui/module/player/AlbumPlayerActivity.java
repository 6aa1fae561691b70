/*
 * Shows one album's track list beside the shared player and keeps the list, the track header and
 * the subscribe button in step with it. initViews and onNewIntent resolve the album id, finishing
 * the activity when none is found, then build a fresh adapter and wire the subscribe button.
 * initData then either restores rows from the player when it is already playing this album, or
 * fetches the first page through TrackPager; that page becomes the player's new playlist and plays
 * from index 0. Later pages come from the base class: load-more appends the next page, and D-pad
 * up on the top row prepends the previous one, both through onPlaylistLoaded.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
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
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.net.callback.LoadCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.SubscribePresenter;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPager;
import com.jaltalor.app.smarttv.ui.adapter.TrackListAdapter;
import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.core.PlayerListener;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.player.audio.listener.SimplePlayerListener;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.functions.Action1;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AlbumPlayerActivity extends BasePlayerActivity<AlbumPlayerBinding> implements View.OnFocusChangeListener {

    /**
     * Reset and re-derived by parseAlbumId on every create and new intent; 0 means no album could
     * be found.
     */
    private long albumId;
    /**
     * Replaced by checkLightAndLock on each initViews and onNewIntent, and null before that, which
     * is why showLoadError checks it.
     */
    private TrackListAdapter adapter;

    /**
     * Registered in initViews after the album id is resolved and removed in onDestroy; it
     * refreshes the header and every row whenever the player's track or play state changes.
     */
    private PlayerListener playerListener = new SimplePlayerListener(new SimplePlayerListener.Callback() {
        @Override
        public void onTrackChanged() {
            // A full rebind lets every row redraw its playing state, not only the rows for the old
            // and new track.
            showPlayableInfo(player.getCurrentPlayable(), (Album) player.getPlaylistData());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStateChanged(boolean playing) {
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_newversion_music;
    }

    @Override
    protected void initViews() {
        // parseAlbumId returns true after calling finish(); returning here leaves the player
        // listener unregistered and the list unbuilt.
        super.initViews();

        if (parseAlbumId(getIntent())) {
            return;
        }

        // Creates the adapter and the row selection behaviour before the collect button is wired
        // to the same album id.
        onSleepClick();


        player.addListener(playerListener);
        initCollectButton(binding.subscribe, albumId);
    }

    @Override
    protected void showLoadError(String errorMessage) {
        if (adapter == null) {
            return;
        }

        // Puts load-more into its failed state and stops any pull refresh. The empty page with the
        // removed-album message is shown only when no rows at all are loaded.
        adapter.loadMoreFail();
        binding.swipeRefresh.setRefreshing(false);
        if (CommonUtils.isEmpty(adapter.getData())) {
            getLoadingHelper().showEmpty("该专辑已下架");
        }
    }

    @Override
    protected void onPlaylistLoaded(boolean addToHead, int pageIndex, List<Playable> tracks) {
        Log.d("AlbumPlayerActivity", "addPlayData() called with: isHead = [" + addToHead + "], pageIndex = ["
                + pageIndex + "]" + ", playableList = [" + tracks + "]");
        // A previous page is prepended, so every existing row shifts down by tracks.size(). The
        // selection is moved by the same amount to stay on the same track; for example, with
        // selection 0 and 20 tracks prepended, it becomes 20.
        if (addToHead) {
            adapter.addData(0, tracks);
            // Rebinds the shifted old rows, which now run from index tracks.size() to the end of
            // the list.
            adapter.notifyItemRangeChanged(tracks.size(), adapter.getData().size() - tracks.size());
            binding.recyclerView.setSelectedPosition(binding.recyclerView.getSelectedPosition() + tracks.size());
            binding.swipeRefresh.setRefreshing(false);
        } else {
            // A next page is appended. Load-more is closed when the loader reports no further
            // page; otherwise it is re-armed. A null loader is treated as having more pages.
            adapter.addData((Collection<Playable>) tracks);
            if (playlistLoader != null && !playlistLoader.hasNextPage()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // Wrapping the recycler view lets the loading, empty and error states take the list's
        // place.
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of those from the first
        // launch.
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));

        if (parseAlbumId(intent)) {
            return;
        }

        // Builds a fresh empty adapter, so the previous album's rows are dropped before the reload
        // below.
        checkLightAndLock();

        initCollectButton(binding.subscribe, albumId);
        initData();
    }

    @Override
    protected void initData() {
        super.initData();

        // Every fetched page goes to onTrackPageLoaded, end of data closes load-more, and errors
        // go through showLoadError.
        TrackPager ptp = new TrackPager(this, new TrackPager.TrackPagerListener() {
            @Override
            public void onPageLoaded(int page, TrackPage trackPage) {
                onTrackPageLoaded(trackPage);
            }

            @Override
            public void onNoMoreData() {
                adapter.loadMoreEnd();
            }

            @Override
            public void onError(String errorMessage) {
                showLoadError(errorMessage);
            }
        });

        ptp.setAlbumId(String.valueOf(albumId));
        // The player is already on this album, so its cached playlist is reused and no page
        // request is made. Here being offline only warns, because the cached rows can still be
        // shown.
        if (PlayerStateHelper.isPlayingTrack(albumId)) {
            subscribeMessages();

            enableProgressUpdates();

            if (!NetworkUtils.isConnected(this)) {
                XyOsPlayImpl.sendNetworkError();
                ToastUtils.showToast(getResources().getString(R.string.check_net));
            }
        } else {
            // Offline with nothing cached, the error state replaces the list and no request is
            // sent.
            if (!NetworkUtils.isConnected(this)) {
                ToastUtils.showToast(getResources().getString(R.string.check_net));
                XyOsPlayImpl.sendNetworkError();
                getLoadingHelper().showError();
                return;
            }
            ptp.loadFirstPage();
            // Pull-to-refresh stays off for a freshly fetched album; subscribeMessages enables it
            // only when the restored playlist has a previous page.
            binding.swipeRefresh.setEnabled(false);
        }
    }

    /**
     * Restores the list and the track info from the player's current playlist.
     */
    private void subscribeMessages() {
        List<Playable> cacheTracks = player.getPlaylist();
        // A null playlist leaves the list empty and skips everything below, including selection
        // and playback.
        if (cacheTracks == null)
            return;
        adapter.addData((Collection<Playable>) cacheTracks);
        // Rows are added before this check, so playlist data that is not an Album still fills the
        // list but skips the header, content state, selection and play.
        if (!(player.getPlaylistData() instanceof Album))
            return;
        Album album = (Album) player.getPlaylistData();
        showPlayableInfo(player.getCurrentPlayable(), album);
        getLoadingHelper().showContent();
        binding.swipeRefresh.setEnabled(hasPrevPlaylistPage());
        if (!hasNextPlaylistPage()) {
            adapter.loadMoreEnd();
        }
        // The position is divided by 1000 before updateProgress, for example 95000 becomes 95. A
        // position of 0 or no current track leaves the progress as it is.
        int lastPlayProgress = player.getCurrentPosition();
        Playable playingTrack = player.getCurrentPlayable();
        if (lastPlayProgress != 0 && playingTrack != null)
            updateProgress(lastPlayProgress / 1000, playingTrack.getDuration());
        int playingIndex = player.getCurrentIndex();

        // Selection, scrolling and a focus request delayed by 50 together move focus onto the
        // playing row.
        binding.recyclerView.setSelectedPosition(playingIndex);
        binding.recyclerView.scrollToPosition(playingIndex);
        binding.recyclerView.delaySelectItemFocus(playingIndex, 50);
        // Resumes playback when the restored playlist is paused.
        if (!player.isPlaying())
            player.play();

    }

    @Override
    protected boolean isPlaybackAllowed() {
        // Playback is refused unless the player is already on this album; the user then gets a
        // toast, and XyOsPlayImpl is told the album is off the shelf.
        if (!PlayerStateHelper.isPlayingTrack(albumId)) {
            ToastUtils.showToast("当前专辑已下架");
            XyOsPlayImpl.sendAlbumOffShelf();
            return false;
        }
        return super.isPlaybackAllowed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown, pairing with addListener in initViews.
        player.removeListener(playerListener);
    }

    /**
     * Returns true when the activity has been finished, and callers must then stop. The intent
     * extra is tried first, then the current track's album id; for example, with no extra and an
     * empty track album id, the result is 0 and the activity finishes.
     */
    private boolean parseAlbumId(Intent intent) {
        albumId = 0;
        if (intent != null) {
            albumId = intent.getLongExtra("albumId", 0);
        }
        // Falls back to the album of the current track
        Playable curPlayable = player.getCurrentPlayable();
        if (albumId == 0 && curPlayable != null) {
            albumId = TextUtils.isEmpty(curPlayable.getAlbumId()) ? 0 : CommonUtils.safeParseInt(curPlayable.getAlbumId());
        }
        if (albumId == 0) {
            Logger.w("AlbumPlayerActivity", "albumId is 0 !!! invalid id.");
            finish();
            return true;
        }
        return false;
    }

    /**
     * Creates the adapter through checkLightAndLock, then disables item animations and sets
     * marquee scrolling on the focused row's title.
     */
    private void onSleepClick() {
        checkLightAndLock();

        // No item animator, so the frequent notifyDataSetChanged calls from the player listener
        // don't run change animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The row losing selection goes back to an end ellipsis, and deselecting its title
                // stops the marquee.
                if (itemView != null) {
                    TextView textView = itemView.findViewById(R.id.tv_track_name);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSelected(false);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView != null) {
                    TextView textView = itemView.findViewById(R.id.tv_track_name);
                    // A TextView marquee runs only while the view is selected, and a repeat limit
                    // of -1 keeps it scrolling without end.
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setSelected(true);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
    }

    /**
     * Creates and attaches a new empty adapter on every call; this is how onNewIntent clears the
     * old album's rows.
     */
    private void checkLightAndLock() {

        adapter = new TrackListAdapter(new ArrayList<Playable>());
        adapter.setLoadMoreView(new QuickLoadMoreView());
        adapter.setHasStableIds(true);
        // Reaching the list end asks the base class for the next playlist page, which arrives in
        // onPlaylistLoaded.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPlaylistPage();
            }
        }, binding.recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Offline only shows a toast here; the click still goes on to the player.
                if (!NetworkUtils.isConnected(AlbumPlayerActivity.this)) {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
                final Playable playable = (Playable) AlbumPlayerActivity.this.adapter.getItem(position);
                if (playable == null) {
                    return;
                }
                TraceReporter.trackEvent(TraceEvent.PLAYER_LIST_ITEM, null,
                        new TraceParams().addParam("origin", playable.getAlbumId())
                                .addParam("id", playable.getId()).addParam("title", playable.getTitle()).toPairArray());
                Playable currentPlayable = player.getCurrentPlayable();
                // Clicking the current track toggles play and pause. Any other row plays the
                // player item at the same position, which relies on adapter order matching the
                // player playlist index.
                if (currentPlayable != null && playable.getId().equals(currentPlayable.getId())) {
                    player.togglePlay();
                } else {
                    player.playAt(position);
                }
            }

        });

        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * A null playable leaves the previous info on screen. A null album blanks the album name and
     * uses a placeholder intro.
     */
    private void showPlayableInfo(Playable playable, Album album) {
        if (playable == null) {
            return;
        }

        binding.trackName.setText(playable.getTitle());
        binding.albumName.setText(album == null ? null : album.getAlbumTitle());

        binding.albumIntroduce.setMaxLines(7);
        binding.albumIntroduce.setText(String.format(getResources().getString(
                R.string.simple_introduce), (album == null ? "暂无" : album.getAlbumIntro())));

        // The cover comes from the track's image, not the album's, with corners rounded by 6 dp.
        ImageLoader.fromActivity(this)
                .setUrl(playable.getImgUrl())
                .setTransformations(new Transformation[]{
                        new RoundedCornersTransformation(DensityUtils.dp2px(this, 6F), 0)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .into2(binding.albumCover);
    }

    @Override
    public boolean isPlayIntercepted(int position) {
        if (!NetworkUtils.isConnected(this)) {
            XyOsPlayImpl.sendNetworkError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
            return true;
        }
        return false;
    }

    /**
     * Turns a fetched page into the player's new playlist: tracks are filtered, converted and
     * appended, then handed to the player, and playback starts at index 0.
     */
    private void onTrackPageLoaded(TrackPage trackPage) {
        ArrayList<Playable> tracks = ListMapper.convertList(new SubscribeTrackConverter(), filterTracks(trackPage));
        // If filtering leaves no tracks, nothing is added and the player is untouched; the loading
        // state also stays, because showContent is skipped.
        if (CommonUtils.isEmpty(tracks)) {
            return;
        }
        adapter.addData((Collection<Playable>) tracks);
        adapter.loadMoreComplete();
        // On page 1 the selection is reset to the top row before the player is switched.
        if (trackPage.getCurrentPage() == 1) {
            binding.recyclerView.setSelection(0);
            enableProgressUpdates();
        }
        getLoadingHelper().showContent();

        Album album = PlayerStateHelper.createAlbum(trackPage.getAlbumId(),
                trackPage.getAlbumTitle(),
                trackPage.getCoverUrl(),
                trackPage.getAlbumIntro());
        // Records the totals from the response and marks page 1 as both the first and last loaded
        // page, keyed by the album id.
        PlaylistPage page = new PlaylistPage(trackPage.getTotalCount(), trackPage.getTotalPage())
                .setStartPageIndex(1)
                .setEndPageIndex(1)
                .setPageId(1, String.valueOf(albumId));
        player.setPlaylist(tracks, new PlayerExtra(album, page, String.valueOf(albumId), (byte) 1));
        player.playAt(0);
        // Runs after setPlaylist, so the loader is set up against the playlist just installed;
        // load-more and the D-pad handler depend on it.
        initPlaylistLoader();
        showPlayableInfo(player.getCurrentPlayable(), album);
        enableProgressUpdates();

    }

    /**
     * Removes, from the page's own list in place, tracks whose vipFirstStatus is 1 or that are
     * paid. For example, free, paid, free becomes free, free. The iterator's remove avoids a
     * ConcurrentModificationException.
     */
    private List<Track> filterTracks(TrackPage trackPage) {
        List<Track> tracks = trackPage.getTracks();
        for (Iterator<Track> iterator = tracks.iterator(); iterator.hasNext(); ) {
            Track track = iterator.next();
            if (track.getVipFirstStatus() == 1 || track.isPaid()) {
                iterator.remove();
            }
        }
        return tracks;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // D-pad up on the first row, while the list has focus and a previous page exists, starts
        // loading that page and consumes the key. The isRefreshing check stops repeated presses
        // from requesting it twice; onPlaylistLoaded clears the refresh once the page arrives.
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

    /**
     * Listens on bus channel 6: code 1 selects the subscribe button, code 2 deselects it, and
     * other codes are ignored. initCollectButton calls this, so every call adds one more
     * subscription through addSubscription.
     */
    private void toggleBacklightOrLock() {
        addSubscription(EventBus.getDefault().toObservable(6, RxMessage.class)
                .subscribe(new Action1<RxMessage>() {
                    @Override
                    public void call(RxMessage rxMessage) {
                        handleLoginState(rxMessage);
                    }

                    public void handleLoginState(RxMessage rxMessage) {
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

    @Override
    public boolean isCodeHandled(int code) {
        // Selects row index code when it is inside the list, yet returns true whether or not a row
        // was selected.
        if (code < adapter.getData().size()) {
            selectItem(binding.recyclerView, code);
        }
        return true;
    }

    private void initCollectButton(final ImageView mSubscribeButton, final long albumId) {
        // The button's selected state decides whether a click subscribes or unsubscribes, so it
        // starts unselected until the check or a bus message says otherwise.
        mSubscribeButton.setSelected(false);
        final SubscribePresenter subscribePresenter = new SubscribePresenter(this, new LoadCallback() {
            @Override
            public void onStart() {
                mSubscribeButton.setSelected(true);
            }

            @Override
            public void onPartialResult(boolean success, Object result) {
                ToastUtils.showToast(R.string.subscribe_failed);
            }

            @Override
            public void onResult(boolean success, Object result) {
                // The result is cast to String and compared with the action names passed to
                // addSubscribe and removeSubscribe; any other string leaves the button unchanged.
                String action = (String) result;
                if (action.equals("subscribe")) {
                    ToastUtils.showToast(R.string.subscribe_success);
                    mSubscribeButton.setSelected(true);
                } else if (action.equals("unsubscribe")) {
                    ToastUtils.showToast(R.string.unsubscribe_success);
                    mSubscribeButton.setSelected(false);
                }

            }

            @Override
            public void onFailure(String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }

            }

            @Override
            public void onFinish() {
            }
        });

        // The initial subscribed check runs only for logged-in users; otherwise the button stays
        // unselected.
        if (albumId != -1 && UserManager.isLoggedIn()) {
            subscribePresenter.checkSubscribed(String.valueOf(albumId));
        }

        mSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TraceReporter.trackEvent(TraceEvent.PLAYER_COLLECT, null, new Pair[0]);
                // A logged-out click opens the login screen instead of changing the subscription.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.login_first);
                    XyOsPlayImpl.sendPayContentError();
                    startActivity(new Intent(AlbumPlayerActivity.this, LoginActivity.class));
                    return;
                }
                if (!TextUtils.isEmpty(String.valueOf(albumId)) && subscribePresenter != null) {
                    // A selected button sends an unsubscribe request and an unselected one a
                    // subscribe request; the action name comes back as the result in onResult.
                    if (mSubscribeButton.isSelected()) {
                        subscribePresenter.removeSubscribe(String.valueOf(albumId), "unsubscribe");
                    } else {
                        subscribePresenter.addSubscribe(String.valueOf(albumId), "subscribe");
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });

        toggleBacklightOrLock();

    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, every player activity on the stack is finished.
        super.onBackPressed();
        ActivityStack.getInstance().finishAllPlayerActivities();
    }

    /**
     * Puts the id in the albumId extra. A 0 id makes parseAlbumId fall back to the current track's
     * album, or finish the activity if that is also missing.
     */
    public static void start(Context context, long albumId) {
        Intent intent = new Intent(context, AlbumPlayerActivity.class);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);
    }

}
