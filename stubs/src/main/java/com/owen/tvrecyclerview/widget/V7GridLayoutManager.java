package com.owen.tvrecyclerview.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Stand-in for the TV RecyclerView library's V7GridLayoutManager (com.owen.tvrecyclerview, not
 * served by a registry): the RecyclerView grid.
 */
public class V7GridLayoutManager extends GridLayoutManager {

    public V7GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public V7GridLayoutManager(Context context, int spanCount, int orientation,
            boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
