/*
 * Lists the user's subscribed albums in a TV grid, opens the right player for a chosen album and
 * lets the user unsubscribe one with a separate cancel button. onActivityCreated sets up the
 * loading layout, focus border and button, then loadSubscriptions requests albums through
 * SubscribePresenter. showAlbums builds the adapter on the first batch and appends later ones. The
 * item listener records which card focus left, and the cancel button removes the album at that
 * position. onResume and onPause bracket a page-view trace.
 */
package com.jaltalor.app.smarttv.ui.module.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentSubscribeBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.net.callback.LoadCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.SubscribePresenter;
import com.jaltalor.app.smarttv.ui.adapter.PaidAlbumAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.Collection;
import java.util.List;

public class SubscribeFragment extends BaseFragment<FragmentSubscribeBinding> {

    private PaidAlbumAdapter subscribeAdapter;
    /**
     * Card that focus last left when moving out of the list, with its position; reset to null and
     * 0 while focus moves between cards.
     */
    private View focusedView;
    private int focusedPosition;
    /**
     * Replaced on every loadSubscriptions call; the load-more listener and cancel button always
     * use the latest one.
     */
    private SubscribePresenter subscribeViewModel;
    private FocusBorder focusBorder;

    public static SubscribeFragment newInstance() {
        return new SubscribeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_subscribe;
    }

