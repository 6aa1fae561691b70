package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

/**
 * A card that leads somewhere: the action type says where (player, album, page…), the target
 * which one.
 */
public class BannerActionItem {
    private final int actionType;
    private final String target;
    private String title;
    private String imageUrl;

    public BannerActionItem(int actionType, String target) {
        this.actionType = actionType;
        this.target = target;
    }

    public BannerActionItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public BannerActionItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getActionType() {
        return actionType;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
