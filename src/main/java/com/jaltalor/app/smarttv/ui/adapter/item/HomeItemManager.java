/*
 * Passes scroll-state, attach and detach events on to each manager in its list, one after another
 * in list order. This lets several managers listen through a single registered listener.
 */
package com.jaltalor.app.smarttv.ui.adapter.item;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class HomeItemManager extends AbsHomeItemManager {
    /**
     * The order of this list is the order in which the forwarded events reach the managers.
     */
    private final List<AbsHomeItemManager> managers = new ArrayList<>();

    @Override
    public void dispatchScrollState(int newState) {
        for (AbsHomeItemManager manager : managers) {
            manager.dispatchScrollState(newState);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        for (AbsHomeItemManager manager : managers) {
            manager.onChildViewDetachedFromWindow(view);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        for (AbsHomeItemManager manager : managers) {
            manager.onChildViewAttachedToWindow(view);
        }
    }
}
