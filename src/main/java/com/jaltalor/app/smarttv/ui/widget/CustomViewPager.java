package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages are changed by the tab row only: D-pad keys move focus, not pages.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
