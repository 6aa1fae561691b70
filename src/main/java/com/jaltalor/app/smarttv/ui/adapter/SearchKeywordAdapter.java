/*
 * Shows each search keyword as a focusable text row.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;

import java.util.List;

/**
 * 搜索关键词适配器
 */
public class SearchKeywordAdapter extends BaseQuickAdapter<SearchResultBean.ResultBean.JsonBean.KeywordsBean, BaseViewHolder> {

    public SearchKeywordAdapter(List<SearchResultBean.ResultBean.JsonBean.KeywordsBean> keywordsBeans) {
        super(R.layout.smarttv_item_view_search, keywordsBeans);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchResultBean.ResultBean.JsonBean.KeywordsBean item) {
        // Null entries are skipped, which leaves a recycled row's old text in place.
        if (item == null) return;
        holder.setText(R.id.search_text, item.getKeyword());

        // The row is focusable in both modes so that key navigation and touch mode can each move
        // focus onto it.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
    }
}
