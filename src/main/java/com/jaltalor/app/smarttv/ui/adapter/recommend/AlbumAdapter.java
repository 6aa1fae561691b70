package com.jaltalor.app.smarttv.ui.adapter.recommend;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.AlbumItem;

/**
 * A row of album cards that report clicks and focus changes to the page.
 */
public class AlbumAdapter extends ChipGridAdapter {
    private final View.OnClickListener clickListener;
    private View.OnFocusChangeListener focusListener;

    public AlbumAdapter(AlbumItem item, View.OnClickListener clickListener) {
        super(item);
        this.clickListener = clickListener;
    }

    public void setFocusListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.createViewHolder(parent, viewType);
        holder.itemView.setId(R.id.album_item);
        return holder;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        super.bindItem(holder, position, item);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);
    }
}
