/*
 * A paged grid screen whose subclasses supply the title, adapter, item click and data loading.
 * After initView builds the grid, the inherited startup calls initRetryListener and then
 * startLoading, which shows the loading state and calls onRefresh. Subclasses hand results back
 * through onDataLoaded or showData, and failures through showError or loadMoreFail. The adapter's
 * item list is the only paging state: an empty adapter means the next result is a first page, and
 * a filled one means it is appended. loadFirstPage is a second way in, which empties the adapter
 * and calls requestData instead of onRefresh.
 */
package com.jaltalor.app.smarttv.ui.activity.common;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityGridListBinding;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.ui.activity.TVAppBaseActivity;
import com.jaltalor.app.smarttv.ui.widget.AlbumItemDecoration;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled, paged grid of items (bought, collected, play history). The first page is asked for
 * through onRefresh, also on retry; later pages through onLoadMore.
 */
public abstract class AbsGridListActivity<T, VM extends BaseViewModel>
        extends TVAppBaseActivity<VM, ActivityGridListBinding> {

    /**
     * Created in initView and never replaced; its data list decides in onDataLoaded whether a
     * result is a first page or a later one.
     */
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_grid_list;
    }

    @Override
    protected void initView() {
        super.initView();
        binding.titleText.setText(getPageTitle());
        String hint = getHint();
        binding.hintText.setText(hint);
        // A null or empty hint, which is the default, hides the row, so no blank line is left
        // under the title.
        binding.hintText.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);

        // Without an item animator, setNewData, addData and remove take effect on screen with no
        // transition animation.
        binding.contentRecycler.setItemAnimator(null);
        binding.contentRecycler.setLayoutManager(new V7GridLayoutManager(this, getSpanCount()));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            binding.contentRecycler.addItemDecoration(decoration);
        }
        adapter = createAdapter();
        // The load-more footer that appears at the end of the list.
        adapter.setLoadMoreView(new AlbumItemDecoration());
        // Bound to the recycler, so onLoadMore is triggered by the list's end coming into view.
        // The default version ends paging at once.
        adapter.setOnLoadMoreListener(this::onLoadMore, binding.contentRecycler);
        binding.contentRecycler.setAdapter(adapter);
        binding.contentRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                AbsGridListActivity.this.onItemClick(itemView, position);
            }
        });
    }

    @Override
    protected void initRetryListener() {
        super.initRetryListener();
        // Retry repeats the same path as the first load: the loading state first, then onRefresh.
        getLoadingHelper().setOnRetryClickListener(view -> refresh());
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        refresh();
    }

    private void refresh() {
        // The loading state is shown before onRefresh runs. If a subclass answered synchronously
        // with data, showContent would run first and loading would not be shown over it
        // afterwards.
        getLoadingHelper().showLoading();
        onRefresh();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // The first call moves the recycler into a new LoadingLayout. Later calls find that parent
        // and return it, so every call gets the same layout.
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
        // Five columns unless a subclass overrides it; this is read once in initView.
        return 5;
    }

    protected abstract void onItemClick(View view, int position);

    protected abstract void onRefresh();

    /**
     * Lists that come in one load have no further page.
     */
    protected void onLoadMore() {
        loadMoreEnd();
    }

    protected void requestData() {
    }

    /**
     * Drops the listed items and asks for the data again.
     */
    protected final void loadFirstPage() {
        // Emptying the adapter makes hasItems false, so the next onDataLoaded treats its list as a
        // first page.
        adapter.setNewData(new ArrayList<>());
        getLoadingHelper().showLoading();
        requestData();
    }

    /**
     * A first page replaces the list, or shows the empty state when it has no items; a later page
     * is appended, and an empty one ends paging.
     */
    protected final void onDataLoaded(List<T> list) {
        // An empty result after items are listed ends paging. With nothing listed, it shows the
        // empty state instead.
        if (ListUtils.isEmpty(list)) {
            if (hasItems()) {
                loadMoreEnd();
            } else {
                showEmpty();
            }
            return;
        }
        getLoadingHelper().showContent();
        if (hasItems()) {
            adapter.addData(list);
            // Marks this page as done, so reaching the end of the list can ask for the next one.
            adapter.loadMoreComplete();
        } else {
            // A first page replaces the data. The showContent call above has already removed the
            // loading or error state.
            adapter.setNewData(list);
        }
    }

    protected final void showData(List<T> list) {
        onDataLoaded(list);
    }

    protected final void showError(String message) {
        getLoadingHelper().showError(message);
    }

    protected final void showEmpty() {
        getLoadingHelper().showEmpty();
    }

    protected final boolean hasItems() {
        return !ListUtils.isEmpty(adapter.getData());
    }

    protected final boolean isFirstPage() {
        return !hasItems();
    }

    protected final void loadMoreEnd() {
        adapter.loadMoreEnd();
    }

    protected final void loadMoreFail() {
        adapter.loadMoreFail();
    }

    protected final int getFocusedPosition() {
        View child = binding.contentRecycler.getFocusedChild();
        // Returns -1 when no child of the grid has focus.
        return child == null ? -1 : binding.contentRecycler.getChildAdapterPosition(child);
    }

    protected final boolean isItemFocused() {
        return getFocusedPosition() >= 0;
    }

    protected final T getFocusedItem() {
        int position = getFocusedPosition();
        // Null when nothing in the grid is focused, so callers must check the result.
        return position < 0 ? null : adapter.getItem(position);
    }

    /**
     * Removing the last item shows the empty state.
     */
    protected final void removeItem(int position) {
        // Positions outside the current data are ignored, not passed to the adapter.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        adapter.remove(position);
        if (!hasItems()) {
            showEmpty();
        }
    }
}
