/*
 * Shows a TV home tab with a category list on the left and a paged album grid on the right.
 * loadData asks AlbumCategoryViewModel for the categories under the id passed in the arguments.
 * When they arrive, the first one is selected, and each selection resets
 * AlbumCategoryListViewModel to that category. Its album pages come back through onAlbumsLoaded,
 * which either fills the grid or appends to it. Border-key listeners, onKeyEvent and onBackPressed
 * move focus between the two lists and the activity's tab bar. The item listener, selectCategory
 * and the back and visibility handlers share selectedSideTabPosition and gridClearedOffline.
 */
package com.jaltalor.app.smarttv.ui.activity.home.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.converter.SideTabCategoryConverter;
import com.jaltalor.app.smarttv.databinding.FragmentSideTabCategoryBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.bean.rank.SideTabCategory;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.home.HomeActivity;
import com.jaltalor.app.smarttv.ui.adapter.AlbumItemAdapter;
import com.jaltalor.app.smarttv.ui.adapter.SideTabAdapter;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMFragment;
import com.jaltalor.app.smarttv.ui.base.contract.KeyHandler;
import com.jaltalor.app.smarttv.ui.base.contract.LoadingView;
import com.jaltalor.app.smarttv.ui.widget.AlbumItemDecoration;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.RecyclerViewUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.viewmodel.AlbumCategoryListViewModel;
import com.jaltalor.app.smarttv.viewmodel.AlbumCategoryViewModel;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧边栏分类列表
 */
