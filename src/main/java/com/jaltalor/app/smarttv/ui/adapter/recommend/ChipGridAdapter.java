package com.jaltalor.app.smarttv.ui.adapter.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.ui.adapter.delegate.BaseDelegateAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.BannerActionItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.ChipGridItem;

/**
 * A row of image cards with titles. Each card carries its BannerActionItem as the view's tag, which
 * the page's click handling reads.
 */
public class ChipGridAdapter extends BaseDelegateAdapter {
    protected final ChipGridItem dataSource;

    public ChipGridAdapter(ChipGridItem item) {
        dataSource = item;
    }

    @Override
    protected Object getDataItem(int position) {
        return dataSource.getChips().get(position);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        BannerActionItem chip = (BannerActionItem) item;
        Holder chipHolder = (Holder) holder;
        chipHolder.titleView.setText(chip.getTitle());
        ImageLoader.with(chipHolder.coverView).load(chip.getImageUrl())
                .placeholder(R.drawable.icon_placeholder_album)
                .error(R.drawable.icon_placeholder_album)
                .into(chipHolder.coverView);
        holder.itemView.setTag(chip);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_chip, parent, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setClickable(true);
        return new Holder(view);
    }

    @Override
    protected int getItemCount() {
        return dataSource.getChips().size();
    }

    @Override
    protected int getViewType(int position) {
        return dataSource.getType();
    }

    @Override
    protected int getSpanCount() {
        return dataSource.getSpanCount();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView titleView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_chip_cover);
            titleView = itemView.findViewById(R.id.tv_chip_title);
        }
    }
}
