package com.jaltalor.app.smarttv.ui.adapter.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts sections one after the other into one list and answers the adapter calls for it.
 */
public interface DelegateAdapterManager {

    void addAdapter(BaseDelegateAdapter adapter);

    void clear();

    int getItemCount();

    int getItemViewType(int position);

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * The number of columns of the whole grid.
     */
    void setSpanCount(int spanCount);

    int getSpanSize(int position);

    /**
     * Run when a section fails to bind its item.
     */
    void setErrorAction(Runnable action);
}
