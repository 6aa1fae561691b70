/*
 * Holds one page of albums as the JSON gives it. The snake_case keys map to camelCase fields
 * through SerializedName, while albums keeps its own name.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of albums (search, tag and rank lists).
 */
public class AlbumPage {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("total_count")
    private int totalCount;
    /**
     * Has no initial value, so getAlbums returns null when nothing sets it.
     */
    private List<Album> albums;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
