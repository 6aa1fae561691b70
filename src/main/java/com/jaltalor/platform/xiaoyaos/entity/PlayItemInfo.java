package com.jaltalor.platform.xiaoyaos.entity;

/**
 * The item that the NLU answer names in data.playerItemInfo.
 */
public class PlayItemInfo {
    private long albumId;
    private long id;

    public long getAlbumId() {
        return albumId;
    }

    public long getId() {
        return id;
    }
}
