/*
 * Binds the side tab list and tracks one selected index. The selected tab is bold and shows the
 * selected state only while it lacks focus at bind time, so a focused tab is not also drawn as
 * selected.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.rank.SideTabCategory;

/**
 * 侧边内容切换适配器
 */
public class SideTabAdapter extends BaseQuickAdapter<SideTabCategory, BaseViewHolder> {

    private int selectedPosition = 0;

    public SideTabAdapter() {
        super(R.layout.item_side_tab);
    }

    /**
     * Only the new position is redrawn; the previously selected tab keeps its bold look until it
     * is rebound, e.g. through refreshItemAt. Out-of-range values are stored but trigger no
     * redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            notifyItemChanged(selectedPosition);
        }
    }

    public void refreshItemAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SideTabCategory item) {
        helper.setText(R.id.tv_side_tab, item.getName());
        //选中状态
        boolean focused = helper.itemView.hasFocus();
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.itemView.setSelected(!focused);
            helper.setTypeface(R.id.tv_side_tab, Typeface.create("", Typeface.BOLD));
        } else {
            helper.setTypeface(R.id.tv_side_tab, Typeface.create("", Typeface.NORMAL));
            helper.itemView.setSelected(false);
        }
        helper.itemView.setTag(item);
        helper.itemView.setFocusable(true);
        helper.itemView.setFocusableInTouchMode(true);
        helper.itemView.setClickable(true);
    }

    @Override
    public long getItemId(int position) {
        // Adds Integer.MAX_VALUE to the position, so position 0 gives id 2147483647.
        return position + 2147483647L;
    }
}
