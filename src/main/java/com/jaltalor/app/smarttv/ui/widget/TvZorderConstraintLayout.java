/*
 * Bridges a ConstraintLayout to ChildZorderHelper so that a brought-forward child is drawn last.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * bringChildToFront 时只改变绘制顺序，不改变子 View 的排列顺序
 */
public class TvZorderConstraintLayout extends ConstraintLayout {

    private ChildZorderHelper mControlViewBringToFront;

    public TvZorderConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the framework never calls getChildDrawingOrder and the helper's swap would
        // be ignored.
        setChildrenDrawingOrderEnabled(true);
        mControlViewBringToFront = new ChildZorderHelper(this);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return mControlViewBringToFront.getChildDrawingOrder(childCount, i);
    }
    @Override
    public void bringChildToFront(View child) {
        // The child is not moved in the child list, so constraints, layout and child indices stay
        // as they were.
        mControlViewBringToFront.bringChildToFront(this,child);
    }
}
