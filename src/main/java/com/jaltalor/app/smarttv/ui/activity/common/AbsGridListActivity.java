package com.jaltalor.app.smarttv.ui.activity.common;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityCommonGridListBinding;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.ui.activity.TVAppBaseActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.List;

/**
 * A titled grid of items loaded page by page: the first page replaces the list, later pages are
 * added to it. The screen starts with a fresh load, and the error view's retry loads afresh too.
 */
public abstract class AbsGridListActivity<T, VM extends BaseViewModel>
        extends TVAppBaseActivity<VM, ActivityCommonGridListBinding> {

    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * True until the answer to a fresh load has arrived.
     */
    private boolean firstPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_grid_list;
    }

    @CallSuper
    @Override
    protected void initView() {
        super.initView();
        binding.titleText.setText(getPageTitle());
        String hint = getHint();
        binding.hintText.setText(hint);
        binding.hintText.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        binding.contentRecycler.setItemAnimator(null);
        binding.contentRecycler.setLayoutManager(new V7GridLayoutManager(this, getSpanCount()));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            binding.contentRecycler.addItemDecoration(decoration);
        }
        adapter = createAdapter();
        adapter.setOnLoadMoreListener(this::onLoadMore, binding.contentRecycler);
        binding.contentRecycler.setAdapter(adapter);
        binding.contentRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AbsGridListActivity.this.onItemClick(itemView, position);
            }
        });
    }

    @CallSuper
    @Override
    protected void initData() {
        super.initData();
        observeData();
    }

    @Override
    protected void initRetryListener() {
        super.initRetryListener();
        loadingView().setOnRetryClickListener(view -> refresh());
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        refresh();
    }

    private void refresh() {
        loadingView().showLoading();
        firstPage = true;
        onRefresh();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.contentRecycler);
    }

    protected abstract String getPageTitle();

    protected String getHint() {
        return null;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected int getSpanCount() {
        return 6;
    }

    protected abstract void onItemClick(View view, int position);

    /**
     * A fresh load, at the start and on retry.
     */
    protected abstract void onRefresh();

    protected void onLoadMore() {
        requestData();
    }

    /**
     * Asks for the next page.
     */
    protected void requestData() {
    }

    /**
     * Where a screen starts observing its view model.
     */
    protected void observeData() {
    }

    protected final void loadFirstPage() {
        firstPage = true;
        requestData();
    }

    protected final boolean isFirstPage() {
        return firstPage;
    }

    /**
     * A page of a paged load: the first replaces the list, an empty later one ends paging.
     */
    protected final void onDataLoaded(List<T> list) {
        if (firstPage) {
            showData(list);
            return;
        }
        if (list == null || list.isEmpty()) {
            adapter.loadMoreEnd();
            return;
        }
        adapter.addData(list);
        adapter.loadMoreComplete();
    }

    /**
     * The whole list at once; an empty one shows the empty view.
     */
    protected final void showData(List<T> list) {
        firstPage = false;
        if (list == null || list.isEmpty()) {
            adapter.setNewData(null);
            showEmpty();
            return;
        }
        adapter.setNewData(list);
        loadingView().showContent();
    }

    protected final void showError(String message) {
        loadingView().setErrorMessage(message);
        loadingView().showError();
    }

    protected final void showEmpty() {
        loadingView().showEmpty();
    }

    protected final boolean hasItems() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    protected final void loadMoreEnd() {
        adapter.loadMoreEnd();
    }

    protected final void loadMoreFail() {
        adapter.loadMoreFail();
    }

    protected final boolean isItemFocused() {
        return binding.contentRecycler.getFocusedChild() != null;
    }

    protected final int getFocusedPosition() {
        return binding.contentRecycler.getSelectedPosition();
    }

    /**
     * The item that has focus, or null when none has.
     */
    protected final T getFocusedItem() {
        int position = getFocusedPosition();
        if (!isItemFocused() || position < 0 || position >= adapter.getData().size()) {
            return null;
        }
        return adapter.getItem(position);
    }

    /**
     * Takes an item out of the list; the last one out leaves the empty view.
     */
    protected final void removeItem(int position) {
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        adapter.remove(position);
        if (adapter.getData().isEmpty()) {
            showEmpty();
        }
    }
}
