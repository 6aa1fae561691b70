/*
 * Shows one category's albums on a TV home screen as a paged grid, loaded through a view model and
 * drawn in a recycler moved by the remote's keys. newInstance stores the category id and name as
 * arguments, and initView reads them back. initListeners builds the adapter and recycler, initData
 * wires load-more, retry, border-key and item listeners, and loadData asks the view model to
 * restart paging for the category. Each page result comes back through the albums observer into
 * showAlbums, which picks the screen state based on whether the adapter already holds items. Key
 * and back handling move focus between the grid and the home activity's tab bar.
 */
package com.jaltalor.app.smarttv.ui.activity.home.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.databinding.FragmentCategoryBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.home.HomeActivity;
import com.jaltalor.app.smarttv.ui.adapter.AlbumItemAdapter;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMFragment;
import com.jaltalor.app.smarttv.ui.base.callback.KeyHandler;
import com.jaltalor.app.smarttv.ui.base.callback.LoadingView;
import com.jaltalor.app.smarttv.ui.widget.AlbumItemDecoration;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.RecyclerViewUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.viewmodel.AlbumCategoryListViewModel;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.Collection;
import java.util.List;

/**
 * 首页-分类
 */
public class CategoryFragment extends BaseMVVMFragment<AlbumCategoryListViewModel, FragmentCategoryBinding> implements KeyHandler, LoadingView {

    /**
     * Created in initListeners; showAlbums reads its data to tell a first page from a later one,
     * so the adapter must exist before any result is delivered.
     */
    private AlbumItemAdapter adapter;

    /**
     * Given from outside through setRecycledViewPool and applied in initListeners, so it only
     * takes effect if set before that hook runs.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private String categoryId;
    private String categoryName;

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Each page request asks the view model for 24 albums.
        viewModel.setPageSize(24);
        viewModel.getAlbums().observe(this, createAlbumObserver());
    }

    private Observer<Resource<List<AlbumItem>>> createAlbumObserver() {
        return (Observer<Resource<List<AlbumItem>>>) this::showAlbums;
    }

    /**
     * Chooses among five outcomes: adapter empty and request failed shows the error message;
     * adapter has items and the request failed just ends the load-more spinner; success with no
     * items ends the list or shows the empty error; otherwise the page replaces or extends the
     * data. For example, with 24 items shown and a next page that returns an empty list,
     * loadMoreEnd is called.
     */
    private void showAlbums(Resource resource) {
        getLoadingHelper().showContent();
        // Read before any adapter change, because it decides whether the result is the first page
        // or an appended one.
        boolean isEmpty = adapter.getData().isEmpty();
        boolean isOk = resource != null && resource.isSuccess();

        if (isEmpty && !isOk) { //无数据 且网络未成功
            // A null resource gives an empty error message.
            getLoadingHelper().showError(resource == null ? "" : resource.getMessage());
        } else if (!isOk) {
            //网络获取失败
            adapter.loadMoreComplete();
        } else {
            // Null or empty page data means no further pages.
            boolean isDone = ListUtils.isEmpty((Collection) resource.getData());
            //获取成功
            if (isEmpty && isDone) {
                //无数据
                getLoadingHelper().showError("\u6682\u65e0\u5185\u5bb9");
            } else if (isDone) {
                //加载完成
                adapter.loadMoreEnd();
            } else if (isEmpty) {
                //首次加载
                adapter.setNewData((List<AlbumItem>) resource.getData());
            } else {
                //加载更多
                adapter.addData((Collection<AlbumItem>) resource.getData());
                // Marks the load as finished so scrolling to the end can request another page.
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            categoryId = getArguments().getString(CATEGORY_ID);
            categoryName = getArguments().getString(CATEGORY_NAME);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter = new AlbumItemAdapter();
        adapter.setLoadMoreView(new AlbumItemDecoration());

        // With no item animator, appended pages appear without animation.
        binding.contentRecycler.setItemAnimator(null);
        binding.contentRecycler.setAdapter(adapter);
        binding.contentRecycler.setHasFixedSize(true);
        binding.contentRecycler.setRecycledViewPool(recycledViewPool);
        ImageLoader.bindScrollListener(binding.contentRecycler);

        RecyclerViewUtils.setItemTag(binding.contentRecycler, R.id.album_item);
    }

    @Override
    protected void initData() {
        super.initData();
        // Later pages go through viewModel.loadNextPage, and their results come back through the
        // same albums observer.
        adapter.setOnLoadMoreListener(this::loadMore, binding.contentRecycler);
        getLoadingHelper().setOnRetryClickListener(new ClickListener(this::onRetryClick));
        binding.contentRecycler.setOnInBorderKeyEventListener(this::onBorderKeyEvent);
        binding.contentRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                //移出焦点
                FocusUtils.setFocusState(itemView, false);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                //获取焦点
                FocusUtils.setFocusState(itemView, true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Any view whose tag is not an AlbumItem, including a null tag, is ignored on
                // click.
                if (itemView.getTag() instanceof AlbumItem) {
                    AlbumItem item = (AlbumItem) itemView.getTag();
                    // The category name is reported as the source of the card click.
                    TraceReporter.trackItem(TraceEvent.HOME_CARD, categoryName, String.valueOf(item.getId()), item.getTitle());
                    //进入详情
                    AppNavigator.openAlbum(getActivity(), item.getId());
                }
            }
        });
    }

