/*
 * Supplies a spacer row to the delegate-based recommend list, backed by one DividerData object
 * that gives the row count, view type and height. Every position maps to that same object, so all
 * rows it produces look alike. Holders are inflated from item_recommend_divider. On bind, a
 * positive height overrides the row's layout height, while zero or a negative value leaves the
 * height from the layout file.
 */
package com.jaltalor.app.smarttv.ui.adapter.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.adapter.delegate.BaseDelegateAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.DividerData;

/**
 * 推荐item分隔
 */
public class RecommendDividerAdapter extends BaseDelegateAdapter {
    private final DividerData dataSource;

    @Override
    protected Object getDataItem(int position) {
        return getItem(position);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        bindDivider((Holder) holder, position, (DividerData) item);
    }

    public RecommendDividerAdapter(@NonNull DividerData source){
        dataSource = source;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_divider, parent, false));
    }

    protected void bindDivider(Holder holder, int position, DividerData data) {
        // The check reads dataSource and the height is taken from data, but both are the same
        // object because getItem returns dataSource for every position.
        if (dataSource.getHeight() > 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Inflating with a parent normally leaves layout params set; if they are missing, this
            // branch builds LinearLayout params that fill the parent's width.
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, data.getHeight());
            } else {
                layoutParams.height = data.getHeight();
            }
            // Setting the params again makes the view lay out with the new height, even when only
            // the field was changed.
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The position is ignored; every row binds the one shared object.
     */
    protected DividerData getItem(int position) {
        return dataSource;
    }

    @Override
    protected int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    protected int getViewType(int position) {
        return dataSource.getViewType();
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
