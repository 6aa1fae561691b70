/*
 * Shows the albums of one column in a TV grid and opens a player chosen by each album's access
 * flags. Setup runs in onActivityCreated: it reads the id stored under "subjectId", builds the
 * focus border, the retry handler and the empty layout, and then calls setupList. setupList builds
 * a new adapter and listeners each time and starts the load if the device is online.
 * ColumnsBrowseViewModel then fetches the first page, and its callback fills the adapter and sets
 * the loading layout's state.
 */
package com.jaltalor.app.smarttv.ui.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentSubjectAlbumBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.net.viewmodel.ColumnsBrowseViewModel;
import com.jaltalor.app.smarttv.ui.adapter.AlbumAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * 专题课程界面。
 *
 */

public class SubjectAlbumFragment extends BaseFragment<FragmentSubjectAlbumBinding> {

    /**
     * Replaced on each setupList call; the load callback writes into whichever adapter is current.
     */
    private AlbumAdapter adapter;

    private FocusBorder focusBorder;

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_subject_album;
    }

    /**
     * Left empty: setup waits for onActivityCreated, where the arguments are read.
     */
    @Override
    public void initViews() {

    }

    /**
     * 设置选择框
     */
    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder().colorMode().borderWidth(CommonUtils.dp2px(3.0f)).build(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments or an id, nothing is built and no retry handler is set.
        if (getArguments() == null) {
            return;
        }

        //获取专题ID
        final String subjectId = getArguments().getString("subjectId");
        if(subjectId == null)
            return;

        initFocusBorder();
        //重试点击事件处理
        loadingLayout().setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getContext())) {
                    loadingLayout().showLoading();
                    setupList(subjectId);
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });

        //无数据页面
        loadingLayout().setEmptyLayout(R.layout.smarttv_loadinglayout_subject_no_data);

        // The first load goes through the same path as a retry.
        setupList(subjectId);
    }

    /**
     * 初始化专辑列表
     */
    private void setupList(final String subjectId) {
        // A new adapter on each call means a retry starts from an empty list and does not add to
        // the entries from an earlier attempt.
        adapter = new AlbumAdapter(new ArrayList<Album>());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.requestDefaultFocus();

        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null) {
                    // The focus border keeps scale factors of 1.0 on both axes, unlike the 1.2
                    // used for purchased albums.
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.0f, 1.0f));
                }
            }

            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Album item = adapter.getData().get(i);
                // An id of 0 counts as missing: nothing is traced and no player opens.
                if (item == null || item.getId() == 0) {
                    return;
                }
                //上报点击
                TraceReporter.trackItem(TraceEvent.ALBUM_CARD, subjectId, String.valueOf(item.getId()), item.getAlbumTitle());

                //播放音频
                if (item.isVipFree() || item.isVipExclusive() || item.isPaid()) {
                    SuperiorPlayerActivity.start(getActivity(), item.getId(), item.getFreeTrackIds(), item.getPriceTypeInfos().get(0));
                } else {
                    AlbumPlayerActivity.start(getActivity(), item.getId());
                }
            }
        });

        if (NetworkUtils.isConnected(getContext())) {
            loadingLayout().showLoading();
            loadAlbums(subjectId);
        } else {
            loadingLayout().showError();
            // Focus moves to the retry control so that the remote can trigger a reload at once.
            loadingLayout().requestRetryFocus();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    /**
     * 加载专辑
     */
    private void loadAlbums(String subjectId) {
        // Only the first page is requested; the callback adds that page and shows the content.
        ColumnsBrowseViewModel albumsLoader = new ColumnsBrowseViewModel(this, new ColumnsBrowseViewModel.ColumnsCallback<Album>() {
            @Override
            public void onColumnLoaded(List<Album> entries, int totalCount, int currentPage, int pageSize) {
                adapter.addData((Collection<Album>) entries);
                adapter.loadMoreComplete();

                // Selecting position 0 puts the remote focus on the first album after the load.
                binding.recyclerView.setSelection(0);
                loadingLayout().showContent();
            }

            @Override
            public void onError(String msg) {
                Logger.i(msg);
                // A load error is logged at info level and shows the empty layout, not the error
                // layout.
                loadingLayout().showEmpty();
            }
        });

        // The subject id read from the arguments is passed on as the column id.
        albumsLoader.setColumnId(subjectId);
        albumsLoader.loadFirstPage();
    }

    /**
     * The column id is stored under the key "subjectId", which onActivityCreated reads back.
     */
    public static SubjectAlbumFragment newInstance(String columnId) {
        SubjectAlbumFragment fragment = new SubjectAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", columnId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
