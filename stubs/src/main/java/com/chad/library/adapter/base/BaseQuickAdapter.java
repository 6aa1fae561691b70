package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the quick-adapter library 2.x BaseQuickAdapter (com.chad.library, not served by a
 * registry): one row layout bound by convert, item clicks, and a load-more footer (a whole row of
 * a grid). The footer shows once a load-more listener and view are set and there are rows;
 * binding it while idle asks the listener for the next page.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int LOAD_MORE_VIEW = 0x00000222;
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    /**
     * Starts as null, so no footer shows until setLoadMoreView is called, unlike the library,
     * which starts with its simple load-more view.
     */
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnabled = true;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /**
     * Null for a position outside the rows, such as the footer's.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreView != null) {
            loadMoreView.setStyleType(STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        addData(data.size(), newData);
    }

    public void addData(int position, Collection<? extends T> newData) {
        boolean footerWasShown = footerShown();
        data.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
        footerChanged(footerWasShown, false);
    }

    public void remove(int position) {
        boolean footerWasShown = footerShown();
        data.remove(position);
        notifyItemRemoved(position);
        footerChanged(footerWasShown, false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        boolean footerWasShown = footerShown();
        this.loadMoreView = loadMoreView;
        footerChanged(footerWasShown, true);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        boolean footerWasShown = footerShown();
        loadMoreListener = listener;
        footerChanged(footerWasShown, false);
    }

    /**
     * The RecyclerView argument is ignored here, unlike the library, which keeps it as the
     * adapter's RecyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        boolean footerWasShown = footerShown();
        loadMoreEnabled = enable;
        footerChanged(footerWasShown, false);
    }

    /**
     * The page came in; the footer asks for the next one when it is bound again.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(STATUS_DEFAULT);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(STATUS_FAIL);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages: the footer shows its end view, or goes when gone is true or it has none.
     */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreView != null) {
            loadMoreView.setFlagEnabled(gone);
        }
        setLoadMoreStatus(STATUS_END);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    @Override
    public int getItemCount() {
        return data.size() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : LOAD_MORE_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // In a grid the load-more footer takes a whole row.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == LOAD_MORE_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOAD_MORE_VIEW) {
            return createHolder(LayoutInflater.from(mContext)
                    .inflate(loadMoreView.getLayoutRes(), parent, false));
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        // only an adapter with an item click listener takes its items' clicks
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, view, position);
                }
            });
        }
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_VIEW) {
            convert(holder, data.get(position));
            return;
        }
        // The next page is requested when the footer is bound, not, as in the library, when a
        // position near the end is bound ahead of time.
        if (loadMoreView.getStyleType() == STATUS_DEFAULT) {
            loadMoreView.setStyleType(STATUS_LOADING);
            // Posted, so that the listener may change the rows, which it may not while they bind.
            new Handler(Looper.getMainLooper()).post(loadMoreListener::onLoadMoreRequested);
        }
        loadMoreView.apply(holder);
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private boolean footerShown() {
        return loadMoreListener != null && loadMoreEnabled && loadMoreView != null
                && !data.isEmpty()
                && !(loadMoreView.getStyleType() == STATUS_END && loadMoreView.isFlagEnabled());
    }

    private void setLoadMoreStatus(int status) {
        if (loadMoreView != null) {
            boolean footerWasShown = footerShown();
            loadMoreView.setStyleType(status);
            footerChanged(footerWasShown, true);
        }
    }

    private void footerChanged(boolean footerWasShown, boolean rebind) {
        boolean shown = footerShown();
        if (footerWasShown && !shown) {
            notifyItemRemoved(data.size());
        } else if (!footerWasShown && shown) {
            notifyItemInserted(data.size());
        } else if (shown && rebind) {
            notifyItemChanged(data.size());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
