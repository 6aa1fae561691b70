/*
 * Shows a two-pane TV browser: a list of sub-categories fetched for the parent category id passed
 * in arguments, and a paged grid of album covers for the selected sub-category. onActivityCreated
 * reads the arguments, wires adapters and focus listeners, then initData asks
 * AlbumCategoryPresenter for the categories. Its callback fills the category list and starts
 * CategoryAlbumPager on the first category. Later row selections go through selectCategory, which
 * empties the grid and reloads it. Album clicks open one of two player screens, and the host's
 * Cancellable, Pausable and Refreshable queries are answered from the grid and network state.
 */
package com.jaltalor.app.smarttv.ui.module.main.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SuperiorFragmentBinding;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumCategoryPresenter;
import com.jaltalor.app.smarttv.model.net.viewmodel.CategoryAlbumPager;
import com.jaltalor.app.smarttv.model.net.viewmodel.ClickEventCollector;
import com.jaltalor.app.smarttv.ui.adapter.AlbumCategoryAdapter;
import com.jaltalor.app.smarttv.ui.adapter.AlbumCoverAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.base.helper.Cancellable;
import com.jaltalor.app.smarttv.ui.base.helper.Pausable;
import com.jaltalor.app.smarttv.ui.base.helper.Refreshable;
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
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类二级页面
 *
 */
public class SecondCategoryFragment extends BaseFragment<SuperiorFragmentBinding> implements Cancellable, Pausable, Refreshable {
    /**
     * Focus highlight obtained from HomeActivity in onActivityCreated; it stays null when setup
     * returns early, so its uses are null-checked in the item listeners.
     */
    private FocusBorder focusBorder;
    /**
     * Assigned only after the argument checks pass; its tab layout is where focus goes when the
     * user leaves the grid upward or retries.
     */
    private HomeActivity homeActivity;

