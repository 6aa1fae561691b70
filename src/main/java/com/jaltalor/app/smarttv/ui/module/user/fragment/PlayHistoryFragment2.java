/*
 * Shows the signed-in user's play history as a focusable TV grid and resumes the chosen item in
 * the local player. loadPlayHistory fetches the list through PlayHistoryViewModel and fills
 * PlayHistoryAdapter. A click goes to playHistory, which either reopens a player screen or loads
 * the item's track page. It then branches to playAlbumTracks for VIP-free, VIP-exclusive or paid
 * albums, or to playTrackPage for the rest. Both branches queue one page around the saved track in
 * the shared LocalPlayer singleton and seek to the saved position, while the loading flag and each
 * branch's last view model drop repeat requests for an album already in flight.
 */
package com.jaltalor.app.smarttv.ui.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentPlayHistoryBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.net.callback.PlayHistoryCallback;
import com.jaltalor.app.smarttv.model.net.callback.TrackPageCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumPaymentViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.ClickEventCollector;
import com.jaltalor.app.smarttv.model.net.viewmodel.PayAlbumViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.PlayHistoryViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPageLoader;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPager;
import com.jaltalor.app.smarttv.ui.adapter.PlayHistoryAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.convert.AlbumTrackConverter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
import com.jaltalor.platform.player.audio.core.PlayableCallback;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaybackMode;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.platform.utils.NumberUtil;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayHistoryFragment2 extends BaseFragment<FragmentPlayHistoryBinding> {

    /**
     * Built on the first non-empty history result and reused afterwards; later loads only swap its
     * data, so the click listener is attached once.
     */
    private PlayHistoryAdapter historyAdapter;
    /**
     * Stays null when initFocusBorder runs before the view exists or while the fragment is
     * detached, so the selection listener checks it before drawing.
     */
    private FocusBorder focusBorder;
    /**
     * Holds the last paid-path request; together with loading it lets playAlbumTracks ignore
     * another click on the same album until the first request finishes.
     */
    private PayAlbumViewModel albumTracksViewModel;
    /**
     * Shared by both playback paths: set before a request starts and cleared in each of its
     * success or failure callbacks.
     */
    private boolean loading = false;//防止频繁针对播放付费相关专辑参集逻辑
    /**
     * Free-path counterpart of albumTracksViewModel, whose album id playTrackPage compares against
     * for the same duplicate check.
     */
    private TrackPager trackPageViewModel;

    public static PlayHistoryFragment2 newInstance() {
        return new PlayHistoryFragment2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_playhis;
    }

    @Override
    public void initViews() {

    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // Loading, empty and error states are drawn around the recycler view, and getLoadingHelper
        // switches between them.
        return LoadingLayout.wrap(binding.recyclerView);
    }

    private void initFocusBorder() {
        // Skipped when the view is gone or the fragment is detached, which leaves focusBorder
        // null.
        if(getView() == null){
            return;
        }
        if (!isAdded()) {
            return;
        }
        focusBorder = new FocusBorder.FocusBorderBuilder().colorMode()
                .borderWidth(CommonUtils.dp2px(3f))
                .build(this);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a host activity no retry listener, focus border or request is set up.
        if (getActivity() == null) {
            return;
        }

        //设置网络错误回调事件
        getLoadingHelper().setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks connectivity again first; when offline it only shows a toast and
                // leaves the error view in place.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    getLoadingHelper().showLoading();
                    loadPlayHistory();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });

        initFocusBorder();
        // Set before the first load so that an empty result in onHistories shows the
        // history-specific empty layout.
        getLoadingHelper().setEmptyLayout(R.layout.smarttv_loadinglayout_playhis_no_data);
        loadPlayHistory();

    }

    private void loadPlayHistory() {
        // A new view model is made on every call, retries included, and the item listener below is
        // replaced each time.
        PlayHistoryViewModel playHistoryViewModel = new PlayHistoryViewModel(this);

        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null && itemView != null) {
                    // Scale 1 outlines the selected card without enlarging it.
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1f, 1f));
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            playHistoryViewModel.loadPlayHistory(new PlayHistoryCallback() {
                @Override
                public void onHistories(final List<PlayHistoryGetByUid.PlayHistories> histories) {
                    // A null or empty list shows the empty layout and leaves any existing adapter
                    // data untouched.
                    if (histories != null && histories.size() > 0) {
                        if (historyAdapter == null) {
                            historyAdapter = new PlayHistoryAdapter(histories);
                            binding.recyclerView.setAdapter(historyAdapter);
                            // Selects the first card so the remote has a starting point.
                            binding.recyclerView.setSelection(0);
                            historyAdapter.setLoadMoreView(new QuickLoadMoreView());
                            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Reads the adapter's current data, so after setNewData a
                                    // click resolves to the refreshed list.
                                    PlayHistoryGetByUid.PlayHistories history = historyAdapter.getData().get(position);
                                    long albumId = history.getAlbumId();
                                    long trackId = history.getTrackId();
                                    long breakSecond = history.getBreakSecond();

                                    TraceReporter.trackItem(TraceEvent.ALBUM_CARD,
                                            "播放历史",String.valueOf(albumId), history.getAlbumTitle());
                                    playHistory(albumId, trackId, breakSecond, history);
                                }
                            });
                        } else {
                            historyAdapter.setNewData(histories);
                        }
                        getLoadingHelper().showContent();
                    } else {
                        getLoadingHelper().showEmpty();
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    Logger.i(errMsg);
                    // Request failures end in the error view, whose retry button calls
                    // loadPlayHistory again.
                    getLoadingHelper().showError();
                }
            });
        } else {
            // Offline, no request is sent; the error view, the network-error view and a toast are
            // all shown.
            getLoadingHelper().showError();
            getLoadingHelper().showNetworkError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    //播放处理
    private void playHistory(final long albumId, final long trackId, final long breakSecond, final PlayHistoryGetByUid.PlayHistories history) {
        // If the player already holds this album, the matching player screen opens without
        // reloading tracks or seeking: AlbumPlayerActivity when isPlayingTrack matches,
        // SuperiorPlayerActivity when isPlayingAlbum does.
        if (PlayerStateHelper.isPlayingTrack(albumId)) {
            AlbumPlayerActivity.start(getActivity(), albumId);
            return;
        }
        if (PlayerStateHelper.isPlayingAlbum(albumId)) {
            SuperiorPlayerActivity.start(getActivity(), albumId, null, null);
            return;
        }
        // Otherwise TrackPageLoader is asked for the album and saved trackId; the page index, page
        // size and max it reports feed the playlist page built in either branch.
        TrackPageLoader pageLoader = new TrackPageLoader(this, new TrackPageLoader.TrackListener() {
            @Override
            public void onTracksLoaded(List<Track> tracks, int current, int size, int pageCount, int max, String albumCover) {
                // The Album combines the history entry's title and large cover with the cover
                // returned alongside the tracks.
                Album album = PlayerStateHelper.createAlbum(
                        albumId,
                        history.getAlbumTitle(),
                        history.getAlbumCoverUrlLarge(),
                        albumCover);

                // Any one of the three paid or VIP flags sends playback through the payment-aware
                // path; only albums with none of them use the plain track-page path.
                if (history.isVipFree() || history.isVipExclusive() || history.isPaid()) {
                    playAlbumTracks(String.valueOf(albumId),trackId, current, size, max, breakSecond, album);
                } else {
                    playTrackPage(albumId, trackId, current, max, size, breakSecond, album);
                }
            }

            @Override
            public void onError(String errMsg) {
                // A failed lookup is only logged and no player screen opens.
                Logger.i(errMsg);
            }
        });
        pageLoader.loadTracks(String.valueOf(albumId), String.valueOf(trackId));
    }

    //加载专辑付费参集
    private void playAlbumTracks(String albumId,long trackId, final int current, final int size, final int max, final long breakSecond, final Album album) {
        // Returns early only when a request is already running for this same album; a different
        // album replaces albumTracksViewModel and starts over.
        if (albumTracksViewModel != null && loading) {
            if (albumTracksViewModel.getAlbumId().equals(String.valueOf(albumId))) {
                return;
            }
        }
        loading = true;
        // Each onPage call of this request appends here; the playlist is built from it only after
        // the album details arrive.
        final List<Track> tracks = new ArrayList<>();
        albumTracksViewModel = new PayAlbumViewModel(this,
                new TrackPageCallback() {
                    @Override
                    public void onPage(int type, TrackPage trackPage) {
                        tracks.addAll(trackPage.getTracks());
                        // Album details are fetched after the tracks because album, with free
                        // track IDs, price info and paid flags filled in, is what
                        // AlbumTrackConverter and PlayerExtra receive below.
                        new AlbumPaymentViewModel(PlayHistoryFragment2.this, new AlbumPaymentViewModel.AlbumPaymentListener() {
                            @Override
                            public void onError(String errMsg) {
                                // Even when this lookup fails, SuperiorPlayerActivity opens for
                                // the album, only without a prepared playlist.
                                loading = false;
                                //查询专辑付费情况失败，不至于播放不了该专辑
                                SuperiorPlayerActivity.start(getContext(), NumberUtil.getSafeLong(albumId), null, null);
                            }

                            @Override
                            public void onAlbumLoaded(Album albumDetail) {
                                loading = false;
                                //获取付费相关信息
                                album.setFreeTrackIds(albumDetail.getFreeTrackIds());
                                // Price info is replaced only when the detail carries a non-empty
                                // list, so an empty response keeps what album already had.
                                if (albumDetail.getPriceTypeInfos() != null
                                        && !albumDetail.getPriceTypeInfos().isEmpty()) {
                                    album.setPriceTypeInfos(albumDetail.getPriceTypeInfos());
                                }
                                album.setAlbumPaid(albumDetail.isAlbumPaid());
                                album.setIsPaid(AlbumVipUtils.isPaidAlbum(albumDetail));
                                album.setVipFree(AlbumVipUtils.isVipFreeAlbum(albumDetail));
                                album.setOtherVipFree(AlbumVipUtils.isVipFreeAlbum(albumDetail));
                                album.setVipExclusive(AlbumVipUtils.isVipExclusiveAlbum(albumDetail));
                                
                                // Position of trackId in the loaded page; if no track matches,
                                // playback starts at index 0, the page's first track.
                                int indexOfTrackInPage = 0;
                                for (int i = 0; i < tracks.size(); i++) {
                                    if (tracks.get(i).getDataId() == trackId) {
                                        indexOfTrackInPage = i;
                                        break;
                                    }
                                }

                                // Start and end index are both current because exactly one page is
                                // queued; the same album id and type value 6 go into both the page
                                // id and PlayerExtra.
                                PlaylistPage page = new PlaylistPage(max,
                                        size).setStartPageIndex(current)
                                        .setEndPageIndex(current)
                                        .setPageId(6,
                                                String.valueOf(albumId));
                                /************ 分发数据 ********/
                                ArrayList tracksList =
                                        ListMapper.convertList(new AlbumTrackConverter(album),
                                                tracks);
                                LocalPlayer.getInstance().setPlaylist(tracksList, new PlayerExtra(album,
                                        page,
                                        albumId,
                                        (byte) 6));
                                // Set after setPlaylist so the index refers to the list just
                                // queued.
                                LocalPlayer.getInstance().setCurrentIndex(indexOfTrackInPage);
                                LocalPlayer.getInstance().setPlaybackMode(PlaybackMode.NORMAL);
                                // breakSecond is in seconds and seekTo takes milliseconds: a saved
                                // break of 95 seconds seeks to 95000.
                                LocalPlayer.getInstance().seekTo((int) (breakSecond * 1000));

                                //播放并处理结果
                                LocalPlayer.getInstance().play(new PlayableCallback() {
                                    @Override
                                    public void onSuccess(Playable playable) {
                                        // The player screen opens only when play reports success.
                                        SuperiorPlayerActivity.start(getActivity(),
                                                album.getId(),
                                                null, null);
                                    }
                                });

                                ClickEventCollector.getInstance(getContext()).recordPayAlbum(album.getAlbumTitle(), String.valueOf(album.getId()), 1);
                            }
                        }).loadAlbum(String.valueOf(albumId));
                    }

                    @Override
                    public void onPageRefresh(int i, TrackPage trackPage) {
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A failed track load still opens SuperiorPlayerActivity for the album,
                        // only without a prepared playlist.
                        loading = false;
                        //加载参集失败也至于不能播放专辑参集
                        SuperiorPlayerActivity.start(getContext(), NumberUtil.getSafeLong(albumId), null, null);
                    }

                    @Override
                    public void onStart() {
                    }
                });

        albumTracksViewModel.loadPayTracks(albumId, current, true);
    }

    //加载专辑参集
    private void playTrackPage(final long albumId,final long trackId, final int current, int max, final int size, final long breakSecond, final Album album) {
        // Same duplicate guard as the paid path, checked against trackPageViewModel's album id.
        if (loading && trackPageViewModel != null) {
            if (String.valueOf(albumId).equals(trackPageViewModel.getAlbumId())) {
                return;
            }
        }
        loading = true;
        trackPageViewModel = new TrackPager(this, new TrackPager.TrackPagerListener() {
            @Override
            public void onPageLoaded(int i, TrackPage trackPage) {
                // Cleared first, so the guard is released even when the page yields no playable
                // tracks.
                loading = false;

                // VIP-first tracks leave the page before the index is taken, as they leave the
                // playlist.
                final List<Track> tracks = filterFreeTracks(trackPage.getTracks());
                // The search runs over the filtered list so the index matches the playlist built
                // below: with tracks A, B (VIP-first) and C and trackId of C, the index is 1; a
                // missing or filtered-out trackId falls back to 0.
                int indexOfTrackInPage = 0;
                for (int i1 = 0; i1 < tracks.size(); i1++) {
                    if (tracks.get(i1).getDataId() == trackId) {
                        indexOfTrackInPage = i1;
                        break;
                    }
                }

                // Type value 1 tags this path in both the page id and PlayerExtra, against 6 in
                // playAlbumTracks; start and end index are both current.
                PlaylistPage page = new PlaylistPage(max,
                        size).setStartPageIndex(current)
                        .setEndPageIndex(current)
                        .setPageId(1,
                                String.valueOf(albumId));
                /************ 分发数据 ********/
                ArrayList localTracks =
                        ListMapper.convertList(new SubscribeTrackConverter(),
                                filterFreeTracks(tracks));
                LocalPlayer.getInstance().setPlaylist(localTracks, new PlayerExtra(album,
                        page,
                        String.valueOf(albumId),
                        (byte) 1));

                // Unlike the paid path, this one sets no playback mode and calls no play before
                // opening the player screen.
                LocalPlayer.getInstance().setCurrentIndex(indexOfTrackInPage);
                LocalPlayer.getInstance().seekTo((int) (breakSecond * 1000));

                //播放并处理结果
                AlbumPlayerActivity.start(getActivity(), 0L);

            }

            @Override
            public void onError(String errMsg) {
                // On failure the album's player screen opens with its id, without a prepared
                // playlist.
                loading = false;
                AlbumPlayerActivity.start(getActivity(), albumId);
            }

            @Override
            public void onNoMoreData() {

            }
        });
        trackPageViewModel.loadPage(current, String.valueOf(albumId));
    }

    private List<Track> filterFreeTracks(List<Track> tracks){
        // Removes each track whose VIP-first status is 1 from the given list itself and returns
        // that same list object, so the list must support Iterator.remove or
        // UnsupportedOperationException is thrown.
        Iterator<Track> it = tracks.iterator();
        while (it.hasNext()){
            Track next = it.next();
            if(next.getVipFirstStatus() == 1){
                it.remove();
            }
        }
        return tracks;
    }
}
