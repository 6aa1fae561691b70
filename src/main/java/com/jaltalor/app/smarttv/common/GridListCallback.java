package com.jaltalor.app.smarttv.common;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * What a grid list screen supplies: its adapter, the first load and the handling of a clicked
 * item.
 */
public interface GridListCallback {

    BaseQuickAdapter<?, ?> createAdapter();

    void onRefresh();

    void onItemClick(View view, int position);
}