    /**
     * Both adapters are recreated by setupAdapters, which also runs on retry, so listeners are
     * attached to fresh instances each time.
     */
    private AlbumCoverAdapter albumAdapter;
    private AlbumCategoryAdapter categoryAdapter;
    /**
     * Stays -1 until arguments are read; a value of 0 or less stops setup before any adapter or
     * loader is built.
     */
    private int categoryId = -1;
    private String categoryName;
    /**
     * Holds the current category id and paging state; selectCategory compares against its id to
     * avoid reloading the category already shown.
     */
    private CategoryAlbumPager albumLoader;
    /**
     * Null until the category callback runs, and selectCategory ignores every call while it is
     * null.
     */
    private List<AlbumCategory> categories;

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_superior;
    }

    @Override
    public void initViews() {

    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.loadingContainer);
    }

    @Override
    public boolean isCancellable() {
        // Consumes the request by jumping the grid back to the first album: selected at 7 gives a
        // reset to 0 and true; already at 0 gives false, so the caller handles it.
        if (binding != null && binding.rvAlbum.getSelectedPosition() > 0) {
            binding.rvAlbum.setSelectedPosition(0);
            binding.rvAlbum.scrollToPosition(0);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        Logger.w(albumAdapter.getData().size());
        // Refresh is offered only when the grid holds no albums, the network is up and focus is
        // not on the tab bar.
        return albumAdapter.getData().size() == 0 && NetworkUtils.isNetworkAvailable(getContext()) && !homeActivity.getTabLayoutView().hasFocus();
    }

    @Override
    public boolean isPausable() {
        // Returns true only when offline while the tab bar has focus, and shows the network error
        // view as a side effect before answering.
        if (!NetworkUtils.isNetworkAvailable(getContext()) && homeActivity.getTabLayoutView().hasFocus()) {
            getLoadingHelper().showNetworkError();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a host activity or arguments nothing is wired, so adapters, loader and listeners
        // remain unset.
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        categoryId = getArguments().getInt(SecondCategoryFragment.CATEGORY_ID);
        categoryName = getArguments().getString(SecondCategoryFragment.CATEGORY_NAME);
        if (categoryId <= 0) {
            return;
        }
        homeActivity = (HomeActivity) getActivity();
        focusBorder = homeActivity.getFocusBorder();
        // Adapters must exist before initData, because the loader callbacks write into them.
        setupRetryListener();
        setupAdapters();
        initData();
        //依次震动动画
        ShakeAnimator.shake(binding.rvAlbum, albumAdapter, R.id.layout_hot, true);
    }

    private void setupRetryListener() {
        // Fragments without a loading helper get no retry handling.
        if (getLoadingHelper() == null) {
            return;
        }
        getLoadingHelper().setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry rebuilds adapters and loaders from scratch, moves focus to the tab bar and
                // points its down-focus at the category list.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    homeActivity.getTabLayoutView().requestFocus();
                    homeActivity.getTabLayoutView().setNextFocusDownId(binding.rvCategory.getId());
                    getLoadingHelper().showLoading();
                    setupAdapters();
                    initData();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, reselects the first category; selectCategory returns early when
        // that category is already the loader's current one, so an unchanged revisit does not
        // reload.
        if (isVisibleToUser && binding != null) {
            if (categoryAdapter != null && categoryAdapter.getData().size() > 0  && NetworkUtils.isNetworkAvailable(getContext())) {
                binding.rvCategory.setSelectedPosition(0);
                selectCategory(0);
            }
        }
    }

    /**
     * 初始化Adapter
     */
    private void setupAdapters() {
        albumAdapter = new AlbumCoverAdapter(new ArrayList<>());
        // The category name is used as the discount filter here and again on every category
        // switch.
        albumAdapter.setDiscountFilter(categoryName);
        categoryAdapter = new AlbumCategoryAdapter(new ArrayList<>());
        categoryAdapter.setHasStableIds(true);
        // Item animators are removed from both lists.
        binding.rvAlbum.setItemAnimator(null);
        binding.rvCategory.setItemAnimator(null);
        binding.rvCategory.setAdapter(categoryAdapter);
        binding.rvAlbum.setAdapter(albumAdapter);
        binding.rvAlbum.setNextFocusUpId(R.id.tablayout);
        binding.rvAlbum.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                // Up key at the grid's top border sends focus to the tab bar and consumes the
                // event; other directions fall through.
                if (direction == View.FOCUS_UP) {
                    homeActivity.getTabLayoutView().requestFocus();
                    return true;
                }
                return false;
            }
        });
        binding.rvAlbum.setOnItemListener(new TvRecyclerView.OnItemListener() {

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Puts the end ellipsis back on the title of the item being left, undoing the
                // marquee set in onItemSelected.
                if (itemView != null) {
                    TextView name = itemView.findViewById(R.id.collect_name);
                    name.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null) {
                    // Enlarges the focus border to 1.2 times on both axes around the selected
                    // cover.
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.2f, 1.2f));
                }
                if (itemView != null) {
                    TextView name = itemView.findViewById(R.id.collect_name);
                    name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // A repeat limit of -1 makes the marquee scroll indefinitely while the item
                    // stays selected.
                    name.setMarqueeRepeatLimit(-1);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });

        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumCoverResult.AlbumCover albumCover = albumAdapter.getItem(position);
                // A position with no item yields null, and the click is ignored.
                if (albumCover == null) {
                    return;
                }
                TraceReporter.trackItem(TraceEvent.ALBUM_CARD, categoryName, albumCover.getOriginId(),
                        albumCover.getName());
                ///收费和精品跳详情
                if (albumCover.isBoutique() || albumCover.isVip()) {
                    // Boutique or VIP albums go to the detail screen with the adapter's discount
                    // flag; the string origin id is parsed to a long for both screens.
                    SuperiorPlayerActivity.startWithCoupon(getActivity(), Long.parseLong(albumCover.getOriginId()), "", null, albumAdapter.isDiscount());
                } else {
                    //免费跳普通专辑详情
                    AlbumPlayerActivity.start(getActivity(), Long.parseLong(albumCover.getOriginId()));
                }
                // Every opened album is recorded with a count of 1, whichever screen was chosen.
                ClickEventCollector.getInstance(getActivity()).recordPayAlbum(albumCover.getName(),
                        String.valueOf(albumCover.getOriginId()), 1);
            }
        });

        /*
   上啦加载更多
 */
        albumAdapter.setLoadMoreView(new QuickLoadMoreView());
        // Fired by the adapter near the end of the grid; the loader exists by then because
        // initData always runs right after setupAdapters.
        albumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            albumLoader.loadMore();
            }
        }, binding.rvAlbum);
        binding.rvAlbum.setSelection(0);

        binding.rvCategory.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView == null) {
                    return;
                }
                // Clears the highlight background from the category row being left.
                itemView.setBackgroundResource(0);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moving selection onto a row loads its albums at once, with no click needed; the
                // row then gets the highlight background and selected text colour.
                selectCategory(position);
                if (itemView != null && focusBorder != null) {
                    focusBorder.clearFocusBorder();
                    itemView.setBackgroundResource(R.drawable.smarttv_fragment_vip_sort);
                    ((TextView) itemView.findViewById(R.id.tv_album_item_name)).setTextColor(ContextCompat.getColor(getContext(),R.color.colorVipSelTab));
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });

        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

    /**
     * Switches the grid to the category at position. Calls before categories arrive and position
     * -1 are ignored. Example: ids [11, 12] with the loader on 11, position 1 gives 12, which
     * differs, so the grid is emptied and 12 loads.
     */
    private void selectCategory(int position) {
        if (categories == null) {
            return;
        }
        if (position == -1) {
            return;
        }
        // Same id as the loader's current one means those albums are already shown or loading.
        if (position >= 0 && albumLoader.getCategoryId() == categories.get(position).getId()) {
            return;
        }
        // Grid is hidden behind the loading view until the first page arrives in onSuccess.
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.rvAlbum.setVisibility(View.GONE);
        albumLoader.setCategoryId(categories.get(position).getId());
        albumAdapter.setDiscountFilter(categoryName);
        albumAdapter.setNewData(new ArrayList<>());
        categoryAdapter.setSelectedPosition(position);
        // Full redraw so the old and new selected rows both repaint.
        categoryAdapter.notifyDataSetChanged();
        binding.rvAlbum.scrollToPosition(0);
        binding.rvAlbum.setSelectedPosition(0);
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            albumLoader.load();
        } else {
            // Offline: the category list stops taking focus, and the error view and a toast are
            // shown instead of loading.
            binding.rvCategory.setFocusable(false);
            getLoadingHelper().showError();
            focusBorder.clearFocusBorder();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    /**
     * Builds the album pager first, then the category presenter whose callback feeds that pager
     * its first category id.
     */
    private void initData() {

        albumLoader = new CategoryAlbumPager(this, new CategoryAlbumPager.CategoryAlbumPagerListener() {
            @Override
            public void onSuccess(int nextPageIndex, List<AlbumCoverResult.AlbumCover> albums) {
                Log.d("SecondCategoryFragment", "onSuccess() called with: pageIndex = [" + nextPageIndex + "], albums = [" + albums + "]");
                getLoadingHelper().showContent();
                //第一页无数据时显示空视图
                if (nextPageIndex == 1 && CommonUtils.isEmpty(albums)) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.loadingView.setVisibility(View.GONE);
                    binding.rvAlbum.setVisibility(View.GONE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(View.GONE);
                    binding.rvAlbum.setVisibility(View.VISIBLE);
                    albumAdapter.addData(albums);
                    albumAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onNoMoreData() {
                // Tells the adapter there are no further pages, so load-more stops firing.
                albumAdapter.loadMoreEnd();
            }

            @Override
            public void onFailure(String message) {
                getLoadingHelper().showError();
            }
        });
        // Each request asks the pager for 5 albums.
        albumLoader.setPageSize(5);

        AlbumCategoryPresenter albumCategoryPresenter = new AlbumCategoryPresenter(new AlbumCategoryPresenter.AlbumCategoryCallback() {
            @Override
            public void onAlbumCategories(List<AlbumCategory> albumCategories) {
                Log.d("SecondCategoryFragment", "onGetAlbumCategorySuccess() called with: albumCategories = [" + albumCategories + "]");
                categories = albumCategories;
                // First row is marked selected before the rows are added, matching the category
                // loaded below.
                categoryAdapter.setSelectedPosition(0);
                categoryAdapter.addData(categories);
                categoryAdapter.loadMoreComplete();
                // With no categories the pager is never given an id and no albums are requested.
                if (CommonUtils.isEmpty(categories)) {
                    return;
                }
                // First category is loaded directly rather than through selectCategory.
                albumLoader.setCategoryId(categories.get(0).getId());
                albumLoader.load();
            }

            @Override
            public void onError(String message) {
                getLoadingHelper().showError();
            }
        }, this);

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            binding.rvCategory.setFocusable(true);
            // Sub-categories are requested for the parent id passed as a string.
            albumCategoryPresenter.loadAlbumCategoriesFor(String.valueOf(categoryId));
        } else {
            binding.rvCategory.setFocusable(false);
            getLoadingHelper().showError();
            focusBorder.clearFocusBorder();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    /**
     * Argument keys shared by newInstance and onActivityCreated.
     */
    private static final String CATEGORY_ID = "CATEGORY_ID";
    private static final String CATEGORY_NAME = "CATEGORY_NAME";

    /**
     * Packs the parent category id and name into arguments; a non-positive id leaves the fragment
     * without adapters or data.
     */
    public static SecondCategoryFragment newInstance(int categoryId, String categoryName) {
        final SecondCategoryFragment fragment = new SecondCategoryFragment();
        final Bundle args = new Bundle();
        args.putInt(CATEGORY_ID, categoryId);
        args.putString(CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }
}
