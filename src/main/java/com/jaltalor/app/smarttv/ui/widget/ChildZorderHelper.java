/*
 * Lets a ViewGroup draw one chosen child last without reordering its children: bringChildToFront
 * stores that child's index and posts a redraw, and the group's getChildDrawingOrder asks this
 * class for each draw slot.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.view.View;
import android.view.ViewGroup;

public class ChildZorderHelper {

    private int frontIndex = -1;

    public ChildZorderHelper(ViewGroup group) {
        // Turning off clipping lets a child drawn on top, for example a scaled focused item, paint
        // past its own bounds and the group's padding.
        group.setClipChildren(false);
        group.setClipToPadding(false);
    }

    public void bringChildToFront(ViewGroup viewGroup, View view) {
        // indexOfChild gives -1 for a view that is not a child, which clears any earlier front
        // child.
        frontIndex = viewGroup.indexOfChild(view);
        if (frontIndex != -1) {
            viewGroup.postInvalidate();
        }
    }

    // 将前置的子 View 与最后绘制的位置互换
    public int getChildDrawingOrder(int childCount, int iDrawIndex) {
        // The front child swaps places with the last draw slot; with childCount 4 and frontIndex
        // 1, slot 3 returns 1, slot 1 returns 3, and slots 0 and 2 return themselves.
        if (frontIndex != -1) {
            if (iDrawIndex == childCount - 1) {
                if (frontIndex > childCount - 1) {
                    frontIndex = childCount - 1;
                }
                return frontIndex;
            }
            if (iDrawIndex == frontIndex) {
                return childCount - 1;
            }
        }
        int iChildIndex = 0;
        if (childCount > iDrawIndex) {
            iChildIndex = iDrawIndex;
        } else {
            iChildIndex = childCount - 1;
        }
        return iChildIndex;
    }
}
