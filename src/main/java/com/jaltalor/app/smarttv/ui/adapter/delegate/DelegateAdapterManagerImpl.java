package com.jaltalor.app.smarttv.ui.adapter.delegate;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.platform.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a list position to its section and the position inside it. View types are the sections'
 * own, so sections of one type share their holders.
 */
public class DelegateAdapterManagerImpl<T extends BaseDelegateAdapter> implements DelegateAdapterManager {
    private final List<BaseDelegateAdapter> adapters = new ArrayList<>();
    private final SparseArray<BaseDelegateAdapter> typeOwners = new SparseArray<>();
    private int spanCount = 1;
    private Runnable errorAction;

    @Override
    public void addAdapter(BaseDelegateAdapter adapter) {
        adapters.add(adapter);
    }

    @Override
    public void clear() {
        adapters.clear();
        typeOwners.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (BaseDelegateAdapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /**
     * @return the section's index in position[0] and the local position in position[1]
     */
    private BaseDelegateAdapter locate(int[] position) {
        for (BaseDelegateAdapter adapter : adapters) {
            int count = adapter.getItemCount();
            if (position[0] < count) {
                return adapter;
            }
            position[0] -= count;
        }
        throw new IndexOutOfBoundsException("no section at this position");
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = {position};
        BaseDelegateAdapter adapter = locate(local);
        int type = adapter.getViewType(local[0]);
        typeOwners.put(type, adapter);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] local = {position};
        try {
            BaseDelegateAdapter adapter = locate(local);
            adapter.bindItem(holder, local[0], adapter.getDataItem(local[0]));
        } catch (RuntimeException e) {
            Logger.e("DelegateAdapterManager", "bind failed at " + position, e);
            if (errorAction != null) {
                errorAction.run();
            }
        }
    }

    @Override
    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(spanCount, 1);
    }

    /**
     * A section with n items a row gives each item the n-th part of the grid's columns.
     */
    @Override
    public int getSpanSize(int position) {
        int[] local = {position};
        int perRow = Math.max(locate(local).getSpanCount(), 1);
        return Math.max(spanCount / perRow, 1);
    }

    @Override
    public void setErrorAction(Runnable action) {
        errorAction = action;
    }
}
