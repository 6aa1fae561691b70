/*
 * Lists the albums that BoughtAlbumsViewModel loads with the access token, in a TV grid, and opens
 * SuperiorPlayerActivity for the clicked album. The work starts in onActivityCreated, not in
 * initViews: setupViews first builds the retry handler, empty layout, focus border, adapter and
 * listeners, and then loadPurchased creates the loader. The loader's listener moves the loading
 * layout to error, empty or content and appends results to the shared adapter. Retry checks
 * connectivity and then runs loadPurchased again, so setupViews must have run before any load.
 */
package com.jaltalor.app.smarttv.ui.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentSubscribeBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.net.viewmodel.BoughtAlbumsViewModel;
import com.jaltalor.app.smarttv.ui.adapter.PaidAlbumAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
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
 * 已购，专辑列表
 *
 */

public class PurchasedAlbumFragment extends BaseFragment<FragmentSubscribeBinding> {

    private PaidAlbumAdapter adapter;

    private FocusBorder focusBorder;

    /**
     * Replaced with a new instance every time loadPurchased runs, including each retry.
     */
    private BoughtAlbumsViewModel loader;

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    public boolean isLazyLoad() {
        // Unlike the subject fragments, this one does not ask for lazy loading.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_subscribe;
    }

    /**
     * Left empty: all setup happens in onActivityCreated, once the binding is available.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupViews must come first, because loadPurchased's callbacks use the adapter and the
        // loading layout it configures.
        setupViews();
        loadPurchased();
    }

    private void loadPurchased() {
        loader = new BoughtAlbumsViewModel(this, new BoughtAlbumsViewModel.BoughtAlbumsListener() {
            @Override
            public void onError(String msg) {
                // Errors are logged and the error layout is shown so the user can retry.
                Logger.w(msg);
                loadingLayout().showError();
            }

            @Override
            public void onBoughtAlbumsLoaded(List<Album> entries) {
                // An empty result shows the empty layout set in setupViews and leaves the adapter
                // untouched.
                if (CommonUtils.isEmpty(entries)) {
                    loadingLayout().showEmpty();
                    return;
                }
                // The content view is shown before the entries are added, and selection then moves
                // to the first item so that the remote focus lands on the grid.
                loadingLayout().showContent();
                adapter.addData((Collection<Album>) entries);
                adapter.loadMoreComplete();

                binding.recyclerView.setSelection(0);
            }
        });
        // When offline, no request is sent; the error layout appears, and its retry listener
        // checks the network again before loading.
        if (NetworkUtils.isConnected(getContext())) {
            loader.loadWithAccessToken();
        } else {
            loadingLayout().showError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }

    }

    private void setupViews() {
        loadingLayout().setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getContext())) {
                    // The loading state is shown before the new request so the error view does not
                    // stay on screen while the request is running.
                    loadingLayout().showLoading();
                    loadPurchased();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });

        loadingLayout().setEmptyLayout(R.layout.smarttv_loadinglayout_paid_no_data);
        initFocusBorder();
        // The shared subscribe layout has a header view that this list hides.
        binding.headerView.setVisibility(View.GONE);
        adapter = new PaidAlbumAdapter(new ArrayList<Album>());
        adapter.setHasStableIds(true);
        binding.recyclerView.setAdapter(adapter);
        // A null item animator turns off RecyclerView's change animations for this list.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Unlike the subject fragments, this listener also skips a null item view. Its
                // scale of 1.2 enlarges the border around the focused card.
                if (itemView != null && focusBorder != null) {
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.2f, 1.2f));
                }
            }

            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        // QuickLoadMoreView is used as the footer shown while more items load.
        adapter.setLoadMoreView(new QuickLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Album item = adapter.getData().get(i);
                long albumId = item.getId();
                // Bought albums have no subject, so the fixed label "我的已购" takes the place of the
                // subject id in the trace.
                TraceReporter.trackItem(TraceEvent.ALBUM_CARD, "我的已购", String.valueOf(albumId), item.getAlbumTitle());
                // The player receives the album id, its free track ids and the first entry of its
                // price type list.
                SuperiorPlayerActivity.start(getContext(), albumId, item.getFreeTrackIds(), item.getPriceTypeInfos().get(0));
            }
        });
    }

    /**
     * 设置选择框
     */
    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder().colorMode().borderWidth(CommonUtils.dp2px(3.0f)).build(this);
    }

    /**
     * No arguments are needed, because the loader identifies the user with the access token.
     */
    public static PurchasedAlbumFragment newInstance() {
        PurchasedAlbumFragment fragment = new PurchasedAlbumFragment();
        return fragment;
    }

}
