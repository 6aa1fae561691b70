/*
 * Shows a paged list of tracks from one fixed album id and makes that list the shared
 * LocalPlayer's playlist, keeping rows in step with playback. initData either restores rows from
 * the player's existing playlist or has AlbumTracksViewModel load from page one. It restores when
 * the player already holds a type 13 playlist and a page has loaded earlier in this process.
 * TrackConverter turns each loaded page into Playable items. Page one sets the player's playlist
 * and starts at the track named by the trackId extra; later pages are appended to both adapter and
 * player. onNewIntent reruns setup with the new extras.
 */
package com.jaltalor.app.smarttv.ui.module.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.RecyclerTitleBinding;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubordinatedAlbum;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumTracksViewModel;
import com.jaltalor.app.smarttv.ui.adapter.PlayableAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.TimeUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.convert.Converter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.platform.player.audio.core.PlayerListener;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.player.audio.listener.SimplePlayerListener;
import com.jaltalor.platform.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 实现描述：头条新闻播放列表
 */
public class LeadNewsActivity extends BaseActivity<RecyclerTitleBinding> {
    /**
     * Created anew by each initData call; its pages come back through the TracksCallback defined
     * there.
     */
    private AlbumTracksViewModel trackLoader;
    private PlayableAdapter adapter;
    /**
     * Fetched in initData, which is also what fills the rows that the click handler in
     * initRecyclerView acts on.
     */
    private LocalPlayer localPlayer;

    private PlayerListener playerListener;

    /**
     * Static, so it outlives this activity; it turns false after a non-empty page is handled, and
     * while it is true initData skips restoring from the player and takes the fresh-load path.
     */
    private static boolean firstLoad = true;

