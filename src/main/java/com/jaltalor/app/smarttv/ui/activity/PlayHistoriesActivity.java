/*
 * Lists the user's play history in a two-column grid built on AbsGridListActivity. requestData and
 * refresh load histories through PlayHistoriesViewModel, whose LiveData result goes to showData,
 * showError or showEmpty. Clicking an item tracks it and starts playback of its album and track at
 * the saved break second.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.ui.activity.common.AbsGridListActivity;
import com.jaltalor.app.smarttv.ui.adapter.PlayHistoriesAdapter;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.viewmodel.PlayHistoriesViewModel;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.util.List;

/**
 * 播放历史.
 */
public class PlayHistoriesActivity
        extends AbsGridListActivity<PlayHistoryGetByUid.PlayHistories, PlayHistoriesViewModel> {

    @Override
    protected String getPageTitle() {
        return getString(R.string.me_play_histories);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        viewModel.getPlayHistoriesLiveData().observe(this, this::onHistoriesLoaded);
    }

    /**
     * A null resource shows an error with an empty message. On failure, the message is shown only
     * when items are already listed; otherwise the empty state is shown. On success, the data is
     * cast to a list of PlayHistories and passed to showData.
     */
    private void onHistoriesLoaded(Resource resource) {
        if (resource == null) {
            showError("");
        } else if (!resource.isSuccess()) {
            if (hasItems()) {
                showError(resource.getMessage());
            } else {
                showEmpty();
            }
        } else {
            showData((List<PlayHistoryGetByUid.PlayHistories>) resource.getData());
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The item is read from the view tag. Views without a PlayHistories tag are ignored.
        if (view.getTag() instanceof PlayHistoryGetByUid.PlayHistories) {
            PlayHistoryGetByUid.PlayHistories data = (PlayHistoryGetByUid.PlayHistories) view.getTag();
            TraceReporter.trackItem(TraceEvent.ALBUM_CARD, "播放历史", String.valueOf(data.getAlbumId()), data.getAlbumTitle());
            AppNavigator.startPlay(this, String.valueOf(data.getAlbumId()), String.valueOf(data.getTrackId()), data.getBreakSecond());
        }
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected BaseQuickAdapter<PlayHistoryGetByUid.PlayHistories, BaseViewHolder> createAdapter() {
        return new PlayHistoriesAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view
                    , @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 10 dp on each side and 6 dp above and below, so neighbours sit
                // 20 dp apart across and 12 dp apart down.
                outRect.left = ListUtils.dp2px(10.0F);
                outRect.right = ListUtils.dp2px(10.0F);
                outRect.top = ListUtils.dp2px(6.0F);
                outRect.bottom = ListUtils.dp2px(6.0F);
            }
        };
    }

    @Override
    protected void requestData() {
        viewModel.loadPlayHistories();
    }

    @Override
    protected void onRefresh() {
        // Refresh goes through the base class's loadFirstPage rather than calling requestData
        // directly.
        loadFirstPage();
    }
}
