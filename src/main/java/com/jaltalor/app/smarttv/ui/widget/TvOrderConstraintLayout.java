/*
 * ConstraintLayout that hands both the drawing order of its children and bringChildToFront to a
 * ChildZorderHelper created for it.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * TV子控件层级逻辑，确保获取焦点后可以显示在最顶层并主动获取点击事件。<br/>
 * 关于层级排序原则见：{@link ChildZorderHelper}。<br/>
 *
 */

public class TvOrderConstraintLayout extends ConstraintLayout {
    private ChildZorderHelper mControlViewBringToFront;

    /**
     * @see android.view.View#View(Context, AttributeSet)
     */
    public TvOrderConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the framework does not call getChildDrawingOrder, so the helper would have
        // no effect on drawing.
        setChildrenDrawingOrderEnabled(true);
        mControlViewBringToFront = new ChildZorderHelper(this);
    }

    /**
     * @see android.view.ViewGroup#getChildDrawingOrder(int, int)
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return mControlViewBringToFront.getChildDrawingOrder(childCount, i);
    }

    /**
     * @see android.view.ViewGroup#bringChildToFront(View)
     */
    @Override
    public void bringChildToFront(View child) {
        // super is not called, so the helper alone decides what bringing a child to the front does
        // here.
        mControlViewBringToFront.bringChildToFront(this, child);
    }
}