    {
        // Both callbacks redraw every row so rows re-bind against the player's current track and
        // play state; added to the player in initData and removed in onDestroy.
        playerListener = new SimplePlayerListener(new SimplePlayerListener.Callback() {
            @Override
            public void onPlayStateChanged(boolean playing) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTrackChanged() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_leadnews;
    }

    @Override
    protected void initViews() {
        // Retry reruns initData only when a network is available; otherwise it just shows a toast
        // and the error view stays.
        getLoadingHelper().setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(LeadNewsActivity.this)) {
                    initData();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new PlayableAdapter(new ArrayList<Playable>());
        adapter.setHasStableIds(true);
        binding.tvRecyclerview.setAdapter(adapter);
        // A null item animator means the full-list refreshes from the player listener redraw rows
        // without change animations.
        binding.tvRecyclerview.setItemAnimator(null);

        binding.tvRecyclerview.requestDefaultFocus();
        binding.tvRecyclerview.requestDefaultFocus();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!NetworkUtils.isNetworkAvailable(LeadNewsActivity.this)) {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
                // Adapter positions equal player playlist indexes because both are filled from the
                // same lists in the same order, so clicking the current track toggles play and
                // pause and any other row starts that index.
                if (localPlayer.getCurrentIndex() == position) {
                    localPlayer.togglePlay();
                } else {
                    localPlayer.playAt(position);
                }
            }
        });
        adapter.setLoadMoreView(new QuickLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each later page arrives in onPageLoaded with a pageId above 1 and is appended.
                trackLoader.loadNextPage();
            }
        }, binding.tvRecyclerview);
    }

    @Override
    protected void initData() {
        getLoadingHelper().showLoading();
        localPlayer = LocalPlayer.getInstance();
        localPlayer.addListener(playerListener);

        trackLoader = new AlbumTracksViewModel(
                this,
                new AlbumTracksViewModel.TracksCallback() {
                    @Override
                    public void onPageLoaded(int pageId, List<Track> tracks) {
                        // An empty first page shows the empty state and leaves the player
                        // untouched; an empty later page falls through and appends nothing.
                        if (pageId == 1 && CommonUtils.isEmpty(tracks)) {
                            getLoadingHelper().showEmpty();
                            return;
                        }

                        getLoadingHelper().showContent();
                        // 加载第一页时,定位到当前点击的声音

                        ArrayList<Playable> result = ListMapper.convertList(new TrackConverter(), tracks);

                        adapter.addData(result);
                        adapter.loadMoreComplete();
                        if (pageId == 1) {
                            // With no trackId extra this is 0; with an extra matching the third
                            // item it is 2.
                            int startIndex = findTrackIndex(result);

                            SubordinatedAlbum album = tracks.get(0).getAlbum();
                            // Without an album the rows stay visible but the player keeps its old
                            // playlist, and firstLoad stays unchanged because this returns before
                            // the end.
                            if (album == null)
                                return;
                            // The playlist type 13 set here and in PlayerExtra is the value
                            // initData checks before restoring rows from the player.
                            PlaylistPage page = new PlaylistPage(Integer.MAX_VALUE, Integer.MAX_VALUE)
                                    .setStartPageIndex(1).setEndPageIndex(1)
                                    .setPageId(13, String.valueOf(album.getAlbumId()));
                            localPlayer.setPlaylist(result, new PlayerExtra(null, page,
                                    String.valueOf(album.getAlbumId()),
                                    (byte) 13));
                            localPlayer.playAt(startIndex);
                            adapter.notifyItemChanged(startIndex);
                            binding.tvRecyclerview.scrollToPosition(startIndex);
                            // The started row is redrawn, scrolled to, and then given focus after
                            // a delay of 10.
                            binding.tvRecyclerview.delaySelectItemFocus(startIndex, 10);
                        } else {
                            // Appending to the player as well keeps its indexes equal to adapter
                            // positions.
                            localPlayer.appendPlaylist(false, result);
                        }
                        firstLoad = false;
                    }

                    @Override
                    public void onError(String msg) {
                        if (adapter != null) {
                            // A failed page marks load-more as failed; the full error view appears
                            // only when no rows are shown yet.
                            adapter.loadMoreFail();
                            //当前还没有缓存
                            if (CommonUtils.isEmpty(adapter.getData())) {
                                getLoadingHelper().showError();
                            }
                        } else {
                            getLoadingHelper().showError();
                        }
                    }

                    @Override
                    public void onAllLoaded() {
                        if (adapter != null)
                            adapter.loadMoreEnd();
                    }
                });
        // Restores rows from the player instead of the network when it already holds a type 13
        // playlist and a page was handled earlier in this process.
        if (localPlayer.getPlayerExtra() != null && localPlayer.getPlaylistType() == 13 && !firstLoad) {
            //恢复旧数据
            List<Playable> cacheList = localPlayer.getPlaylist();
            if (cacheList != null && cacheList.size() > 0) {
                adapter.addData(cacheList);
                int startIndex = localPlayer.getCurrentIndex();
                int trackId = getIntent().getIntExtra("trackId", 0);
                if (trackId != 0) {
                    // findTrackIndex also returns 0 on a miss, so the found item's id is checked
                    // again. A cached list of 5 whose fourth item has the requested id gives index
                    // 3, and playback moves there. With no match the player's current index is
                    // kept, unless the first item itself matches.
                    int trackIndex = findTrackIndex(new ArrayList<Playable>(cacheList));
                    if (Integer.parseInt(cacheList.get(trackIndex).getId()) == trackId) {
                        startIndex = trackIndex;
                        localPlayer.playAt(startIndex);
                    }
                }
                // Gives the view model the restored item count together with the same album id
                // that fresh loads use; returning below skips any network request.
                trackLoader.seekTo(cacheList.size(), 12692228L);
                binding.tvRecyclerview.scrollToPosition(startIndex);
                binding.tvRecyclerview.delaySelectItemFocus(startIndex, 10);
                getLoadingHelper().showContent();
                return;
            }
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A fresh load sets the album id and resets the model; its pages reach onPageLoaded
            // above.
            trackLoader.setAlbumId(12692228L);
            trackLoader.reset();
        } else {
            // With no network the error view and a toast are shown, and the retry button can start
            // the load later.
            getLoadingHelper().showError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    /**
     * Maps a Track to a Playable. Duration is multiplied by 1000, so 95 becomes 95000, and the
     * download size is narrowed to int. The update time is stored as relative text under an extra
     * key. Album id, cover and title are copied, so each track needs an announcer and an album.
     */
    public class TrackConverter implements Converter<Track, Playable> {

        @Override
        public Playable convert(Track track) {
            Playable playable = new Playable();
            playable.setId(String.valueOf(track.getDataId()));
            playable.setTitle(track.getTrackTitle());
            playable.setDuration(track.getDuration() * 1000);
            playable.setSize((int) track.getDownloadSize());
            playable.setArtist(track.getAnnouncer().getNickname());
            playable.setUrl(track.getValidUrl());
            playable.setOrderNum(track.getOrderNum());
            playable.setImgUrl(track.getValidCover());
            playable.putExtraString("key.play.radio.timePeriod", TimeUtils.timeAgo(track.getUpdatedAt()));

            SubordinatedAlbum album = track.getAlbum();
            playable.setAlbumId(String.valueOf(album.getAlbumId()));
            playable.setAlbumImgUrl(album.getValidCover());
            playable.setAlbumTitle(album.getAlbumTitle());
            return playable;
        }
    }

    /**
     * Returns the index of the first item whose id, parsed as an int, equals the trackId extra. It
     * returns 0 when the extra is absent or 0, or when nothing matches. Every item id must be
     * numeric or parseInt throws.
     */
    private int findTrackIndex(ArrayList<Playable> result) {
        int trackId = getIntent().getIntExtra("trackId", 0);
        if (trackId == 0)
            return 0;
        for (int i = 0; i < result.size(); i++) {
            Playable item = result.get(i);
            if (Integer.parseInt(item.getId()) == trackId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets findTrackIndex and initData read the new trackId.
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with addListener in initData, so the shared player stops calling into this
        // activity's adapter.
        LocalPlayer.getInstance().removeListener(playerListener);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // Loading, empty and error states wrap the recycler view.
        return LoadingLayout.wrap(binding.tvRecyclerview);
    }

    public static void start(Activity activity, int trackId) {
        Intent intent = new Intent(activity, LeadNewsActivity.class);
        // A trackId of 0 means no track is preselected and playback starts at the first item.
        intent.putExtra("trackId", trackId);
        activity.startActivity(intent);
    }
}
