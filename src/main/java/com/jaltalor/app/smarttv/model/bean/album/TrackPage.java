/*
 * Gson fills the fields from snake_case keys through SerializedName, and the class only reads them
 * back. Paging is described by currentPage, totalPage and totalCount.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of an album's tracks, with the album's own title, intro and covers.
 */
public class TrackPage {
    /**
     * Kept as long, so an id past the int range still fits.
     */
    @SerializedName("album_id")
    private long albumId;
    @SerializedName("album_title")
    private String albumTitle;
    @SerializedName("album_intro")
    private String albumIntro;
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("total_count")
    private int totalCount;
    /**
     * Has no SerializedName, so the JSON key is tracks. With no initial value, getTracks returns
     * null when nothing sets it.
     */
    private List<Track> tracks;

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
