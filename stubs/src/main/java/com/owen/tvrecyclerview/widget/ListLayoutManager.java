package com.owen.tvrecyclerview.widget;

import android.content.Context;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

/**
 * Stand-in for the TV RecyclerView library's ListLayoutManager (com.owen.tvrecyclerview, not
 * served by a registry): one row or one column of items.
 */
public class ListLayoutManager extends TwoWayLayoutManager {

    public ListLayoutManager(Context context, Orientation orientation) {
        super(context, orientation);
    }
}
