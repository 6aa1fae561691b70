package com.owen.tvrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for the TV RecyclerView library's TwoWayLayoutManager (com.owen.tvrecyclerview, not
 * served by a registry): a layout manager that runs one way, given as an Orientation.
 */
public abstract class TwoWayLayoutManager extends LinearLayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    protected TwoWayLayoutManager(Context context, Orientation orientation) {
        super(context, orientation == Orientation.VERTICAL ? VERTICAL : HORIZONTAL, false);
    }
}
