/*
 * Describes a home tab. The constructors set only the name and, optionally, the type, and the
 * remaining fields are read through getters. isImageTab tells whether all three image URLs are
 * present.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import android.text.TextUtils;

/**
 * A home tab: a server category, or one the app adds by name (type 1 "mine", 2 "recommend").
 */
public class AlbumCategory {
    private int id;
    private String categoryName;
    /**
     * Stays 0 unless it is passed to the two-argument constructor.
     */
    private int categoryType;
    private int hasSubcategory;
    private String imgUrl;
    private String selectedImgUrl;
    private String currentImgUrl;

    public AlbumCategory(String categoryName) {
        this.categoryName = categoryName;
    }

    public AlbumCategory(String categoryName, int categoryType) {
        this.categoryName = categoryName;
        this.categoryType = categoryType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getHasSubcategory() {
        return hasSubcategory;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSelectedImgUrl() {
        return selectedImgUrl;
    }

    public String getCurrentImgUrl() {
        return currentImgUrl;
    }

    /**
     * An image tab needs all three images.
     */
    public boolean isImageTab() {
        // TextUtils.isEmpty treats null and "" alike. For example, a tab with imgUrl and
        // selectedImgUrl but a null currentImgUrl is not an image tab.
        return !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(selectedImgUrl) && !TextUtils.isEmpty(currentImgUrl);
    }
}