    private void loadMore() {
        viewModel.loadNextPage();
    }

    /**
     * Offline, only a toast is shown and the error state stays; online, focus goes to the tab bar,
     * the loading state is shown and loading restarts from the category.
     */
    private void onRetryClick(View view) {
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.show(getResources().getString(R.string.check_net));
            return;
        }
        if (getActivity() instanceof HomeActivity) ((HomeActivity)getActivity()).getTabLayout().requestFocus();
        getLoadingHelper().showLoading(); //重置
        loadData();
    }

    private boolean onBorderKeyEvent(int direction, View view) {
        //边界按键事件
        if (direction == View.FOCUS_UP && getActivity() instanceof HomeActivity) {
                //焦点移动到标签栏
                ((HomeActivity)getActivity()).getTabLayout().requestFocus();
            // Returning true consumes the up key at the grid's top edge so the recycler does not
            // handle it; other directions return false.
            return true;
        }
        return false;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Offline, the view model is not called; the error state is shown with retry text, and
        // onRetryClick checks the network again.
        if (!NetworkUtils.isConnected(getActivity())) {
            getLoadingHelper().showError(); //加载失败
            getLoadingHelper().setErrorText("\u70b9\u51fb\u91cd\u8bd5");
            return;
        }

        // Restarts paging for the category read from the arguments; results arrive through the
        // albums observer.
        viewModel.resetCategory(categoryId);
    }

    @Override
    public boolean onBackPressed() {
        // Back while the tab bar has focus is left to the activity. Otherwise, a selection past
        // the first item, such as position 5, scrolls the grid to 0 and consumes the key; at
        // position 0 back is not consumed.
        if (getActivity() instanceof HomeActivity && ((HomeActivity)getActivity()).getTabLayout().hasFocus()) return false;
        if (binding != null && binding.contentRecycler.getSelectedPosition() > 0) {
            binding.contentRecycler.scrollToPosition(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled; key-up and repeats fall through and return false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            //按键按下事件
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && getActivity() instanceof HomeActivity && ((HomeActivity)getActivity()).getTabLayout().hasFocus()) {
                //焦点在导航栏中，执行下键，将焦点移动到第一个内容中
                if (!getLoadingHelper().isContentHidden()) {
                    // Selecting and then scrolling to position 0 moves focus to the first album
                    // even when the grid was scrolled away.
                    binding.contentRecycler.setSelection(0);
                    binding.contentRecycler.scrollToPosition(0); //强制滚动
                } else {
                    //界面无内容，点击刷新
                    getLoadingHelper().showError();
                    // Goes through onRetryClick, so the network check and loading reset apply here
                    // too.
                    getLoadingHelper().performRetryClick(); //点击刷新
                }
                // Down from the tab bar is consumed in both branches.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        if (!isVisible) {
            // Page view and page end events both carry the category name as the title.
            TraceReporter.trackPageEnd(TracePage.HOME_CATEGORY, Pair.create("title", categoryName));
        } else {
            TraceReporter.trackPageView(TracePage.HOME_CATEGORY, Pair.create("title", categoryName));
            if (getActivity() instanceof HomeActivity && ((HomeActivity)getActivity()).getTabLayout().hasFocus()) {
                // Only when the tab bar holds focus does becoming visible reset the grid to the
                // top, so focus landing from the tabs starts at the first row.
                binding.contentRecycler.scrollToPosition(0);
            }
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.contentRecycler);
    }

    private static final String CATEGORY_ID = "arg.categoryId";
    private static final String CATEGORY_NAME = "arg.categoryName";

    /**
     * Stores id and name under the keys initView reads back; null values pass through, and a null
     * id reaches resetCategory.
     */
    public static CategoryFragment newInstance(String categoryId, String categoryName) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_NAME, categoryName);
        bundle.putString(CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
