/*
 * RelativeLayout that brings a child forward by drawing it last through ChildZorderHelper instead
 * of moving it in the child list.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TvZorderRelativeLayout extends RelativeLayout {

    private ChildZorderHelper mControlViewBringToFront;

    public TvZorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework consults getChildDrawingOrder only when this flag is set.
        setChildrenDrawingOrderEnabled(true);
        mControlViewBringToFront = new ChildZorderHelper(this);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return mControlViewBringToFront.getChildDrawingOrder(childCount, i);
    }

    @Override
    public void bringChildToFront(View child) {
        // Child indices stay unchanged, so rules that place children relative to each other are
        // not affected.
        mControlViewBringToFront.bringChildToFront(this,child);
    }
}
