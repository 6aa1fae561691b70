/*
 * Supplies footer rows for the recommend list from a single FooterData object that gives the row
 * count, view type and text. Holders are inflated from item_recommend_footer and keep a reference
 * to its tv_footer TextView. Binding writes the footer text into that view.
 */
package com.jaltalor.app.smarttv.ui.adapter.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.adapter.delegate.BaseDelegateAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.FooterData;

/**
 * 推荐item底部
 */
public class RecommendFooterAdapter extends BaseDelegateAdapter {
    private final FooterData dataSource;

    @Override
    protected Object getDataItem(int position) {
        return getItem(position);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        bindFooter((Holder) holder, position, (FooterData) item);
    }

    public RecommendFooterAdapter(@NonNull FooterData source){
        dataSource = source;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_footer, parent, false));
    }

    protected void bindFooter(Holder holder, int position, FooterData footer) {
        // With a null footer or empty text, setText is skipped, so the TextView keeps the text
        // from the layout or from an earlier bind of a recycled holder.
        if (footer != null && !TextUtils.isEmpty(footer.getText())) {
            holder.footerText.setText(footer.getText());
        }
    }

    @Override
    protected int getViewType(int position) {
        return dataSource.getViewType();
    }

    @Override
    protected int getItemCount() {
        return dataSource.getItemCount();
    }

    /**
     * The position is ignored; every footer row is bound to the same object.
     */
    protected FooterData getItem(int position) {
        return dataSource;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView footerText;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding needs no findViewById call.
            footerText = itemView.findViewById(R.id.tv_footer);
        }
    }
}
