/*
 * Lists the albums the user has collected in a paged grid and lets them remove one. Refresh and
 * load-more go to the view model, and the observed album list passes through handleResult into the
 * grid or an error view. Pressing menu, or holding and releasing the confirm key, on a focused
 * item opens one reused confirmation dialog. Confirming unsubscribes that album through the view
 * model and removes its row. Page views are reported between resume and pause.
 */
package com.jaltalor.app.smarttv.ui.activity;

import android.view.KeyEvent;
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
import com.jaltalor.app.smarttv.ui.widget.dialog.CommonDialog;
import com.jaltalor.app.smarttv.viewmodel.AlbumCollectViewModel;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.util.List;

/**
 * 专辑收藏列表
 */
public class AlbumCollectActivity extends AbsGridListActivity<AlbumItem, AlbumCollectViewModel> implements GridListCallback {

    private CommonDialog dialog;

    /**
     * Set on each confirm-key down: false for the first down and true once the key repeats, so it
     * marks a held press.
     */
    private boolean longPressHandled = false;

    @Override
    public void onItemClick(View view, int position) {
        if (view.getTag() instanceof AlbumItem) {
            AlbumItem albumItem = (AlbumItem) view.getTag();
            TraceReporter.trackItem(TraceEvent.ALBUM_CARD, "我的收藏", String.valueOf(albumItem.getAlbumId()), albumItem.getAlbumTitle());
            AppNavigator.openAlbum(this, albumItem.getAlbumId());
        }
    }

    @Override
    public BaseQuickAdapter<AlbumItem, BaseViewHolder> createAdapter() {
        return new AlbumItemAdapter();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.me_collect);
    }

    @Override
    protected String getHint() {
        return getString(R.string.collect_hint);
    }

    /**
     * Only the confirm and menu keys are handled here. A menu press on a focused item opens the
     * dialog, and releasing a held confirm key on a focused item opens it instead of passing the
     * release on. All other events go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isConfirmKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isConfirmKey) {
                // Example: holding the key sends downs with repeat counts 0, 1, 2, so the flag
                // ends true; a quick tap sends only count 0 and leaves it false.
                longPressHandled = event.getRepeatCount() != 0;
            } else if (keyCode == KeyEvent.KEYCODE_MENU && isItemFocused()) {
                showCancelDialog();
                return true;
            }
        } else if (isConfirmKey && longPressHandled && isItemFocused()) {
            showCancelDialog();
            longPressHandled = false;
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
    }

    @Override
    protected void onLoadMore() {
        viewModel.loadMore();
    }

    @Override
    protected void observeData() {
        super.observeData();

        viewModel.getAlbums().observe(this, createObserver());
    }

    private Observer<Resource<List<AlbumItem>>> createObserver() {
        return new Observer<Resource<List<AlbumItem>>>() {
            @Override
            public void onChanged(Resource<List<AlbumItem>> data) {
                handleResult(data);
            }
        };
    }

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

    private void showCancelDialog() {
        // Built once and reused for every later request.
        if (null == dialog) {
            dialog = new CommonDialog.Builder()
                    .setMessage("你要取消收藏吗？")
                    .setLeftText("手滑了")
                    .setRightText("取消收藏")
                    .setLeftClickListener(this::dismissDialog)
                    .setRightClickListener(this::onConfirmCancel)
                    .build();
        }
        // Returns early so a second key press does not show the same dialog twice.
        if (dialog.isVisible()) {
            return;
        }

        dialog.show(getSupportFragmentManager(), "cancel_collect");
    }

    private void dismissDialog(View view) {
        dialog.dismiss();
    }

    private void onConfirmCancel(View view) {
        AlbumItem item = getFocusedItem();
        // With no focused item the dialog stays open and nothing is removed.
        if (null == item) {
            return;
        }
        String id = item.getAlbumId();
        int position = getFocusedPosition();
        dialog.dismiss();

        TraceReporter.trackEvent(TraceEvent.COLLECT_CANCEL, null);
        viewModel.unsubscribeAlbum(id);

        // The row is dropped from the grid right after unsubscribeAlbum is called, and nothing
        // here checks how that call turned out.
        removeItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with trackPageEnd in onPause, so each stretch on screen is reported as one page
        // view.
        TraceReporter.trackPageView(TracePage.USER_COLLECTION);
    }

    @Override
    public void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.USER_COLLECTION);
    }
}
