/*
 * Supplies XMarqueeView with item views: the marquee asks for the count, then creates and binds
 * one view per position. A null list counts as empty.
 */
package com.jaltalor.app.smarttv.ui.widget.marqueeview;

import android.view.View;

import java.util.List;

/**
 * Gives the XMarqueeView one view per item of data.
 */
public abstract class BaseMarqueeAdapter<T> {
    protected List<T> data;

    public BaseMarqueeAdapter(List<T> data) {
        this.data = data;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);
}
