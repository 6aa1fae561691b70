package com.jaltalor.app.smarttv.ui.adapter.adapter;

import com.jaltalor.app.smarttv.model.bean.album.Album;

/**
 * One card of an album grid: an album, a paid album or a radio, with the source object in data.
 */
public class AlbumItem {
    private final String id;
    private final String title;
    private final String coverUrl;
    private final int payType;
    private final Object data;

    public AlbumItem(String id, String title, String coverUrl, int payType, Object data) {
        this.id = id;
        this.title = title;
        this.coverUrl = coverUrl;
        this.payType = payType;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getAlbumId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbumTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getPayType() {
        return payType;
    }

    public Object getData() {
        return data;
    }

    /**
     * The album whose VIP and paid flags pick the cover's tag; null for other sources.
     */
    public Album getTagData() {
        return data instanceof Album ? (Album) data : null;
    }
}
