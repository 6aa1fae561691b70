/*
 * As each item is attached, the chosen views inside it are made focusable so that D-pad focus can
 * land on them. The list itself takes focus only when none of its children takes it. Every other
 * public method is setup under another name, with one id or several.
 */
package com.jaltalor.app.smarttv.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述: 列表的焦点：每个出现的列表项里，给定 id 的视图可以获得焦点（列表项本身就是该 id 时亦然）
 */
public class RecyclerViewUtils {

    public static void setup(RecyclerView recyclerView, int... focusIds) {
        recyclerView.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
        // Each call adds another listener, so calling setup twice on one list applies both id
        // sets.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                for (int id : focusIds) {
                    // An id that is not found in an item is skipped, so one id list can serve
                    // items with different layouts.
                    View target = view.getId() == id ? view : view.findViewById(id);
                    if (target != null) {
                        target.setFocusable(true);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static void initGridFocus(RecyclerView recyclerView, int focusId) {
        setup(recyclerView, focusId);
    }

    public static void initListFocus(RecyclerView recyclerView, int focusId) {
        setup(recyclerView, focusId);
    }

    public static void setItemTag(RecyclerView recyclerView, int focusId) {
        setup(recyclerView, focusId);
    }

    public static void setExcludedIds(RecyclerView recyclerView, int... focusIds) {
        setup(recyclerView, focusIds);
    }
}
