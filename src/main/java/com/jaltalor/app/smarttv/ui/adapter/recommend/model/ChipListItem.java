package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

import java.util.List;

/**
 * A row of image cards; the one with "show more" is the guess-like row, refreshed by its header.
 */
public class ChipListItem extends ChipGridItem {
    private boolean showMore;

    public ChipListItem(List<BannerActionItem> chips) {
        super(10005, chips);
    }

    public ChipListItem setShowMore(boolean showMore) {
        this.showMore = showMore;
        return this;
    }

    public boolean isGuessLike() {
        return showMore;
    }
}
