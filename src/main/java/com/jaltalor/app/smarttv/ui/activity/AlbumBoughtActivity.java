/*
 * Lists the albums the user has bought in a grid from AbsGridListActivity, with AlbumItemAdapter
 * building the cells. A refresh calls loadBoughtAlbums on the view model. The observer set up in
 * observeData passes each resulting Resource to handleResult, which fills the grid or shows an
 * error. Clicking a cell reports it and opens that album.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.view.View;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.common.GridListCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.common.AbsGridListActivity;
import com.jaltalor.app.smarttv.ui.adapter.AlbumItemAdapter;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.viewmodel.AlbumBoughtViewModel;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.util.List;

/**
 * 专辑已购列表
 */
public class AlbumBoughtActivity extends AbsGridListActivity<AlbumItem, AlbumBoughtViewModel> implements GridListCallback {

    /**
     * 获取页面标题
     *
     * @return 标题内容
     */
    @Override
    protected String getPageTitle() {
        return getString(R.string.me_bought);
    }

    /**
     * Null shows an error with an empty message. A failed result shows the error view only on the
     * first page; on later pages it just marks load-more as failed, so rows already loaded stay.
     */
    private void handleResult(Resource<List<AlbumItem>> data) {
        if (data == null) {
            showError("");
            return;
        }
        if (data.isSuccess()) {
            onDataLoaded(data.getData());
        } else {
            if (isFirstPage()) {
                showError(data.getMessage());
            } else {
                loadMoreFail();
            }
        }
    }

    @Override
    protected void onLoadMore() {
        // No paging here: load-more is closed at once without a request.
        loadMoreEnd();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each cell carries its AlbumItem as the view tag; any other tag, including null, makes
        // the click do nothing.
        if (view.getTag() instanceof AlbumItem) {
            AlbumItem albumItem = (AlbumItem) view.getTag();
            TraceReporter.trackItem(TraceEvent.ALBUM_CARD, "我的已购", String.valueOf(albumItem.getAlbumId()), albumItem.getAlbumTitle());
            AppNavigator.openAlbum(this, albumItem.getAlbumId());
        }
    }

    /**
     * 绑定页面内容的各种数据
     */
    @Override
    protected void observeData() {
        super.observeData();

        viewModel.getBoughtAlbums().observe(this, createObserver());
    }

    private Observer<Resource<List<AlbumItem>>> createObserver() {
        return new Observer<Resource<List<AlbumItem>>>() {
            @Override
            public void onChanged(Resource<List<AlbumItem>> data) {
                handleResult(data);
            }
        };
    }

    @Override
    public void onRefresh() {
        viewModel.loadBoughtAlbums();
    }

    /**
     * 构造列表项的 Adapter
     */
    @Override
    public BaseQuickAdapter<AlbumItem, BaseViewHolder> createAdapter() {
        return new AlbumItemAdapter();
    }

}
