package com.jaltalor.app.smarttv.common;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * What a grid list screen gives its list: the adapter, the answer to a click on an item, and a
 * fresh load.
 */
public interface GridListCallback {
    void onItemClick(View view, int position);

    void onRefresh();

    BaseQuickAdapter createAdapter();
}
