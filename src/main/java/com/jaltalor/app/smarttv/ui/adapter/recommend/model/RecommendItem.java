package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

/**
 * One section of the recommend page. The type picks the section's adapter and is its view type:
 * 10001 albums, 10002 title, 10003 guess-like header, 10004 chip grid, 10005 chip list,
 * 10006 hotspot scenes, 10007 divider, 10008 footer.
 */
public abstract class RecommendItem {
    private final int type;

    protected RecommendItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return type;
    }

    /**
     * How many items of this section share one row of the grid.
     */
    public int getSpanCount() {
        return 1;
    }

    public int getItemCount() {
        return 1;
    }
}
