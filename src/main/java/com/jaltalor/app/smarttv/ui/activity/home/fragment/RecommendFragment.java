/*
 * Shows the recommendation page for one channel, whose id comes from the argument bundle written
 * by newInstance, with TV remote navigation. It asks the view model for the channel's items and,
 * when results arrive, builds one delegate adapter per recognised item in the shared adapter
 * manager. It then builds a grid whose column count comes from every item's span count. Key
 * handlers move focus between the host's tab view, the first item's rank text, the guess-like
 * refresh view and the grid. The manager must be created in initListeners before any result is
 * handled, because showRecommendItems uses it without a null check.
 */
package com.jaltalor.app.smarttv.ui.activity.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentRecommendBinding;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.ui.activity.home.HomeActivity;
import com.jaltalor.app.smarttv.ui.activity.home.HomeFocusHost;
import com.jaltalor.app.smarttv.ui.adapter.delegate.DelegateAdapterManager;
import com.jaltalor.app.smarttv.ui.adapter.delegate.DelegateAdapterManagerImpl;
import com.jaltalor.app.smarttv.ui.adapter.delegate.DelegateCommonAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.AlbumAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.BannerAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.ChipGridAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.GuessLikeAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.HotspotSceneAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.RecommendDividerAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.RecommendFooterAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.RecommendGuessLikeRefreshAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.AlbumItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.BannerActionItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.ChipGridItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.ChipListItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.DividerData;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.FooterData;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.GuessLikeData;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.HotspotSceneItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.RecommendBannerItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.RecommendItem;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMFragment;
import com.jaltalor.app.smarttv.ui.base.loading.LoadingView;
import com.jaltalor.app.smarttv.ui.widget.GuessLikeRefreshView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.RecyclerViewUtils;
import com.jaltalor.app.smarttv.utils.SpanUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.viewmodel.RecommendViewModel;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.List;

public class RecommendFragment extends BaseMVVMFragment<RecommendViewModel, FragmentRecommendBinding> implements LoadingView {

    /**
     * Owns the ordered list of delegate adapters; showRecommendItems clears and refills it on each
     * result, and the grid's span lookup reads it by position.
     */
    private DelegateAdapterManager adapterManager;
    private GuessLikeAdapter guessLikeAdapter;
    /**
     * Pair of the guess-like list's first grid position and its chip count, used directly as
     * notifyItemRangeChanged's start and count; null until a guess-like chip list is laid out.
     */
    private Pair<Integer, Integer> guessLikeRange;

    /**
     * Running grid column count, starting at 1 and combined with each item's span count;
     * showRecommendItems does not reset it, so it builds on the value left by earlier results.
     */
    private int spanCount = 1;

    /**
     * Null when the fragment has no arguments; loadData then shows the empty state instead of
     * requesting data.
     */
    private String channelId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            // Reads the same key that newInstance writes.
            channelId = getArguments().getString("arg.channelId");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Errors reported by the delegate adapters go to the same error view as a failed response.
        adapterManager = new DelegateAdapterManagerImpl<>();
        adapterManager.setErrorAction(this::showLoadError);
        ImageLoader.bindRecyclerView(binding.rvRecommend);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // A maximum of zero keeps no recycled views of view types 10001 and 10006 in this pool, so
        // those holders are created anew rather than reused from it.
        recycledViewPool.setMaxRecycledViews(10001, 0);
        recycledViewPool.setMaxRecycledViews(10006, 0);
        binding.rvRecommend.setRecycledViewPool(recycledViewPool);

        // With no item animator, the range change sent by refreshGuessLike redraws the rows at
        // once instead of running the default change animation.
        binding.rvRecommend.setItemAnimator(null);

