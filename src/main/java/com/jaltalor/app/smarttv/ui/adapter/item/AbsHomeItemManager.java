/*
 * A base for listeners that react to a RecyclerView's scrolling and to its children attaching or
 * detaching. Scroll-state changes go to the abstract dispatchScrollState. The attach and detach
 * callbacks do nothing unless a subclass overrides them.
 */
package com.jaltalor.app.smarttv.ui.adapter.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 主页项目管理器
 */

public abstract class AbsHomeItemManager extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected final String tag = getClass().getSimpleName();

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        dispatchScrollState(newState);
    }

    protected abstract void dispatchScrollState(int newState);

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

    }
}
