package com.jaltalor.app.smarttv.ui.adapter.recommend;

import com.jaltalor.app.smarttv.ui.adapter.recommend.model.BannerActionItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.ChipListItem;

import java.util.List;

/**
 * A chip row whose cards the guess-like refresh replaces.
 */
public class GuessLikeAdapter extends ChipGridAdapter {

    public GuessLikeAdapter(ChipListItem item) {
        super(item);
    }

    /**
     * Puts the new cards in the places of the old ones; the row keeps its number of cards, as the
     * page redraws that range only.
     */
    public void updateData(List<BannerActionItem> chips) {
        List<BannerActionItem> current = dataSource.getChips();
        for (int i = 0; i < current.size() && i < chips.size(); i++) {
            current.set(i, chips.get(i));
        }
    }
}
