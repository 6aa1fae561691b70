/*
 * Binds search keyword suggestions, showing each keyword's text in a focusable row.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchResultBean.ResultBean.JsonBean.KeywordsBean, BaseViewHolder> {

    public SearchAdapter(List<SearchResultBean.ResultBean.JsonBean.KeywordsBean> list) {
        super(R.layout.smarttv_item_view_search, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean.ResultBean.JsonBean.KeywordsBean item) {
        // A null item leaves the recycled row as it was last bound, with its old text and focus
        // settings.
        if (item != null) {
            helper.setText(R.id.search_text, item.getKeyword());
            helper.itemView.setFocusable(true);
            helper.itemView.setFocusableInTouchMode(true);
        }
    }
}
