package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

/**
 * Blank space between sections; a height of 0 keeps the layout's own.
 */
public class DividerData extends RecommendItem {
    private final int height;

    public DividerData(int height) {
        super(10007);
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
