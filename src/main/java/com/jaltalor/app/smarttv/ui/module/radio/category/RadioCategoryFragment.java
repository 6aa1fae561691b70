/*
 * Shows one page of radio stations in a TV list, for the local list, the record list or a fetched
 * category, chosen by the type in its arguments. The factory methods store id and type in a bundle
 * that onCreate reads back; initViews starts the load through the view model, and
 * onActivityCreated builds the adapter and its listeners. Results arrive through the observer on
 * getRadios2: the first batch fills the adapter and later ones are appended as load-more pages,
 * which only the category type requests. Selecting an item scrolls its name and frames it with the
 * host activity's focus border.
 */
package com.jaltalor.app.smarttv.ui.module.radio.category;

import androidx.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.LocalLayoutBinding;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.net.radio.RadioCategoryViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.ui.adapter.RadioAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.player.FmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.album.TransceiverActivity;
import com.jaltalor.app.smarttv.ui.module.radio.RadioActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ShakeAnimator;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

public class RadioCategoryFragment extends BaseFragment<LocalLayoutBinding> {
    private FocusBorder focusBorder;
    private RadioAdapter adapter;
    private RadioCategoryViewModel viewModel;
    /**
     * Server id of the category; -1 for the local and record pages, and 0 when no arguments were
     * given.
     */
    private int categoryId;
    private int categoryType = 1; //1为本地，2为记录, 3为普通分类

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radio_category;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void initViews() {
        viewModel = new RadioCategoryViewModel(getActivity().getApplication());
        // Errors show the error state and clear the focus frame left on the last selected item.
        viewModel.getRadios2().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object result) {
                handleResult((Result) result);
            }

            public void handleResult(@Nullable Result<List<RadioResult.Radio>> result) {
                if (result == null || result.isError()) {
                    getLoadingHelper().showError();
                    if (focusBorder != null) {
                        focusBorder.clearFocusBorder();
                    }
                } else {
                    onRadiosLoaded(result.getData());
                }
            }
        });
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            getLoadingHelper().showLoading();
            // setLoadMode starts the fetch for this page's id and type; results come back through
            // the observer above.
            viewModel.setLoadMode(categoryId, categoryType);
        } else {
            getLoadingHelper().showError();
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: id 0 and type 1 (local). The type is read only when
        // the id key exists, and createInstance always writes both.
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey("arg.categoryId")) {
            categoryId = getArguments().getInt("arg.categoryId");
            categoryType = getArguments().getInt("arg.categoryType");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because it creates the adapter that initListeners attaches to.
        initView();
        initListeners();
    }

    private void initListeners() {
        getLoadingHelper().setOnRetryClickListener(this::onRetryClick);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FmPlayerActivity.start(getActivity(), (RadioResult.Radio) RadioCategoryFragment.this.adapter.getItem(position));
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only category pages page further; for local and record, load-more is ended at
                // once with its footer hidden.
                if (categoryType == 3) {
                    viewModel.loadMore();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }, binding.scrollRecyclerView);
        binding.scrollRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView != null) {
                    TextView mName = itemView.findViewById(R.id.collect_name);
                    mName.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView != null) {
                    TextView mName = itemView.findViewById(R.id.collect_name);
                    mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // -1 repeats the marquee for as long as the item stays selected;
                    // onItemPreSelected restores the end ellipsis.
                    mName.setMarqueeRepeatLimit(-1);
                    if (focusBorder == null) {
                        return;
                    }
                    // Frames the item at 1.2 times its size in both directions.
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.2f, 1.2f));
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
    }

    /**
     * Unlike initViews, a missing network leaves the current state as it is and only shows the
     * toast.
     */
    private void onRetryClick(View view) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            getLoadingHelper().showLoading();
            viewModel.setLoadMode(categoryId, categoryType);
        } else {
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
    }

    private void initView() {
        // The host is RadioActivity or TransceiverActivity, each with its own border.
        focusBorder = getActivity() instanceof RadioActivity ? ((RadioActivity) getActivity()).getFocusBorder()
                : ((TransceiverActivity) getActivity()).getFocusBorder();
        // Drops any child views left from an earlier adapter before the new one is attached.
        binding.scrollRecyclerView.removeAllViewsInLayout();
        adapter = new RadioAdapter();
        binding.scrollRecyclerView.setAdapter(adapter);
        ShakeAnimator.shake(binding.scrollRecyclerView, adapter, R.id.layout_radio);
        //加载更多。
        adapter.setLoadMoreView(new QuickLoadMoreView());
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.localLayout);
    }

    /**
     * Four cases: an empty result with an empty adapter shows the empty state; an empty result
     * after earlier data ends load-more; a first batch replaces the data; a later batch is
     * appended and the load-more request marked done. Content is shown in both non-empty cases.
     */
    private void onRadiosLoaded(List<RadioResult.Radio> list) {
        boolean adapterEmpty = CommonUtils.isEmpty(adapter.getData());
        if (CommonUtils.isEmpty(list)) {
            if (adapterEmpty) {
                getLoadingHelper().showEmpty();
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        if (adapterEmpty) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
        getLoadingHelper().showContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy before initViews created the view model.
        if (null != viewModel) {
            viewModel.getRadios2().removeObservers(this);
        }
    }

    /**
     * Category pages use type 3, the only type that loads more.
     */
    public static RadioCategoryFragment newInstance(int categoryId) {
        return createInstance(categoryId, 3);
    }

    /**
     * Fixed pages carry -1 as the id, with type 1 for local and 2 for record.
     */
    public static RadioCategoryFragment newLocalInstance() {
        return createInstance(-1, 1);
    }

    public static RadioCategoryFragment newRecordInstance() {
        return createInstance(-1, 2);
    }

    private static RadioCategoryFragment createInstance(int categoryId, int categoryType) {
        RadioCategoryFragment fragment = new RadioCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg.categoryId", categoryId);
        bundle.putInt("arg.categoryType", categoryType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