        RecyclerViewUtils.setExcludedIds(binding.rvRecommend, R.id.album_item, R.id.guess_like_view);
    }

    private void showLoadError() {
        getLoadingHelper().showError("数据加载异常");
    }

    @Override
    protected void initData() {
        super.initData();
        binding.rvRecommend.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                FocusUtils.applyFocusState(itemView, false);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                FocusUtils.applyFocusState(itemView, true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Items tagged with a BannerActionItem are reported to the trace reporter before
                // the shared click handling runs; other clicks skip the report but still reach
                // clickListener.
                if (itemView.getTag() instanceof BannerActionItem) {
                    BannerActionItem recommendItem = (BannerActionItem) itemView.getTag();
                    TraceReporter.trackItem(TraceEvent.HOME_CARD, "推荐", String.valueOf(recommendItem.getTarget()), recommendItem.getTitle());
                }
                clickListener.onClick(itemView);
            }
        });
        // At the grid's top edge, pressing up moves focus to the host's tab view and consumes the
        // key; other directions, or a host that is not a HomeFocusHost, fall back to default
        // handling.
        binding.rvRecommend.setOnInBorderKeyEventListener((direction, focused) -> {
            if (direction == View.FOCUS_UP && getActivity() instanceof HomeFocusHost) {
                ((HomeFocusHost) getActivity()).getTabView().requestFocus();
                return true;
            }
            return false;
        });
        getLoadingHelper().setOnRetryClickListener(new ClickListener(this::onRefreshClick));
    }

    private void onRefreshClick(View view) {
        getLoadingHelper().showLoading();
        loadData();
    }

    /**
     * Set when the object is built, so it is non-null before initData and showRecommendItems use
     * it.
     */
    private final View.OnClickListener clickListener = new ClickListener(this::onItemClick);

    private void onItemClick(View view) {
        Object obj = view.getTag();
        if (obj instanceof BannerActionItem) {
            BannerActionItem data = (BannerActionItem) obj;
            Logger.d(className, "RecommendItem: OnClickListener", data.getActionType(), data.getTarget());
            // Action types 2 and 23 share the player route and 7 and 8 share the special page; any
            // code not listed shows the "please update" toast.
            switch (data.getActionType()) {
                case 2:
                case 23:
                    AppNavigator.openPlayer(getActivity(), data.getTarget());
                    break;
                case 4:
                    AppNavigator.openAlbumDetail(getActivity(), data.getTarget());
                    break;
                case 7:
                case 8:
                    AppNavigator.openSpecialPage(getActivity(), data.getTarget());
                    break;
                case 14:
                    AppNavigator.openChannelPage(getActivity(), data.getTarget());
                    break;
                case 10001:
                    AppNavigator.openVipPage(getActivity());
                    break;
                case 10002:
                    AppNavigator.openHome(getActivity());
                    break;
                default:
                    ToastUtils.show(R.string.please_update_latest_version);
                    break;
            }
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        viewModel.getRecommendResult().observe(this, this::handleResponse);
    }

    /**
     * Observed in onPrepare; a successful resource replaces the whole grid.
     */
    private void handleResponse(Resource<List<RecommendItem>> rsp) {
        // A null or failed resource shows the error view with its retry action.
        if (rsp == null || !rsp.isSuccess()) {
            showLoadError();
            return;
        }
        showRecommendItems(rsp.getData());
    }

    /**
     * Rebuilds the page from scratch: the manager and the guess-like state are reset, then each
     * item becomes an adapter only when its type code and class match. Items that match neither
     * check are skipped. A footer is always appended last, then a new layout manager and adapter
     * are set and the content view is shown.
     */
    private void showRecommendItems(List<RecommendItem> items) {
        adapterManager.clear();
        guessLikeRange = null;
        guessLikeAdapter = null;
        for (RecommendItem item : items) {
            switch (item.getType()) {
                case 10002:
                    if (item instanceof RecommendBannerItem) {
                        updateSpanCount(item);
                        adapterManager.addAdapter(new BannerAdapter((RecommendBannerItem) item));
                    }
                    break;
                case 10004:
                    if (item instanceof ChipGridItem) {
                        updateSpanCount(item);
                        adapterManager.addAdapter(new ChipGridAdapter((ChipGridItem) item));
                    }
                    break;
                case 10005:
                    if (item instanceof ChipListItem) {
                        ChipListItem chipListItem = (ChipListItem) item;
                        updateSpanCount(item);
                        GuessLikeAdapter guessLikeAdapter = new GuessLikeAdapter(chipListItem);
                        if (chipListItem.isGuessLike()) {
                            // The start is the number of grid positions added so far. For example,
                            // if earlier adapters produced 3 positions and this list has 8 chips,
                            // the range is (3, 8), covering positions 3 to 10.
                            int start = adapterManager.getItemCount();
                            guessLikeRange = new Pair<>(start, chipListItem.getChips().size());
                            // Only a list flagged as guess-like is kept for refreshes. The local
                            // adapter shadows the field, and a later guess-like list replaces an
                            // earlier one.
                            this.guessLikeAdapter = guessLikeAdapter;
                        }
                        adapterManager.addAdapter(guessLikeAdapter);
                    }
                    break;
                case 10001:
                    if (item instanceof AlbumItem) {
                        updateSpanCount(item);
                        AlbumAdapter albumAdapter = new AlbumAdapter((AlbumItem) item, clickListener);
                        albumAdapter.setFocusListener(this::onItemFocusChanged);
                        adapterManager.addAdapter(albumAdapter);
                    }
                    break;
                case 10007:
                    if (item instanceof DividerData) {
                        updateSpanCount(item);
                        adapterManager.addAdapter(new RecommendDividerAdapter((DividerData) item));
                    }
                    break;
                case 10006:
                    if (item instanceof HotspotSceneItem) {
                        updateSpanCount(item);
                        adapterManager.addAdapter(new HotspotSceneAdapter((HotspotSceneItem) item));
                    }
                    break;
                case 10003:
                    if (item instanceof GuessLikeData) {
                        updateSpanCount(item);
                        RecommendGuessLikeRefreshAdapter refreshAdapter = new RecommendGuessLikeRefreshAdapter((GuessLikeData) item);
                        // The refresh adapter hands new chips back through refreshGuessLike, which
                        // updates the kept guess-like adapter.
                        refreshAdapter.setLoadCallback(this::refreshGuessLike);
                        adapterManager.addAdapter(refreshAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
        //最后添加页脚
        FooterData footer = new FooterData();
        // The footer's span count also feeds the column count, so it takes part in the grid width
        // like any item.
        updateSpanCount(footer);
        adapterManager.addAdapter(new RecommendFooterAdapter(footer));
        // Runs after every adapter is added, so the grid gets the final column count.
        setupLayoutManager();
        getLoadingHelper().showContent();
    }

    /**
     * Runs on both focus gain and loss of an album item, and in either case moves the grid's
     * selection to position 0.
     */
    private void onItemFocusChanged(View view, boolean focus) {
        //专辑项焦点变化时，RecyclerView选中第一个位置
        binding.rvRecommend.setSelectedPosition(0);
    }

    /**
     * Does nothing visible until a guess-like list has been laid out. The data update and the
     * range notification are guarded separately, so a null adapter still lets the notification
     * run.
     */
    private void refreshGuessLike(List<BannerActionItem> chipList) {
        if (guessLikeAdapter != null) {
            guessLikeAdapter.updateData(chipList);
        }
        RecyclerView.Adapter recyclerAdapter = binding.rvRecommend.getAdapter();
        if (guessLikeRange != null && recyclerAdapter != null) {
            // Notifies the outer DelegateCommonAdapter, so the positions are grid-wide and not
            // local to the guess-like adapter.
            recyclerAdapter.notifyItemRangeChanged(guessLikeRange.first, guessLikeRange.second);
        }
    }

    /**
     * A new layout manager and adapter are made on each call, which drops any earlier scroll and
     * selection state.
     */
    private void setupLayoutManager() {
        adapterManager.setSpanCount(spanCount);
        // Each position's width comes from the manager's span size through the lookup below,
        // against the shared spanCount.
        V7GridLayoutManager layoutManager = new V7GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterManager.getSpanSize(position);
            }
        });
        binding.rvRecommend.setLayoutManager(layoutManager);
        binding.rvRecommend.setAdapter(new DelegateCommonAdapter(adapterManager));
    }

    /**
     * 根据数据内容每个item的SpanCount来适配网格列数
     *
     * @param item Item data，use {@link RecommendItem#getSpanCount}
     */
    private void updateSpanCount(RecommendItem item) {
        // A null item leaves the column count unchanged.
        if (item == null) {
            return;
        }
        // The combining rule lives in SpanUtils.computeSpan; this method only folds each item's
        // count into the running value.
        spanCount = SpanUtils.computeSpan(spanCount, item.getSpanCount());
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Both a null and an empty id show the empty state and skip the request, so the view model
        // is never called without an id.
        if (TextUtils.isEmpty(channelId)) {
            getLoadingHelper().showEmpty();
            return;
        }
        viewModel.loadRecommend(channelId);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.rvRecommend);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only key presses are handled; releases and repeats of other actions pass through
        // unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The tab check runs first, so a down press while the tab is focused always selects
        // position 0 before any guess-like handling.
        if (handleDownKey(event)) {
            return true;
        }
        if (handleFocusKey(event)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if(visible) {
            TraceReporter.trackPageView(TracePage.HOME_CATEGORY, Pair.create("title", "推荐"));
        } else {
            TraceReporter.trackPageEnd(TracePage.HOME_CATEGORY, Pair.create("title", "推荐"));
        }
        // When the page becomes visible in a home host, a HomeActivity trims its fragment cache,
        // and the grid scrolls to the top only while the tab view holds focus.
        if (getActivity() instanceof HomeFocusHost && visible) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).trimFragmentCache();
            }
            if (((HomeFocusHost) getActivity()).getTabView().hasFocus()) {
                binding.rvRecommend.scrollToPosition(0);
            }
        }
    }

    /**
     * Handles keys while the guess-like refresh view or the first item's rank text is focused, and
     * only once a guess-like list has been laid out. Up moves to the rank text, right is
     * swallowed, and down jumps to the list's first chip. Down from the rank text selects position
     * 1.
     */
    private boolean handleFocusKey(KeyEvent event) {
        View focusView = null;
        if (binding != null) {
            focusView = binding.rvRecommend.getFocusedChild();
        }
        // True only when a guess-like list was laid out in the last result, not when a view is
        // focused.
        boolean isGuessViewFocus = guessLikeRange != null && guessLikeAdapter != null;//猜你喜欢列表已加载
        if (focusView instanceof GuessLikeRefreshView && isGuessViewFocus) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    //向上时把焦点交给第一个item的‘排行’文字
                    if (binding.rvRecommend.getLayoutManager() != null) {
                        View itemView = binding.rvRecommend.getLayoutManager().findViewByPosition(0);
                        if (itemView != null) {
                            View tvRank = itemView.findViewById(R.id.tv_rank);
                            if (tvRank != null) {
                                tvRank.requestFocus();
                                return true;
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    //拦截向右按键
                    return true;
                // Jumps to the first chip using the start position stored in showRecommendItems.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    //跳转到‘猜你喜欢’列表的第一项
                    binding.rvRecommend.setSelection(guessLikeRange.first);
                    return true;
                default:
                    break;
            }
        }

        // Compares the activity's focused view id, so it matches a rank text anywhere in the
        // window, not only inside this grid.
        boolean isTextRankFocus = getActivity() != null && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getId() == R.id.tv_rank;//轮播图 排行文字焦点
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && isTextRankFocus && isGuessViewFocus) {
            //焦点在‘排行’文字上时，选中第二个item
            binding.rvRecommend.setSelection(1);
            return true;
        }
        return false;
    }

    /**
     * Consumes down only while the host's tab view has focus, and selects the grid's first
     * position.
     */
    private boolean handleDownKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && getActivity() instanceof HomeFocusHost && binding != null
                && ((HomeFocusHost) getActivity()).getTabView().hasFocus()) {
            //焦点在Tab时按向下，跳转到RecyclerView第一个Item
            binding.rvRecommend.setSelection(0);
            return true;
        }
        return false;
    }

    /**
     * Stores the id under the key initView reads; a null id leads loadData to show the empty
     * state.
     */
    public static RecommendFragment newInstance(String channelId) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg.channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
