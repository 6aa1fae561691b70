package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

import java.util.List;

/**
 * A row of album cards.
 */
public class AlbumItem extends ChipGridItem {

    public AlbumItem(List<BannerActionItem> albums) {
        super(10001, albums);
    }
}
