/*
 * Holds the caption container, the root container, the tab layout and the view pager as final
 * fields. TabViewPagerBindingImpl assigns them once through the constructor.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltalor.app.smarttv.ui.widget.CustomViewPager;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;

public abstract class TabViewPagerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout captionContainer;
    /**
     * TabViewPagerBindingImpl fills this from slot 0, so it is the layout's root view.
     */
    @NonNull
    public final LinearLayout rootContainer;
    @NonNull
    public final TvTabLayout tablayout;
    @NonNull
    public final CustomViewPager viewpager;

    /**
     * captionContainer comes before rootContainer in the parameters, although its slot (1) comes
     * after the root's slot (0).
     */
    protected TabViewPagerBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout captionContainer, LinearLayout rootContainer, TvTabLayout tablayout, CustomViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.captionContainer = captionContainer;
        this.rootContainer = rootContainer;
        this.tablayout = tablayout;
        this.viewpager = viewpager;
    }
}