    @Override
    public void initViews() {
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.recyclerView);
    }

    private void initView() {
        //设置网络错误回调事件
        getLoadingHelper().setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    getLoadingHelper().showLoading();
                    loadSubscriptions();
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.check_net));
                }
            }
        });

        getLoadingHelper().setEmptyLayout(R.layout.smarttv_loadinglayout_sub_no_data);

        // Created before loadSubscriptions runs, because showAlbums and the cancel button call
        // focusBorder without a null check.
        initFocusBorder();
        initUnsubscribeButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View setup comes first so the empty layout and retry listener are in place when the
        // first result arrives.
        initView();
        loadSubscriptions();
    }

    private void loadSubscriptions() {
        // This LoadCallback ignores every event; album results arrive through the AlbumsCallback
        // passed to refreshSubscribedAlbums.
        subscribeViewModel = new SubscribePresenter(this, new LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(boolean success, Object result) {
            }

            @Override
            public void onPartialResult(boolean success, Object partialResult) {
            }
        });
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            getLoadingHelper().showLoading();
            subscribeViewModel.refreshSubscribedAlbums(new LoadCallback.AlbumsCallback() {
                @Override
                public void onAlbums(List<Album> albums) {
                    showAlbums(albums);
                }

                @Override
                public void onFailure(String errMsg) {
                    Logger.i(errMsg);
                    // The error view only replaces a list not yet built; once albums are shown, a
                    // failure is just logged.
                    if (subscribeAdapter == null) {
                        getLoadingHelper().showError();
                        binding.cancelButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            // Offline, no request is sent and the cancel button is hidden along with showing the
            // error view and a toast.
            getLoadingHelper().showError();
            binding.cancelButton.setVisibility(View.INVISIBLE);
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    private void showAlbums(List<Album> albums) {
        // First batch: build the adapter, or show the empty layout, hide the cancel button and
        // clear the border when there are no albums.
        if (subscribeAdapter == null) {
            //无更多订阅数据时
            if (CommonUtils.isEmpty(albums)) {
                getLoadingHelper().showEmpty();
                binding.cancelButton.setVisibility(View.GONE);
                focusBorder.clearFocusBorder();
                return;
            }

            subscribeAdapter = new PaidAlbumAdapter(albums);
            subscribeAdapter.setHasStableIds(true);
            //第一页时
            if (albums.size() < 20) {
                subscribeAdapter.setEnableLoadMore(false);
            }
            binding.recyclerView.setAdapter(subscribeAdapter);
            // With no item animator, removing an album redraws the grid at once instead of
            // animating.
            binding.recyclerView.setItemAnimator(null);

            binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
                @Override
                public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                    // While focus stays among the cards the saved card is cleared; once focus has
                    // left the list, for example to the cancel button, the card being left and its
                    // position are saved for unsubscribing.
                    if (binding.recyclerView.hasFocus() && !binding.cancelButton.hasFocus()) {
                        focusedView = null;
                        focusedPosition = 0;
                    } else {
                        focusedView = itemView;
                        focusedPosition = position;
                    }
                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    // The selected card is outlined at scale 1.2; if a card is saved,
                    // onItemPreSelected runs again for it so the saved state is rechecked against
                    // current focus.
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.2f, 1.2f));
                    if (focusedView != null)
                        onItemPreSelected(parent, focusedView, focusedPosition);
                }

                @Override
                public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                }
            });

            subscribeAdapter.setEnableLoadMore(false);
            subscribeAdapter.setLoadMoreView(new QuickLoadMoreView());
            subscribeAdapter.loadMoreComplete();
            subscribeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Album album = subscribeAdapter.getData().get(position);
                    long albumId = album.getId();

                    TraceReporter.trackItem(TraceEvent.ALBUM_CARD,"我的收藏", String.valueOf(albumId), album.getAlbumTitle());

                    // Paid or VIP albums open SuperiorPlayerActivity with the free track IDs and
                    // the first price type entry, so their price list needs at least one entry;
                    // other albums open AlbumPlayerActivity.
                    if (album.isVipFree() || album.isVipExclusive() || album.isPaid()) {
                        SuperiorPlayerActivity.start(getContext(), albumId, album.getFreeTrackIds(), album.getPriceTypeInfos().get(0));
                    } else {

                        AlbumPlayerActivity.start(getContext(), albumId);
                    }
                }
            });
            subscribeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Asks the presenter to reload; this listener itself updates nothing on
                    // screen.
                    subscribeViewModel.reloadSubscribedAlbums();
                }
            }, binding.recyclerView);

            binding.recyclerView.setSelection(0);

            binding.cancelButton.setVisibility(View.VISIBLE);
        } else {
            //无更多订阅数据时
            if (CommonUtils.isEmpty(albums)) {
                // An empty later batch just stops load more and keeps the current content.
                subscribeAdapter.setEnableLoadMore(false);
                return;
            }
            subscribeAdapter.addData((Collection<Album>) albums);
            subscribeAdapter.loadMoreComplete();
        }
        getLoadingHelper().showContent();
    }

    private void initUnsubscribeButton() {
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removed album is the one at focusedPosition as last saved by the item
                // listener.
                Album album = subscribeAdapter.getData().get(focusedPosition);
                // The server request is sent and the card is removed locally at once, without
                // waiting for the outcome.
                subscribeViewModel.removeSubscribe(String.valueOf(album.getId()), "unsubscribe");
                subscribeAdapter.remove(focusedPosition);
                TraceReporter.trackEvent(TraceEvent.COLLECT_CANCEL, null, new Pair[0]);
                subscribeAdapter.notifyDataSetChanged();
                //无订阅数据
                if (subscribeAdapter.getData().size() == 0) {
                    binding.cancelButton.setVisibility(View.GONE);
                    focusBorder.clearFocusBorder();
                    getLoadingHelper().showEmpty();
                } else {
                    binding.recyclerView.setSelection(0);
                }
            }
        });

        binding.cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focused and unfocused states swap both the background drawable and the text
                // colour.
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.smarttv_sub_cancel_bg_select);
                    ((TextView) v).setTextColor(Color.parseColor("#F2F2F2"));
                } else {
                    v.setBackgroundResource(R.drawable.smarttv_sub_cancel_bg);
                    ((TextView) v).setTextColor(Color.parseColor("#A5A5A5"));
                }
            }
        });
    }

    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder().colorMode()
                .borderWidth(CommonUtils.dp2px(3f))
                .build(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with trackPageEnd in onPause so each visible stretch is reported as one page
        // view.
        TraceReporter.trackPageView(TracePage.USER_COLLECTION);
    }

    @Override
    public void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.USER_COLLECTION);
    }
}
