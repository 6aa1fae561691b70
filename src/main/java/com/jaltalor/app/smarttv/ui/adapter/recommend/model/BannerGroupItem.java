package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The top of the page: the left recommend card, the banners and the ad, shown as one chip row.
 */
public class BannerGroupItem extends ChipGridItem {
    private final String title;

    public BannerGroupItem(List<BannerActionItem> banners, BannerActionItem ad, BannerActionItem recommend, String title) {
        super(join(banners, ad, recommend));
        this.title = title;
    }

    private static List<BannerActionItem> join(List<BannerActionItem> banners, BannerActionItem ad, BannerActionItem recommend) {
        List<BannerActionItem> chips = new ArrayList<>();
        if (recommend != null) chips.add(recommend);
        if (banners != null) chips.addAll(banners);
        if (ad != null) chips.add(ad);
        return chips;
    }

    public String getTitle() {
        return title;
    }
}
