package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

/**
 * The title row above a section.
 */
public class RecommendBannerItem extends RecommendItem {
    private final String title;

    public RecommendBannerItem(String title) {
        super(10002);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
