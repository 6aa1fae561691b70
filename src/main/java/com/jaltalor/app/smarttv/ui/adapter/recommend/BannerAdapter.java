package com.jaltalor.app.smarttv.ui.adapter.recommend;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.adapter.delegate.BaseDelegateAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.RecommendBannerItem;

/**
 * The title row above a section, across the whole width.
 */
public class BannerAdapter extends BaseDelegateAdapter {
    private final RecommendBannerItem dataSource;

    public BannerAdapter(RecommendBannerItem item) {
        dataSource = item;
    }

    @Override
    protected Object getDataItem(int position) {
        return dataSource;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        ((TextView) holder.itemView).setText(((RecommendBannerItem) item).getTitle());
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_title, parent, false)) {
        };
    }

    @Override
    protected int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    protected int getViewType(int position) {
        return dataSource.getType();
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}
