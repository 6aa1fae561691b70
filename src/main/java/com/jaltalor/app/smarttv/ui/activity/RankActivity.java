/*
 * Shows ranking lists as a side-tab grid on top of AbsSideTabGridListActivity. Categories come
 * from the view model when the screen starts, and loadCategoryData passes a category id to
 * refreshRank. Scrolling further calls loadNextPage. Both requests feed the rank LiveData observed
 * in observeData, and handleResult turns each result into grid items or an error. Selecting a card
 * opens its album, while category switches, card clicks and resume/pause are reported through
 * TraceReporter.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.view.View;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.model.bean.rank.SideTabCategory;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.common.AbsSideTabGridListActivity;
import com.jaltalor.app.smarttv.ui.adapter.AlbumItemAdapter;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.viewmodel.RankViewModel;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.util.List;

/**
 * @desc 排行榜
 */
public class RankActivity extends AbsSideTabGridListActivity<AlbumItem, RankViewModel> {

    @Override
    protected void observeData() {
        // Keeps the base class's observers, then adds the rank-list observer tied to this
        // activity's lifecycle.
        super.observeData();
        //监听排行榜数据
        viewModel.getRankLiveData().observe(this, updateTitleVisibility());
    }

    @Override
    protected String getDefaultTitle() {
        return "排行榜";
    }

    @Override
    protected void onLoadMore() {
        viewModel.loadNextPage();
    }

    @Override
    protected void loadInitialData() {
        //初始化标签
        loadCategories(viewModel.getSideTabCategories());
    }

    @Override
    protected void onItemSelected(View itemView, int position) {
        // Only views tagged with an AlbumItem react; any other tag skips both the trace report and
        // the navigation.
        if (itemView.getTag() instanceof AlbumItem){
            AlbumItem item = (AlbumItem) itemView.getTag();
            TraceReporter.trackItem(TraceEvent.RANK_CARD,
                    getCurrentCategoryName(), String.valueOf(item.getId()), item.getTitle());
            //路由至专辑内页
            AppNavigator.openAlbum(this, item.getId());
        }
    }

    @Override
    protected void onCategoryChanged(SideTabCategory category) {
        // The base class handles the switch first; the trace then records the new category's name
        // and id as string parameters.
        super.onCategoryChanged(category);
        TraceReporter.trackEvent(TraceEvent.RANK_CATEGORY, null,
                new TraceParams()
                        .addParam("title", category.getName())
                        .addParam("id", String.valueOf(category.getId())).toPairArray());
    }

    @Override
    protected BaseQuickAdapter<AlbumItem, BaseViewHolder> createAdapter() {
        AlbumItemAdapter adapter = new AlbumItemAdapter();
        // Turns on the adapter's rank flag, so this grid differs from a plain AlbumItemAdapter.
        adapter.setRankVisible(true);
        return adapter;
    }

    @Override
    protected void loadCategoryData(String sideTabCategoryId) {
        viewModel.refreshRank(sideTabCategoryId);
    }

    /**
     * 监听排行榜列表数据
     * @return Observer<Resource<List<AlbumItem>>>
     */
    private Observer<Resource<List<AlbumItem>>> updateTitleVisibility() {
        // Each call builds a new observer that delegates to handleResult; observeData calls it
        // once.
        return this::handleResult;
    }

    private void handleResult(Resource<List<AlbumItem>> resource) {
        // A null resource shows the error view with an empty message.
        if (null == resource) {
            showErrorMessage("");
        } else if (resource.isSuccess()) {
            loadItems(resource.getData());
        } else {
            // On failure, the message is shown only when nothing is loaded yet. For example, a
            // failed second page leaves the first page visible and just refreshes the adapter.
            if (isListEmpty()) {
                //初次请求数据错误，显示错误提示
                showErrorMessage(resource.getMessage());
            } else {
                notifyDataChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view start and end are paired with onResume/onPause, so each visible stretch is
        // reported once.
        TraceReporter.trackPageView(TracePage.RANK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.RANK);
    }

}
