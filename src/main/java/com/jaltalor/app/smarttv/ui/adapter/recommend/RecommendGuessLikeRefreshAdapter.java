/*
 * Supplies rows for the recommend list that host a GuessLikeRefreshView built in code rather than
 * inflated, backed by one GuessLikeData that gives the count and view type. The load callback set
 * through setLoadCallback is handed to each view only when its holder is created. It must
 * therefore be set before holders are made; holders created earlier keep the callback they were
 * given, which may be null. Binding only makes the row focusable and clickable.
 */
package com.jaltalor.app.smarttv.ui.adapter.recommend;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.adapter.delegate.BaseDelegateAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.GuessLikeData;
import com.jaltalor.app.smarttv.ui.widget.GuessLikeRefreshView;
import com.jaltalor.app.smarttv.viewmodel.GuessLikeViewModel;

public class RecommendGuessLikeRefreshAdapter extends BaseDelegateAdapter {
    private final GuessLikeData dataSource;
    private GuessLikeViewModel.GuessLikeCallback loadCallback;

    @Override
    protected Object getDataItem(int position) {
        return getItem(position);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        bindGuessLike((Holder) holder, position, (GuessLikeData) item);
    }

    /**
     * Affects only holders created after this call; views already built are not updated.
     */
    public void setLoadCallback(GuessLikeViewModel.GuessLikeCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public RecommendGuessLikeRefreshAdapter(GuessLikeData dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        GuessLikeRefreshView refreshView = new GuessLikeRefreshView(parent.getContext());
        // Every row from this adapter gets this same id, because the id comes from a fixed
        // resource.
        refreshView.setId(R.id.guess_like_view);
        Holder holder = new Holder(refreshView);
        // Ties the view to the callback current at creation time; later setLoadCallback calls do
        // not reach this holder.
        holder.refreshView.setOnLoadGuessLikeCallback(loadCallback);
        return holder;
    }

    protected void bindGuessLike(Holder holder, int position, GuessLikeData data) {
        // Focusable and focusable in touch mode let D-pad or remote focus land on the row;
        // clickable lets it take click events.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
        holder.itemView.setClickable(true);
    }

    protected GuessLikeData getItem(int position) {
        return dataSource;
    }

    @Override
    protected int getViewType(int position) {
        return dataSource.getViewType();
    }

    @Override
    protected int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        GuessLikeRefreshView refreshView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because createViewHolder always passes a GuessLikeRefreshView; a
            // holder built around any other view would throw ClassCastException here.
            refreshView = (GuessLikeRefreshView) itemView;
        }
    }
}