public class SideTabCategoryFragment extends BaseMVVMFragment<AlbumCategoryViewModel, FragmentSideTabCategoryBinding>
        implements KeyHandler, LoadingView {
    //参数
    private String categoryId;//分类
    /**
     * Used as the page-trace title and as the first half of the album-click trace id.
     */
    private String categoryName;

    /**
     * Supplied from outside through setRecycledViewPool and handed to the album grid in
     * initListeners, so it must be set before that runs.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    private SideTabAdapter sideTabAdapter;
    /**
     * -1 means no pending position; updateSideTabSelection sets it when an item is pre-selected
     * and clearPendingSelection resets it.
     */
    private int selectedSideTabPosition = -1;//之前选过的分类，用于恢复之前的状态
    private AlbumItemAdapter albumAdapter;
    private AlbumCategoryListViewModel categoryListViewModel;
    /**
     * Name of the side tab whose albums were last requested; it is the second half of the
     * album-click trace id.
     */
    private String selectedCategoryName;
    //离线切换分类时已清空列表，但ViewModel仍保留旧分类
    private boolean gridClearedOffline;

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        //专辑列表ViewModel
        categoryListViewModel = getViewModel(AlbumCategoryListViewModel.class);
        // Both observers use the fragment as lifecycle owner, so results reach onAlbumsLoaded and
        // onCategoriesLoaded only while it is active.
        categoryListViewModel.getAlbums().observe(this, createAlbumObserver());
        //分类侧边栏ViewModel
        viewModel.getCategories().observe(this, createCategoryObserver());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        //左侧分类
        sideTabAdapter = new SideTabAdapter();
        sideTabAdapter.setHasStableIds(true);
        sideTabAdapter.setEnableLoadMore(false);
        binding.recyclerSideTab.setAdapter(sideTabAdapter);

        //右侧列表
        albumAdapter = new AlbumItemAdapter();
        albumAdapter.setLoadMoreView(new AlbumItemDecoration());
        // Scrolling to the end of the grid asks the list ViewModel for its next page; the page
        // arrives in onAlbumsLoaded as a non-first page.
        albumAdapter.setOnLoadMoreListener(SideTabCategoryFragment.this::loadMore, binding.recyclerAlbum);
        binding.recyclerAlbum.setItemAnimator(null);//去掉动画
        binding.recyclerAlbum.setAdapter(albumAdapter);
        // The same listener serves both lists; it tells them apart by the tag type of the item
        // view.
        binding.recyclerAlbum.setOnItemListener(onItemListener);

        binding.recyclerAlbum.setRecycledViewPool(recycledViewPool);
        ImageLoader.pauseOnScroll(binding.recyclerAlbum);

        //侧边栏焦点监听
        binding.recyclerSideTab.setItemAnimator(null);
        binding.recyclerSideTab.setOnItemListener(onItemListener);
        // Focus helpers are keyed to the item view ids of the grid and the side list layouts.
        RecyclerViewUtils.initGridFocus(binding.recyclerAlbum, R.id.album_item);
        RecyclerViewUtils.initListFocus(binding.recyclerSideTab, R.id.tv_side_tab);
    }

    private void loadMore() {
        categoryListViewModel.loadNextPage();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // When offline, the category request is not sent; the whole page shows an error with retry
        // text, and onRetryClick calls back into this method.
        if (!NetworkUtils.isConnected(getActivity())) {
            //网络错误，显示重试
            getLoadingHelper().showError();
            getLoadingHelper().setErrorText("点击重试");
            return;
        }
        // categoryId comes from the arguments read in initView and stays null if no arguments were
        // set.
        viewModel.loadCategories(categoryId);
    }

    @Override
    protected void initData() {
        super.initData();
        //专辑列表边框按键监听
        binding.recyclerAlbum.setOnInBorderKeyEventListener((direction, view) -> handleAlbumBorderKey(direction, view));
        //侧边栏边框按键监听
        binding.recyclerSideTab.setOnInBorderKeyEventListener((direction, view) -> handleSideTabBorderKey(direction, view));
        // The ClickListener wrapper sends retry clicks on the whole-page error view to
        // onRetryClick.
        getLoadingHelper().setOnRetryClickListener(new ClickListener(this::onRetryClick));
    }

    @SuppressWarnings("WeakerAccess")
    private boolean handleAlbumBorderKey(int keyCode, View view) {
        // Pressing up past the top row of the grid moves focus to the activity's tab bar;
        // returning true consumes the key, and other directions stay with the list.
        if (keyCode == View.FOCUS_UP && getActivity() instanceof HomeActivity) {
            //移动到分类列表
            ((HomeActivity) getActivity()).getTabBar().requestFocus();
            return true;
        }
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    private boolean handleSideTabBorderKey(int keyCode, View view) {
        // Same rule as the grid: up past the first side tab goes to the tab bar, and anything else
        // is left to the list.
        if (keyCode == View.FOCUS_UP && getActivity() instanceof HomeActivity) {
            //移动到分类列表
            ((HomeActivity) getActivity()).getTabBar().requestFocus();
            return true;
        }
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    private void onRetryClick(View view) {
        // Offline retries only show a toast and leave the error view in place.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.show(getResources().getString(R.string.check_net));
            return;
        }
        //移动到分类列表
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getTabBar().requestFocus();
        }
        //重新加载数据
        getLoadingHelper().showLoading();
        // loadData checks the network again before requesting categories.
        loadData();
    }

    /**
     * 更新侧边栏选项
     *
     * @param position 选中的索引
     * @param selected 是否选中
     */
    private void updateSideTabSelection(int position, boolean selected) {
        // A pre-select (selected false) stores the position as pending. While the grid lacks
        // focus, a select refreshes the pending item, clears it and marks the new one, and a
        // pre-select just refreshes the item. While the grid has focus, the position is marked
        // selected directly so the tab stays highlighted. Example: moving down from tab 2 to 3
        // stores 2, refreshes it, then on select refreshes 2 again, resets the pending value to -1
        // and marks 3.
        if (!selected) {
            selectedSideTabPosition = position;
        }
        if (!binding.recyclerAlbum.hasFocus()) {
            if (selected) {
                //恢复旧的状态
                clearPendingSelection();
                //更新新的状态
                sideTabAdapter.setSelectedPosition(position);
            } else {
                sideTabAdapter.refreshItemAt(position);
            }
        } else {
            sideTabAdapter.setSelectedPosition(position);
        }
    }

    /**
     * 取消等待确定的选项
     */
    private void clearPendingSelection() {
        // Refreshes the item at the stored position and then resets the pending value to -1.
        sideTabAdapter.refreshItemAt(selectedSideTabPosition);
        selectedSideTabPosition = -1;
    }

    /**
     * 选中侧边栏某个项目
     */
    private void selectCategory(SideTabCategory sideTabCategory) {
        String categoryId = sideTabCategory.getId();
        // Skips the reload when the list ViewModel already holds this category, unless an earlier
        // offline attempt emptied the grid; then the same category is requested again.
        if (!gridClearedOffline && categoryListViewModel.isCategoryId(categoryId)) return;
        //显示加载中
        selectedCategoryName = sideTabCategory.getName();
        binding.albumLoading.showLoading();
        // Emptying the adapter makes onAlbumsLoaded treat the next result as a first page.
        albumAdapter.setNewData(new ArrayList<>());
        binding.recyclerAlbum.setSelectedPosition(0);
        binding.recyclerAlbum.scrollToPosition(0);
        // Offline: the grid shows an error and the flag is set, so a later select of this same
        // category is not skipped.
        if (!NetworkUtils.isConnected(getContext())) {
            //网络错误，显示重试
            binding.albumLoading.showError();
            ToastUtils.show(getResources().getString(R.string.check_net));
            gridClearedOffline = true;
            return;
        }
        //加载数据
        gridClearedOffline = false;
        // Resetting the category starts a fresh first page that arrives through the album
        // observer.
        categoryListViewModel.resetCategory(categoryId);
    }

    /**
     * 创建分类监听器
     */
    private Observer<Resource<List<AlbumCategory>>> createCategoryObserver() {
        return resource -> onCategoriesLoaded(resource);
    }

    /**
     * 分类加载完成
     */
    @SuppressWarnings("WeakerAccess")
    private void onCategoriesLoaded(Resource<List<AlbumCategory>> resource) {
        // A null or failed result switches the whole page, not just the grid, to the error state.
        if (resource == null || !resource.isSuccess()) {
            //网络错误，显示重试
            getLoadingHelper().showError();
            return;
        }
        List<AlbumCategory> categories = resource.getData();
        if (ListUtils.isEmpty(categories)) {
            getLoadingHelper().showEmpty("暂无数据");
            return;
        }
        getLoadingHelper().showContent();
        // Each AlbumCategory is mapped to a SideTabCategory for the side list.
        ArrayList<SideTabCategory> converted = ListMapper.convertList(new SideTabCategoryConverter(), categories);
        sideTabAdapter.setNewData(converted);
        //默认选中第一个选项
        if (binding.recyclerSideTab.getLayoutManager() != null) {
            sideTabAdapter.setSelectedPosition(0);
            // The list is non-empty here, as checked above.
            selectCategory(converted.get(0));
        }
    }

    /**
     * 创建专辑监听器
     */
    private Observer<Resource<List<AlbumItem>>> createAlbumObserver() {
        return resource -> onAlbumsLoaded(resource);
    }

    /**
     * 专辑加载完成
     */
    @SuppressWarnings("WeakerAccess")
    private void onAlbumsLoaded(Resource<List<AlbumItem>> resource) {
        //专辑列表
        binding.albumLoading.showContent();
        // An empty adapter marks a first page; this relies on selectCategory clearing the adapter
        // before each new category. Empty and failed gives a grid error. Failed alone ends the
        // load-more wait. Success with no data gives an empty placeholder on a first page,
        // otherwise load-more end. Success with data sets or appends the items.
        boolean emptyAdapter = albumAdapter.getData().isEmpty();
        boolean success = resource != null && resource.isSuccess();
        if (emptyAdapter && !success) {
            //第一页失败，显示加载失败
            binding.albumLoading.setErrorText(resource == null ? "" : resource.getMessage());
            binding.albumLoading.showError();
        } else if (!success) {
            //加载更多失败
            albumAdapter.loadMoreComplete();
        } else if (ListUtils.isEmpty(resource.getData())) {
            //最后一页
            if (emptyAdapter) {
                //第一页为空，显示空白占位图
                binding.albumLoading.showEmpty();
            } else {
                //加载更多为空，显示已经完全加载
                albumAdapter.loadMoreEnd();
            }
        } else {
            //加载成功
            if (emptyAdapter) {
                //第一页成功
                albumAdapter.setNewData(resource.getData());
            } else {
                //加载更多成功
                albumAdapter.addData(resource.getData());
                // Appended pages must end the load-more wait so the next page can be requested.
                albumAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //参数
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance.
            categoryId = getArguments().getString("arg.categoryId");
            categoryName = getArguments().getString("arg.categoryName");
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // The whole-page loading, error and empty states wrap layoutRoot from the binding.
        return LoadingLayout.wrap(binding.layoutRoot);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false while the tab bar has focus leaves the back press to the activity.
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).getTabBar().hasFocus()) {
            //正在显示分类列表
            return false;
        }
        // Positions of 0 or below in both lists, such as -1 when nothing is selected, mean there
        // is nothing to rewind.
        if (binding == null || (binding.recyclerAlbum.getSelectedPosition() <= 0 && binding.recyclerSideTab.getSelectedPosition() <= 0)) {
            //不处理
            return false;
        }
        //在右侧列表返回，返回到第一个
        if (sideTabAdapter != null) {
            SideTabCategory sideTabCategory = (SideTabCategory) sideTabAdapter.getItem(0);
            // The first side tab may be missing, for example before categories load; the press is
            // then not consumed.
            if (sideTabCategory == null) return false;
            // Selecting the first category still consumes the press. If that category is already
            // loaded, selectCategory returns early and the grid is left where it was.
            clearPendingSelection();
            sideTabAdapter.setSelectedPosition(0);
            selectCategory(sideTabCategory);
        }
        return true;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press acts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        // Down from the tab bar: after a page error, focus goes to the retry control; otherwise
        // the first side tab is selected. Either way the key is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).getTabBar().hasFocus()
                && binding != null) {
            //在分类列表处按下
            if (getLoadingHelper().isError()) {
                //网络错误，重试
                getLoadingHelper().showError();
                getLoadingHelper().requestRetryFocus();
            } else {
                //否则移动到侧边栏
                binding.recyclerSideTab.setSelection(0);
            }
            return true;
        }
        // Right from the side list is swallowed while the grid is still empty and the device is
        // online, so focus does not jump into a grid that is still loading.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && albumAdapter != null
                && albumAdapter.getData().size() == 0 && NetworkUtils.isConnected(getContext())
                && getActivity() instanceof HomeActivity && !((HomeActivity) getActivity()).getTabBar().hasFocus()
                && binding != null && binding.recyclerSideTab.hasFocus()) {
            //加载中
            return true;
        }
        return false;
    }

    @Override
    protected void onUserVisibleChanged(boolean userVisible) {
        super.onUserVisibleChanged(userVisible);
        // Page-end and page-view traces are paired on visibility changes, both titled with
        // categoryName.
        if (!userVisible) {
            //不可见，结束页面统计
            TraceReporter.trackPageEnd(TracePage.HOME_CATEGORY, Pair.create("title", categoryName));
            return;
        }
        TraceReporter.trackPageView(TracePage.HOME_CATEGORY, Pair.create("title", categoryName));
        // Becoming visible with the tab bar focused resets the side list to its first category;
        // selectCategory does nothing more if that category is already loaded.
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).getTabBar().hasFocus()) {
            //当前处于分类列表，选中左侧第一个分类
            if (sideTabAdapter != null && !ListUtils.isEmpty(sideTabAdapter.getData())) {
                sideTabAdapter.setSelectedPosition(0);
                sideTabAdapter.notifyDataSetChanged();
                selectCategory((SideTabCategory) sideTabAdapter.getData().get(0));
            }
        }
    }

    private final TvRecyclerView.OnItemListener onItemListener = new TvRecyclerView.OnItemListener() {
        @Override
        public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            // Pre-select and select toggle the focus visuals for items in both lists, but only
            // side tabs change the selection state.
            FocusUtils.setFocusState(itemView, false);
            if (itemView.getTag() instanceof SideTabCategory) {
                updateSideTabSelection(position, false);
            }
        }

        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            FocusUtils.setFocusState(itemView, true);
            if (itemView.getTag() instanceof SideTabCategory) {
                updateSideTabSelection(position, true);
                // Each side-tab select triggers selectCategory, whose early return keeps repeat
                // selects of the same category from reloading.
                selectCategory((SideTabCategory) itemView.getTag());
            }
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            // Only album items open a detail page. The trace id joins the two names, so "Kids" and
            // "Songs" give "Kids-Songs".
            if (itemView.getTag() instanceof AlbumItem) {
                //专辑数据格式
                AlbumItem item = (AlbumItem) itemView.getTag();
                //统计
                String id = String.format("%s-%s", categoryName, selectedCategoryName);
                TraceReporter.trackItem(TraceEvent.HOME_CARD, id, String.valueOf(item.getAlbumId()), item.getTitle());
                //打开专辑
                AppNavigator.openAlbum(getActivity(), item.getAlbumId());
            }
        }
    };

    /**
     * 创建实例
     *
     * @param categoryId   分类代码
     * @param categoryName 分类名称
     */
    public static SideTabCategoryFragment newInstance(String categoryId, String categoryName) {
        // The id and name travel in the arguments Bundle and are read back in initView.
        SideTabCategoryFragment instance = new SideTabCategoryFragment();
        Bundle args = new Bundle();
        args.putString("arg.categoryName", categoryName);
        args.putString("arg.categoryId", categoryId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_side_tab_category;
    }
}
