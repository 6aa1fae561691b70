/*
 * A RecyclerView adapter that holds no data of its own and passes view-type lookup, holder
 * creation, binding and item count to the DelegateAdapterManager given to the constructor. What
 * the list shows therefore depends on that manager alone.
 */
package com.jaltalor.app.smarttv.ui.adapter.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 委托适配器(通用)
 */
public class DelegateCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DelegateAdapterManager delegate;

    public DelegateCommonAdapter(DelegateAdapterManager delegateManager){
        delegate = delegateManager;
    }

    /**
     * RecyclerView passes the value returned here back as viewType in onCreateViewHolder, so the
     * manager sees its own type value again.
     */
    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegate.bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }
}
