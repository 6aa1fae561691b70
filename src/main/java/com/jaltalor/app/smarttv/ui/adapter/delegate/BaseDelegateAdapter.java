package com.jaltalor.app.smarttv.ui.adapter.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a list that a DelegateAdapterManager puts together from several sections.
 * Positions here are local to the section.
 */
public abstract class BaseDelegateAdapter {

    protected abstract Object getDataItem(int position);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position, Object item);

    protected abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    protected abstract int getItemCount();

    protected abstract int getViewType(int position);

    /**
     * How many of this section's items share one grid row.
     */
    protected abstract int getSpanCount();
}
