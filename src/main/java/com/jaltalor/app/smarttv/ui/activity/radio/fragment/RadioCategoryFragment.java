/*
 * Shows the album list for one radio category and opens a radio when an item is clicked. The
 * factory methods store a category id and type in the arguments, and onPreCreate reads them back.
 * onPrepare subscribes to the view model's LiveData, and initEvents and the retry button start a
 * load. Each result passes through onResultChanged into updateList, which picks between the empty
 * state, a first page, an appended page or the end of the list. Only type 3 asks the view model
 * for further pages.
 */
package com.jaltalor.app.smarttv.ui.activity.radio.fragment;

import android.os.Bundle;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentRadioCategoryBinding;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.navigator.AppNavigator;
import com.jaltalor.app.smarttv.ui.adapter.AlbumItemAdapter;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.ui.base.BaseMVVMFragment;
import com.jaltalor.app.smarttv.ui.widget.AlbumItemDecoration;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.RecyclerViewUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.viewmodel.radio.RadioCategoryViewModel;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.Collection;
import java.util.List;

public class RadioCategoryFragment extends BaseMVVMFragment<RadioCategoryViewModel, FragmentRadioCategoryBinding> {
    private int categoryId;
    /**
     * Stays 3 only when no arguments are set. With arguments, a missing key reads as 0.
     */
    private int categoryType = 3;
    private AlbumItemAdapter adapter;
    private final View.OnClickListener itemClickListener = new ClickListener(this::onItemClick);

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        if (getArguments() != null) {
            categoryId = getArguments().getInt("arg.categoryId");
            categoryType = getArguments().getInt("arg.categoryType");
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // With the fragment as owner, results are delivered only while its lifecycle is active.
        viewModel.getRadiosLiveData().observe(this, this::onResultChanged);
    }

    private void onResultChanged(Resource<List<AlbumItem>> resource) {
        // A null or failed resource shows the error state even when items are already listed.
        if (resource == null || !resource.isSuccess()) {
            getLoadingHelper().showError();
        } else {
            updateList(resource.getData());
        }
    }

    @Override
    public void initEvents() {
        loadData2();
    }

    private void loadData2() {
        // Without a connection no request is sent: the error view and a toast appear, and the
        // retry button re-enters this method.
        if (NetworkUtils.isConnected(getContext())) {
            getLoadingHelper().showLoading();
            viewModel.loadByType(categoryId, categoryType);
        } else {
            getLoadingHelper().showError();
            ToastUtils.show(getResources().getString(R.string.check_net));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        getLoadingHelper().setOnRetryClickListener(this::onRetryClick);
        // Uses the adapter created in initListeners, which must therefore have run first.
        adapter.setOnLoadMoreListener(this::loadMore, binding.rvContent);
        // Focus highlighting moves off the item being left and onto the newly selected one. Clicks
        // go through itemClickListener, so they reach onItemClick the same way as any other click.
        binding.rvContent.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                FocusUtils.setFocused(itemView, false);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                FocusUtils.setFocused(itemView, true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                itemClickListener.onClick(itemView);
            }
        });
    }

    private void onRetryClick(View view) {
        loadData2();
    }

    private void loadMore() {
        // Recommended and subscribed lists (types 1 and 2) are single-page, so load-more ends at
        // once. Only normal categories fetch the next page.
        if (categoryType != 3) {
            adapter.loadMoreEnd(true);
        } else {
            viewModel.loadNextPage();
        }
    }

    private void onItemClick(View view) {
        // Only views tagged with an AlbumItem whose data is a RadioResult.Radio open the radio;
        // other taps are ignored.
        if (view.getTag() instanceof AlbumItem && ((AlbumItem) view.getTag()).getData() instanceof RadioResult.Radio) {
            AppNavigator.openRadio(getActivity(), (RadioResult.Radio) (((AlbumItem) view.getTag()).getData()));
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter = new AlbumItemAdapter();
        binding.rvContent.setAdapter(adapter);
        adapter.setLoadMoreView(new AlbumItemDecoration());
        RecyclerViewUtils.setup(binding.rvContent, R.id.album_item);
    }

    /**
     * There are four cases. Both lists empty shows the empty state. An empty page after loaded
     * items ends load-more. The first non-empty page replaces the data. Later pages are appended
     * and load-more is released. For example, 20 items then 20 more gives 40, and a following
     * empty page marks the end.
     */
    private void updateList(List<AlbumItem> newItems) {
        boolean oldEmpty = ListUtils.isEmpty(adapter.getData());
        boolean newEmpty = ListUtils.isEmpty(newItems);

        if (oldEmpty && newEmpty) {
            getLoadingHelper().showEmpty();
        } else {
            getLoadingHelper().showContent();
            if (newEmpty) {
                adapter.loadMoreEnd();
            } else if (oldEmpty) {
                adapter.setNewData(newItems);
            } else {
                adapter.addData((Collection) newItems);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        // Loading, empty and error states are drawn around the list view.
        return LoadingLayout.wrap(binding.rvContent);
    }

    /**
     * 推荐
     */
    public static RadioCategoryFragment newRecommendInstance() {
        return newInstance(-1, 1);
    }

    /**
     * 我的订阅
     */
    public static RadioCategoryFragment newSubscribeInstance() {
        return newInstance(-1, 2);
    }

    /**
     * 正常分类
     */
    public static RadioCategoryFragment newInstance(int categoryId) {
        return newInstance(categoryId, 3);
    }

    /**
     * @param categoryId 分类ID
     * @param categoryType 1、2 为特殊分类（分类ID为 -1），3 为正常的分类。
     */
    private static RadioCategoryFragment newInstance(int categoryId, int categoryType) {
        // Values travel in the arguments Bundle, so they survive re-creation of the fragment and
        // are read back in onPreCreate.
        RadioCategoryFragment fragment = new RadioCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("arg.categoryId", categoryId);
        args.putInt("arg.categoryType", categoryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radio_category;
    }
}
