package com.owen.tvrecyclerview.widget;

import android.view.View;

/**
 * Stand-in for the TV RecyclerView library's SimpleOnItemListener (com.owen.tvrecyclerview, not
 * served by a registry): an item listener that ignores every event its subclass leaves out.
 */
public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
