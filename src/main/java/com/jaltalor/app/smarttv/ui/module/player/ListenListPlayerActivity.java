/*
 * Shows an album's tracks page by page in a TvRecyclerView and plays them as a type-10 playlist.
 * initViews resolves the album id and finishes when there is none. It also builds the adapter and
 * row listeners, and registers a player listener that keeps the header and rows current. initData
 * creates a ColumnsBrowseViewModel for the album: if the player is already on this album, the rows
 * are filled from its playlist; otherwise the first page is requested and onTracksLoaded starts
 * playback at the first track. Later pages come through the adapter's load-more callback, and
 * onTracksLoaded appends them to the player's playlist once the player holds this album.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.PlayerBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.net.viewmodel.ColumnsBrowseViewModel;
import com.jaltalor.app.smarttv.ui.adapter.TrackListAdapter;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.TrackPlayableConverter;
import com.jaltalor.platform.player.audio.core.PlayerListener;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.listener.SimplePlayerListener;
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 分页播放器
 */
public class ListenListPlayerActivity extends BasePlayerActivity<PlayerBinding> implements View.OnFocusChangeListener {
    /**
     * Set by parseAlbumId from the "albumId" extra or from the current album; used as the column
     * id and as the playlist id tested against type 10.
     */
    private String albumId;
    private ColumnsBrowseViewModel albumViewModel;
    /**
     * Rebuilt by checkLightAndLock on each call, including from onNewIntent, which drops any rows
     * shown before.
     */
    private TrackListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_listen_list_music;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // When parseAlbumId returns true it has already called finish(), so the rest of setup is
        // skipped.
        if (parseAlbumId(getIntent())) return;
        // onSleepClick builds the adapter through checkLightAndLock and installs the marquee focus
        // handling on rows.
        onSleepClick();
        // The listener is removed again in onDestroy, so it stops touching this activity's views
        // once the activity is gone.
        player.addListener(playerListener);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));

        if (parseAlbumId(intent)) return;
        // A fresh, empty adapter replaces the previous album's rows before initData loads the new
        // album.
        checkLightAndLock();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each page result goes to onTracksLoaded; a failed load shows the loading layout's error
        // state.
        albumViewModel = new ColumnsBrowseViewModel(this, new ColumnsBrowseViewModel.ColumnsCallback<Track>() {
            @Override
            public void onColumnLoaded(List<Track> tracks, int currentPage, int pageCount, int responseCode) {
                onTracksLoaded(tracks);
            }

            @Override
            public void onError(String errorMessage) {
                Logger.i(errorMessage);
                loadingLayout().showError();
            }
        });
        albumViewModel.setColumnId(String.valueOf(albumId));
        // Already playing this album: rows come from the player's current playlist instead of a
        // network load, and a missing network only shows a toast.
        if (PlayerStateHelper.isPlayingType(albumId, (byte) 10)) {
            subscribeMessages();
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
            if (!networkAvailable) {
                ToastUtils.showToast(getResources().getString(R.string.check_net));
            }
            enableProgressUpdates();
        } else {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
            if (!networkAvailable) {
                ToastUtils.showToast(getResources().getString(R.string.check_net));
                loadingLayout().showNetworkError();
            } else {
                // Pull-to-refresh is turned off; further pages come only through the adapter's
                // load-more.
                albumViewModel.loadFirstPage();
                binding.swipeRefresh.setEnabled(false);
            }
        }
    }

    /**
     * Fills the rows from the player's playlist; the rows are added even when the playlist data is
     * not an Album. Only for an Album does it go on to restore the header, the paging position and
     * the selection of the current track.
     */
    private void subscribeMessages() {
        List<Playable> playables = player.getPlaylist();
        adapter.addData(playables);
        if (!(player.getPlaylistData() instanceof Album)) {
            return;
        }
        Album album = (Album) player.getPlaylistData();
        updateHeader(player.getCurrentPlayable(), album);
        // The next page is derived from the last entry's order number plus one; for example, a
        // last orderNum of 39 passes 40 to toPageCount.
        albumViewModel.setCurrentPage(albumViewModel.toPageCount(playables.get(playables.size() - 1).getOrderNum() + 1));
        loadingLayout().showContent();
        binding.swipeRefresh.setEnabled(false);
        // Selection, scroll and a delayed focus request all go to the current index, so the
        // playing row is in view and focused.
        int position = player.getCurrentIndex();
        binding.recyclerView.setSelectedPosition(position);
        binding.recyclerView.scrollToPosition(position);
        binding.recyclerView.delaySelectItemFocus(position, 10);
    }

    /**
     * Follows the shared player: a track change refreshes the header, for Album playlists only,
     * and redraws the rows; a play state change redraws the rows.
     */
    private PlayerListener playerListener = new SimplePlayerListener(new SimplePlayerListener.Callback() {
        @Override
        public void onTrackChanged() {
            if (!(player.getPlaylistData() instanceof Album)) {
                return;
            }
            updateHeader(player.getCurrentPlayable(), (Album) player.getPlaylistData());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStateChanged(boolean b) {
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.removeListener(playerListener);
    }

    @Override
    public boolean isCodeHandled(int index) {
        // Selects the row at the given index when that row exists; true is returned even for an
        // index beyond the rows.
        if (index < adapter.getData().size()) {
            selectItem(binding.recyclerView, index);
        }
        return true;
    }

    @Override
    public boolean isPlayIntercepted(int trackIndex) {
        return false;
    }

    @Override
    protected void onPlaylistLoaded(boolean immediately, int index, List<Playable> playables) {
    }

    /**
     * Returns true after calling finish() when no id can be found, so callers must stop. The extra
     * takes precedence over the current album; an empty extra or "0" stands for the current one.
     */
    private boolean parseAlbumId(Intent intent) {
        // Cleared first so that an id from an earlier intent cannot survive a new intent that
        // lacks one.
        albumId = null;
        if (intent != null) {
            albumId = intent.getStringExtra("albumId");
        }

        if (TextUtils.isEmpty(albumId) || "0".equals(albumId)) {
            Album album = player.getPlaylistData() instanceof Album ? (Album) player.getPlaylistData() : null;
            albumId = album != null ? String.valueOf(album.getId()) : null;
        }
        if (albumId == null) {
            Logger.w("AlbumPlayerActivity", "albumId is 0 !!! invalid id.");
            finish();
            return true;
        }
        return false;
    }

    private void onSleepClick() {
        checkLightAndLock();
        binding.recyclerView.setItemAnimator(null);
        // A focused row's track name scrolls as an endless marquee; when focus is about to move
        // away, it goes back to an ellipsis.
        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView != null) {
                    TextView tv_album_item_name = itemView.findViewById(R.id.tv_track_name);
                    tv_album_item_name.setEllipsize(TextUtils.TruncateAt.END);
                    tv_album_item_name.setSelected(false);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView != null) {
                    TextView tv_album_item_name = itemView.findViewById(R.id.tv_track_name);
                    tv_album_item_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tv_album_item_name.setMarqueeRepeatLimit(-1);
                    tv_album_item_name.setSelected(true);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
    }


    private void checkLightAndLock() {
        // Creates a new empty adapter on each call and attaches it to the list, with load-more
        // paging through loadNextPage2.
        adapter = new TrackListAdapter(new ArrayList<>());
        adapter.setLoadMoreView(new QuickLoadMoreView());
        adapter.setHasStableIds(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                albumViewModel.loadNextPage2();
            }
        }, binding.recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Offline only shows a toast; the click still goes on.
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(ListenListPlayerActivity.this);
                if (!networkAvailable) {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
                Playable playable = (Playable) (ListenListPlayerActivity.this.adapter).getItem(position);
                if (playable == null) {
                    return;
                }
                Playable curPlayable = player.getCurrentPlayable();
                // Clicking the current track toggles play and pause. Any other row plays at its
                // adapter position, so rows must stay in playlist order.
                if (curPlayable != null && playable.getId().equals(curPlayable.getId())) {
                    player.togglePlay();
                } else {
                    player.playAt(position);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    private void updateHeader(Playable playable, Album album) {
        if (playable == null) {
            return;
        }
        binding.activityName.setText(album.getAlbumTitle());
        ImageLoader.fromActivity(this)
                .setUrl(playable.getImgUrl())
                .setTransformations(new Transformation[]{
                        new RoundedCornersTransformation(DensityUtils.dp2px(this, 4.0F), 0)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .into2(binding.albumCover);
    }

    private void onTracksLoaded(List<Track> tracks) {
        ArrayList<Playable> playables = ListMapper.convertList(new TrackPlayableConverter(), tracks);
        // An empty page ends paging in the adapter, and nothing is sent to the player.
        if (CommonUtils.isEmpty(playables)) {
            adapter.loadMoreEnd();
            return;
        }
        adapter.addData(playables);
        adapter.loadMoreComplete();
        loadingLayout().showContent();

        // An id that does not parse becomes 0; the title comes from the "name" extra and the cover
        // is left empty.
        Album album = PlayerStateHelper.createAlbum(CommonUtils.safeParseLong(albumId, 0l),
                getIntent().getStringExtra("name"), "", "");
        // Once the player holds this album, a page is appended to its playlist; otherwise the page
        // replaces the playlist and playback starts at track 0.
        if (PlayerStateHelper.isPlayingType(albumId, (byte) 10)) {
            player.appendPlaylist(false, playables);
        } else {
            player.setPlaylist(playables, new PlayerExtra(album, String.valueOf(albumId), (byte) 10));
            player.playAt(0);
            updateHeader(player.getCurrentPlayable(), album);
        }
        enableProgressUpdates();
    }

    @Override
    protected void showLoadError(String errorMessage) {
    }

    /**
     * Both extras are read later: "albumId" by parseAlbumId and "name" by onTracksLoaded.
     */
    public static void start(Context context, String albumId, String name) {
        Intent intent = new Intent(context, ListenListPlayerActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

}
