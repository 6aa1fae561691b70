/*
 * Holds a mutable rectangle as four public int edges; the no-argument constructor sets every edge
 * to 0.
 */
package com.ralsadex.common.ui.geometry;

/**
 * [Bounds of area, just for convenience]<br>
 */
public class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds() {
        this(0, 0, 0, 0);
    }


    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
