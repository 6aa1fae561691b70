/*
 * Runs a TV page with a side list of category tabs next to a grid of items, and leaves data
 * fetching to subclasses. initListeners builds both adapters. onLoaded sets the title, shows
 * loading and calls loadInitialData. The subclass hands tabs to loadCategories, which selects the
 * first tab. Selecting a tab reaches onCategorySelected, which clears the grid and calls
 * loadCategoryData. The subclass returns each page through loadItems, showErrorMessage or
 * hideLoadMore, and onLoadMore asks it for the next page. currentCategoryName is shared by these
 * steps so that re-selecting the same tab does not reload it.
 */
package com.jaltalor.app.smarttv.ui.activity.common;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivitySideTabCommonListBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.rank.SideTabCategory;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.ui.activity.TVAppBaseActivity;
import com.jaltalor.app.smarttv.ui.adapter.SideTabAdapter;
import com.jaltalor.app.smarttv.ui.widget.AlbumItemDecoration;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带侧边Tab的列表页面
 */
public abstract class AbsSideTabGridListActivity<T, VM extends BaseViewModel>
        extends TVAppBaseActivity<VM, ActivitySideTabCommonListBinding> {

    /*** Tab列表适配器 */
    private SideTabAdapter sideTabAdapter;
    /*** 内容列表适配器 */
    private BaseQuickAdapter<T, BaseViewHolder> listAdapter;

    /**
     * 当前已选中的分类名称
     */
    private String currentCategoryName;

    /**
     * One listener serves both lists once initData attaches it. Tab rows are recognised by their
     * SideTabCategory tag, so content items only get the focus-state change and the click
     * forwarding.
     */
    private final TvRecyclerView.OnItemListener onItemListener = new TvRecyclerView.OnItemListener() {
        @Override
        public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            // The item losing selection drops its focus look; if it is a tab, the adapter's
            // selected position is set to it.
            FocusUtils.setFocusState(itemView, false);
            if (itemView.getTag() instanceof SideTabCategory) {
                selectPosition(position);
            }
        }

        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            FocusUtils.setFocusState(itemView, true);
            if (itemView.getTag() instanceof SideTabCategory) {
                selectPosition(position);
                // This runs on every selection, including moving focus back onto the same tab;
                // onCategorySelected skips the reload when the name matches.
                onCategorySelected((SideTabCategory) itemView.getTag());
            }
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            // ClickListener passes only the view on, so the position rides along as a view tag and
            // onItemClick reads it back.
            itemView.setTag(R.id.item_position, position);
            clickListener.onClick(itemView);
        }
    };

    private final View.OnClickListener clickListener = new ClickListener(this::onItemClick);

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_side_tab_common_list;
    }

    @CallSuper
    @Override
    protected void initListeners() {
        super.initListeners();

        sideTabAdapter = new SideTabAdapter();
        sideTabAdapter.setHasStableIds(true);
        sideTabAdapter.setEnableLoadMore(false);
        binding.tabRecycler.setAdapter(sideTabAdapter);
        binding.tabRecycler.setItemAnimator(null);

        ImageLoader.pauseOnScroll(binding.contentRecycler);
        binding.contentRecycler.setItemAnimator(null);
        binding.contentRecycler.setLayoutManager(new V7GridLayoutManager(this, getSpanCount()));
        listAdapter = createAdapter();
        // A subclass returning null fails here at setup instead of at the first bind.
        if (null == listAdapter) {
            throw new NullPointerException("adapter is null");
        }
        listAdapter.setLoadMoreView(new AlbumItemDecoration());
        // The grid calls onLoadMore near its end; the subclass must answer with loadItems,
        // notifyDataChanged or hideLoadMore so the load-more state ends.
        listAdapter.setOnLoadMoreListener(this::onLoadMore, binding.contentRecycler);
        binding.contentRecycler.setAdapter(listAdapter);
    }

    @CallSuper
    @Override
    protected void onLoaded() {
        super.onLoaded();
        binding.titleText.setText(getDefaultTitle());
        updateTitleVisibility();
        // Loading covers the page until loadCategories shows content or an error.
        getLoadingHelper().showLoading();
        loadInitialData();
    }

    protected final void setTitle(String title) {
        binding.titleText.setText(title);
        updateTitleVisibility();
    }

    private void updateTitleVisibility() {
        boolean isEmpty = TextUtils.isEmpty(binding.titleText.getText());
        // An empty title, which is the getDefaultTitle default, hides the whole title group.
        binding.groupTitle.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    public final void loadCategories(List<SideTabCategory> list) {
        if (ListUtils.isEmpty(list)) {
            getLoadingHelper().showError("暂无数据");
            getLoadingHelper().requestRetryFocus();
        } else {
            getLoadingHelper().showContent();
            sideTabAdapter.setNewData(list);
            // Selecting position 0 normally fires onItemSelected, which starts loading the first
            // category.
            binding.tabRecycler.setSelection(0);
        }
    }

    private void onCategorySelected(final SideTabCategory category) {
        // 点击的是已经选中的一级分类
        if (currentCategoryName != null && currentCategoryName.equals(category.getName())) {
            return;
        }
        onCategoryChanged(category);
        binding.loadingContent.showLoading();
        // The grid is emptied before the request so that loadItems treats the next result as a
        // first page (setNewData) and not as a load-more append.
        listAdapter.setNewData(new ArrayList<>());
        binding.contentRecycler.setSelectedPosition(0);
        binding.contentRecycler.scrollToPosition(0);
        // The name is recorded before the network check and cleared after an offline switch, so
        // refocusing the same tab retries.
        currentCategoryName = category.getName();
        if (NetworkUtils.isConnected(this)) {
            loadCategoryData(category.getId());
        } else {
            binding.loadingContent.showError();
            currentCategoryName = null;
        }
    }

    @CallSuper
    @Override
    protected void initData() {
        super.initData();
        binding.tabRecycler.setOnItemListener(onItemListener);
        binding.contentRecycler.setOnItemListener(onItemListener);
    }

    /**
     * A view without a position tag gives -1, so onItemSelected must accept a negative position.
     */
    private void onItemClick(View view) {
        Object tag = view.getTag(R.id.item_position);
        int position = tag instanceof Integer ? (Integer) tag : -1;
        // The view's position tag is passed to onItemSelected, or -1 when the view has none.
        onItemSelected(view, position);
    }

    private void selectPosition(int position) {
        sideTabAdapter.setSelectedPosition(position);
    }

    public final boolean isListEmpty() {
        // A grid that has not been created counts as empty.
        return listAdapter == null || ListUtils.isEmpty(listAdapter.getData());
    }

    public final void loadItems(List<T> list) {
        if (listAdapter == null) {
            return;
        }
        // Content is shown first so the loading state clears on every path below. For example, an
        // adapter holding 20 items plus an empty list ends load-more; an empty adapter plus an
        // empty list shows the empty state; an empty adapter plus 10 items replaces the data; a
        // non-empty adapter plus 10 items appends them and completes load-more.
        binding.loadingContent.showContent();
        boolean isEmptyData = ListUtils.isEmpty(list);
        boolean isAdapterEmpty = listAdapter.getData().isEmpty();
        // 加载更多时直接返回空列表
        if (!isAdapterEmpty && isEmptyData) {
            listAdapter.loadMoreEnd();
            return;
        }
        if (isEmptyData) {
            binding.loadingContent.showEmpty();
            return;
        }
        if (isAdapterEmpty) {
            listAdapter.setNewData(list);
        } else {
            listAdapter.addData(list);
            listAdapter.loadMoreComplete();
        }
    }


    protected final void notifyDataChanged() {
        if (null != listAdapter) {
            // Only ends the current load-more round; the grid data itself is left as it is.
            listAdapter.loadMoreComplete();
        }
    }

    protected final void hideLoadMore() {
        if (null != listAdapter) {
            listAdapter.loadMoreEnd();
        }
    }

    protected final void showErrorMessage(String message) {
        binding.loadingContent.setErrorText(message);
        binding.loadingContent.showError();
    }

    @CallSuper
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 内容列表为空且网络可用时，拦截向右按键
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // While online with nothing in the grid, right presses are swallowed so focus stays on
            // the tabs; offline they reach the normal handling.
            if ((listAdapter == null || listAdapter.getData().size() == 0) && NetworkUtils.isConnected(this)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final LoadingLayout getLoadingLayout() {
        // The loading helper works on the whole page root, so loading and error states from
        // loadCategories cover both lists.
        return LoadingLayout.wrap(binding.getRoot());
    }

    protected final String getCurrentCategoryName() {
        return currentCategoryName;
    }

    /**
     * 创建内容列表适配器，必须实现
     * @return 返回具体子类实现
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /**
     * 当前处于指定的一级分类数据时触发
     * @param category 当前一级分类
     */
    protected void onCategoryChanged(SideTabCategory category) {
        // 默认空
    }

    /**
     * 点击列表中的项，必须实现
     * @param view 当前项视图
     * @param position 数据索引
     */
    protected abstract void onItemSelected(View view, int position);

    /**
     * 当选中一级Tab时，加载并解析该Tab下数据，必须实现
     * @param categoryId 分类ID
     */
    protected abstract void loadCategoryData(String categoryId);

    /**
     * 内容列表的列数
     * @return 默认展示5列
     */
    protected int getSpanCount() {
        // Read once in initListeners when the grid layout manager is built.
        return 5;
    }

    /**
     * 列表加载更多时触发
     */
    protected abstract void onLoadMore();

    /**
     * 触发初始化加载数据的状态
     */
    protected abstract void loadInitialData();

    protected String getDefaultTitle() {
        // The empty default keeps the title group hidden until setTitle receives text.
        return "";
    }
}
