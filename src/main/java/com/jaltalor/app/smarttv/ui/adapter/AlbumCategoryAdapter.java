/*
 * Binds album category names into a tag row, giving the entry at the selected index the
 * selected-tab colour and every other entry the unselected colour. setSelectedPosition only stores
 * the index, and the colour is applied when rows are next bound, so callers change it and then
 * rebind.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;

import java.util.List;

/**
 * 专辑分类标签适配器
 */
public class AlbumCategoryAdapter extends BaseQuickAdapter<AlbumCategory, BaseViewHolder> {

    /**
     * Defaults to 0, so the first category is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public AlbumCategoryAdapter(@Nullable List<AlbumCategory> data) {
        super(R.layout.smarttv_view_tags_superior, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder holder, AlbumCategory item) {
        holder.setText(R.id.tv_album_item_name, item.getCategoryName());
        // Both branches set a colour because rows are recycled; a reused row would otherwise keep
        // the previous row's colour.
        if (holder.getAdapterPosition() == selectedPosition) {
            TextView tvName = holder.itemView.findViewById(R.id.tv_album_item_name);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorVipSelTab));
        } else {
            TextView tvName = holder.itemView.findViewById(R.id.tv_album_item_name);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorVipUnSelTab));
        }
        holder.itemView.setFocusable(true);
        holder.itemView.setClickable(true);
        holder.itemView.setFocusableInTouchMode(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids depend only on position, e.g. position 0 gives 2147483647; the long cast keeps the
        // sum from overflowing int.
        return position + (long) Integer.MAX_VALUE;
    }

}
