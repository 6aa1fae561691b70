package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of image cards, all in one grid row.
 */
public class ChipGridItem extends RecommendItem {
    private final List<BannerActionItem> chips;

    public ChipGridItem(List<BannerActionItem> chips) {
        this(10004, chips);
    }

    protected ChipGridItem(int type, List<BannerActionItem> chips) {
        super(type);
        this.chips = chips == null ? new ArrayList<>() : chips;
    }

    public List<BannerActionItem> getChips() {
        return chips;
    }

    @Override
    public int getSpanCount() {
        return Math.max(chips.size(), 1);
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }
}
