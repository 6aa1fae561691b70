/*
 * Shows the pay albums of one subject in a TV grid and opens the album player when one is clicked.
 * initViews reads the subject id from the arguments and stops early, with nothing built or loaded,
 * if the arguments or the id are missing. Otherwise it builds the focus border, the empty layout,
 * the adapter and both listeners, and only then calls loadHistory. loadHistory requests the
 * subject through SubjectViewModel, and its callback appends the returned entries to the shared
 * adapter field.
 */
package com.jaltalor.app.smarttv.ui.module.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentPlayHistoryBinding;
import com.jaltalor.app.smarttv.model.bean.banner.GetSubject;
import com.jaltalor.app.smarttv.model.net.callback.SubjectCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.SubjectViewModel;
import com.jaltalor.app.smarttv.ui.adapter.SubjectAlbumAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * 专题课程界面。
 *
 */

public class PlayHistoryFragment extends BaseFragment<FragmentPlayHistoryBinding> {

    /**
     * Created only in initViews once a subject id is present; the loadHistory callback appends to
     * it, so loading must not start before it exists.
     */
    private SubjectAlbumAdapter adapter;

    /**
     * Built before any item can be selected; the selection listener still checks it for null, so a
     * missing border only skips the highlight.
     */
    private FocusBorder focusBorder;

    @Override
    public LoadingLayout getLoadingLayout() {
        // The loading, empty and error states all sit over the recycler view, so that view must
        // already be bound when this is called.
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_playhis;
    }


    @Override
    public void initViews() {
        // Both early returns leave the adapter, the listeners and the focus border unset, and no
        // request is sent.
        if (getArguments() == null) {
            return;
        }
        //获取专题ID
        final String subjectId = getArguments().getString("subjectId");
        if(subjectId == null)
            return;

        initFocusBorder();
        loadingLayout().setEmptyLayout(R.layout.smarttv_loadinglayout_subject_no_data);
        // Starts with an empty list; every entry arrives later through the onItems callback.
        adapter = new SubjectAlbumAdapter(new ArrayList<GetSubject.PayAlbum>());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.requestDefaultFocus();

        // Only selection is handled here: it moves the focus border onto the selected item at
        // scale factors 1.0 on both axes. Clicks go through the adapter listener below.
        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null) {
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.0f, 1.0f));
                }
            }

            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is the adapter position, so the entry is read from the adapter's own data
                // list.
                GetSubject.PayAlbum item = adapter.getData().get(i);
                if (item == null) {
                    return;
                }
                // The click is reported before the id check, so an entry with a null id is still
                // traced even though no player opens.
                TraceReporter.trackItem(TraceEvent.ALBUM_CARD, subjectId, item.getAlbumId(), item.getTitle());
                if (item.getId() == null) {
                    return;
                }
                // The id is stored as a string and must hold a decimal long for Long.parseLong to
                // accept it.
                AlbumPlayerActivity.start(getActivity(), Long.parseLong(item.getId()));
            }
        });

        // Called last, because the callback writes into the adapter built above.
        loadHistory(subjectId);
    }

    private void loadHistory(String subjectId) {

        SubjectViewModel entryLoader = new SubjectViewModel(this, new SubjectCallback<GetSubject.PayAlbum>() {
            @Override
            public boolean onEntity(GetSubject.Entity entity) {
                // The entity is not used here; the method just returns false.
                return false;
            }

            @Override
            public void onItems(List<GetSubject.PayAlbum> entries) {
                // addData appends rather than replaces, so every onItems call adds to the entries
                // already shown.
                adapter.addData((Collection<GetSubject.PayAlbum>) entries);
                adapter.loadMoreComplete();
                // There is no emptiness check, so an empty list shows the content view and not the
                // empty layout set in initViews.
                loadingLayout().showContent();
            }

            @Override
            public void onFailure(String msg) {
                Logger.w(msg);
                loadingLayout().showError();
            }
        });

        entryLoader.setSubjectId(subjectId);
        // Content type 2 goes with PayAlbum entries here, while SubjectFreeAlbumFragment sends 1
        // with Albums entries.
        entryLoader.setContentType(2);
        entryLoader.loadSubject();
    }

    /**
     * 设置选择框
     */
    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder().colorMode().borderWidth(CommonUtils.dp2px(3.0f)).build(this);
    }

    /**
     * The id is stored under "subjectId", the same key initViews reads; a null id is stored as is
     * and makes initViews return early.
     */
    public static PlayHistoryFragment newInstance(String subjectId) {
        PlayHistoryFragment fragment = new PlayHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", subjectId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
