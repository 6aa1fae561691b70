/*
 * Shows a paged grid of album covers for the category whose id and name arrive in the fragment
 * arguments. onActivityCreated reads the name, takes the shared focus border from the host
 * HomeActivity, builds a fresh adapter and recycler view, and only then creates a
 * CategoryAlbumPager and asks it for the first page. The pager's callbacks feed the adapter: page
 * 1 replaces the data or shows the empty state, later pages are appended, and a failure shows the
 * error view only when nothing is on screen. The retry button repeats the same setup-then-load
 * sequence, which discards the old adapter and pager.
 */
package com.jaltalor.app.smarttv.ui.module.main.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentNormalBinding;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.CategoryAlbumPager;
import com.jaltalor.app.smarttv.ui.adapter.AlbumCoverAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.base.helper.Cancellable;
import com.jaltalor.app.smarttv.ui.base.helper.Pausable;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ShakeAnimator;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CategoryFragment extends BaseFragment<SmarttvFragmentNormalBinding> implements Cancellable, Pausable {
    /**
     * Replaced on every loadAlbums call; the load-more listener reads this field when it fires, so
     * it always pages through the newest pager.
     */
    private CategoryAlbumPager albumViewModel;
    private AlbumCoverAdapter albumAdapter;
    private HomeActivity homeActivity;
    private FocusBorder focusBorder;
    /**
     * Null when no arguments were given; used both as the trace label for clicks and as the
     * adapter's discount filter.
     */
    private String categoryName;

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_normal;
    }

    @Override
    public void initViews() {

    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // Wrapping the recycler view lets the loading, empty and error states take the grid's
        // place.
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isCancellable() {
        // A cancel is consumed only when the selection is past the first item: selection 7 jumps
        // back to item 0 and returns true, and a second cancel then returns false so the caller
        // handles it.
        if (binding != null && binding.recyclerView.getSelectedPosition() > 0){
            binding.recyclerView.setSelectedPosition(0);
            binding.recyclerView.scrollToPosition(0);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        if (getArguments() != null) {
            categoryName = getArguments().getString("categoryName");
        }
        // The host must be a HomeActivity, or this cast throws ClassCastException.
        homeActivity = (HomeActivity)getActivity();
        focusBorder = homeActivity.getFocusBorder();
        // Order matters: the pager callbacks and the shake call both use albumAdapter, so
        // setupRecyclerView must run before loadAlbums and ShakeAnimator.
        setupRetryListener();
        setupRecyclerView();
        loadAlbums();
        ShakeAnimator.shake(binding.recyclerView, albumAdapter, R.id.layout_hot);
    }

    private void setupRetryListener(){
        if (getLoadingHelper() == null) {
            return;
        }
        getLoadingHelper().setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//重新加载
                // On retry, focus goes to the tab bar with its down-neighbour set to the grid, and
                // then the adapter and pager are rebuilt so no stale items or paging state
                // survive.
                if (NetworkUtils.isConnected(getContext())) {
                    homeActivity.getTabLayoutView().requestFocus();
                    homeActivity.getTabLayoutView().setNextFocusDownId(binding.recyclerView.getId());
                    getLoadingHelper().showLoading();
                    setupRecyclerView();
                    loadAlbums();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });
    }

    private void setupRecyclerView() {
        // A new adapter with an empty list is created on each call and replaces whatever adapter
        // the grid had before.
        albumAdapter = new AlbumCoverAdapter(new ArrayList<>());
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(albumAdapter);
        binding.recyclerView.setNextFocusUpId(R.id.tablayout);
        binding.recyclerView.setHasFixedSize(true);
        // Moving up past the first row returns focus to the tab bar
        binding.recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                if (direction == View.FOCUS_UP) {
                    ((HomeActivity)getActivity()).getTabLayoutView().requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The item losing selection goes back to scale 1 and its title to end-ellipsis;
                // the title reset runs even when there is no focus border.
                if (focusBorder != null) {
                    CommonUtils.setScale(itemView, 1f);
                }
                if (itemView != null){
                    ((TextView)itemView.findViewById(R.id.collect_name)).setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null) {
                    // The selected item's border is scaled to 1.2, and its title scrolls as a
                    // marquee; a repeat limit of -1 makes it repeat indefinitely.
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.2f, 1.2f));
                }
                if (itemView != null){
                    TextView nameView = (TextView)itemView.findViewById(R.id.collect_name);
                    nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    nameView.setMarqueeRepeatLimit(-1);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter data directly; a null cover is skipped before
                // tracing and navigation.
                AlbumCoverResult.AlbumCover albumCover = albumAdapter.getData().get(position);
                if (albumCover == null) return;
                TraceReporter.trackItem(TraceEvent.ALBUM_CARD, categoryName, String.valueOf(albumCover.getOriginId()), albumCover.getName());
                // Boutique or VIP covers open SuperiorPlayerActivity, which also receives the
                // adapter's discount flag; all others open AlbumPlayerActivity. getOriginId must
                // parse as a long, or parseLong throws NumberFormatException.
                if (albumCover.isBoutique() || albumCover.isVip()) {
                    SuperiorPlayerActivity.startWithCoupon(getActivity(), Long.parseLong(albumCover.getOriginId()), "",
                            null, albumAdapter.isDiscount());
                } else {
                    AlbumPlayerActivity.start(getActivity(), Long.parseLong(albumCover.getOriginId()));
                }
            }
        });
        albumAdapter.setLoadMoreView(new QuickLoadMoreView());
        albumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reads the current albumViewModel field at call time rather than capturing a
                // pager.
                albumViewModel.loadMore();
            }
        }, binding.recyclerView);
        // Each new adapter gets the category name as its filter, so this is re-applied on every
        // retry.
        albumAdapter.setDiscountFilter(categoryName);
        binding.recyclerView.setSelection(0);
    }

    private void loadAlbums() {
        albumViewModel = new CategoryAlbumPager(this, new CategoryAlbumPager.CategoryAlbumPagerListener() {
            @Override
            public void onSuccess(int page, List<AlbumCoverResult.AlbumCover> albumCovers) {
                // Only an empty first page counts as empty: page 1 with 0 items shows the empty
                // state and leaves the adapter alone, while page 3 with 0 items falls through,
                // appends nothing and completes load-more.
                if (page == 1 && CommonUtils.isEmpty(albumCovers)) {
                    getLoadingHelper().showEmpty();
                    return;
                }
                getLoadingHelper().showContent();
                if (page == 1) {
                    albumAdapter.setNewData(albumCovers);
                } else {
                    albumAdapter.addData((Collection<? extends AlbumCoverResult.AlbumCover>) albumCovers);
                }
                // Completing load-more releases the footer so the next page can be requested.
                albumAdapter.loadMoreComplete();
            }

            @Override
            public void onNoMoreData() {
                if (albumAdapter != null) {
                    albumAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(String message) {
                // The footer is marked failed so the user can retry paging from it.
                if (albumAdapter != null) {
                    albumAdapter.loadMoreFail();
                }
                // The full-screen error appears only when the grid is empty; with items already
                // shown, a failed later page leaves them visible.
                if (albumAdapter == null || albumAdapter.getData().isEmpty()) {
                    getLoadingHelper().showError();
                    focusBorder.clearFocusBorder();
                    getLoadingHelper().setRetryText("点击重试");
                }
            }
        });
        // When offline, the pager is created but never loaded; the error view and toast appear,
        // and retry later builds a new pager.
        if (NetworkUtils.isConnected(getContext())) {
            // Depends on the arguments set by newInstance; with no arguments getArguments() is
            // null here.
            albumViewModel.setCategoryId(getArguments().getInt("categoryId"));
            albumViewModel.load();
        } else {
            getLoadingHelper().showError();
            focusBorder.clearFocusBorder();
            getLoadingHelper().setRetryText("点击重试");
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    /**
     * Packs the id and name under the same keys that onActivityCreated and loadAlbums read back.
     */
    public static CategoryFragment newInstance(int categoryId, String categoryName) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putString("categoryName", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isPausable() {
        // Only when offline with the tab bar focused does this move focus to the retry button and
        // return true; otherwise it returns false and leaves focus alone.
        if (!NetworkUtils.isConnected(getContext()) && homeActivity.getTabLayoutView().hasFocus()) {
            getLoadingHelper().requestRetryFocus();
            return true;
        }
        return false;
    }
}
