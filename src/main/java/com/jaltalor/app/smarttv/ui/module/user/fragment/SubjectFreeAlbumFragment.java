/*
 * Shows the albums of one subject in a TV grid and opens a player chosen by each album's paid
 * flag. initViews reads the subject id from the arguments, builds the focus border, empty layout,
 * adapter and listeners, and only then calls loadAlbums. loadAlbums asks SubjectViewModel for
 * content type 1, and its callback appends the entries to the shared adapter, selects the first
 * one and shows the content. A failure logs the message and shows the error layout; no retry
 * listener is set here.
 */
package com.jaltalor.app.smarttv.ui.module.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FragmentSubjectAlbumBinding;
import com.jaltalor.app.smarttv.model.bean.banner.GetSubject;
import com.jaltalor.app.smarttv.model.net.callback.SubjectCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.SubjectViewModel;
import com.jaltalor.app.smarttv.ui.adapter.SubjectAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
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
 * 专题课程界面
 */

public class SubjectFreeAlbumFragment extends BaseFragment<FragmentSubjectAlbumBinding> {

    /**
     * Holds GetSubject.Albums entries; it is set only once initViews has found a subject id.
     */
    private SubjectAdapter adapter;

    private FocusBorder focusBorder;

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.recyclerView);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_subject_album;
    }

    @Override
    public void initViews() {
        // A missing argument bundle or id leaves everything unbuilt and sends no request.
        if (getArguments() == null) {
            return;
        }
        final String subjectId = getArguments().getString("subjectId");
        if (subjectId == null) return;
        initFocusBorder();
        loadingLayout().setEmptyLayout(R.layout.smarttv_loadinglayout_subject_no_data);
        // Starts empty; entries arrive through the loadAlbums callback.
        adapter = new SubjectAdapter(new ArrayList<GetSubject.Albums>());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.requestDefaultFocus();

        binding.recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null) {
                    // On selection the border moves to the item at scale factors of 1.0 on both
                    // axes.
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
                GetSubject.Albums item = adapter.getData().get(i);
                TraceReporter.trackItem(TraceEvent.ALBUM_CARD, subjectId, String.valueOf(item.getId()), item.getName());
                if (item == null || item.getId() == null) {
                    return;
                }
                // A paid value of 0 opens AlbumPlayerActivity; any other value, for example 1,
                // opens SuperiorPlayerActivity with null free track ids and price info. In both
                // cases the string id must parse as a long.
                if (item.getIsPaid() == 0) {
                    AlbumPlayerActivity.start(getActivity(), Long.parseLong(item.getId()));
                } else {
                    SuperiorPlayerActivity.start(getActivity(), Long.parseLong(item.getId()), null, null);
                }
            }
        });

        // Called after the adapter exists, because the callback appends to it.
        loadAlbums(subjectId);
    }

    private void loadAlbums(String subjectId) {
        SubjectViewModel entryLoader = new SubjectViewModel(this, new SubjectCallback<GetSubject.Albums>() {

            @Override
            public boolean onEntity(GetSubject.Entity entity) {
                // The entity is not used here; the method returns false.
                return false;
            }

            @Override
            public void onItems(List<GetSubject.Albums> entries) {
                // Entries are appended, so repeated callbacks add to the list instead of replacing
                // it.
                adapter.addData((Collection<GetSubject.Albums>) entries);
                adapter.loadMoreComplete();

                // Selecting position 0 gives the first album the remote focus.
                binding.recyclerView.setSelection(0);
                loadingLayout().showContent();
            }

            @Override
            public void onFailure(String msg) {
                Logger.w(msg);
                loadingLayout().showError();
            }
        });
        entryLoader.setSubjectId(subjectId);
        // Content type 1 goes with Albums entries here, while PlayHistoryFragment sends 2 with
        // PayAlbum entries.
        entryLoader.setContentType(1);
        entryLoader.loadSubject();
    }

    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder().colorMode().borderWidth(CommonUtils.dp2px(3.0f)).build(this);
    }

    /**
     * The column id is stored under "subjectId", the key initViews reads back.
     */
    public static SubjectFreeAlbumFragment newInstance(String columnId) {
        SubjectFreeAlbumFragment fragment = new SubjectFreeAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", columnId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
