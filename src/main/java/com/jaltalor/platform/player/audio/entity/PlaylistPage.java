package com.jaltalor.platform.player.audio.entity;

/**
 * The pages of a paged source that the playlist holds: pages startPageIndex to endPageIndex of
 * totalPage. The page id (type and value, e.g. 1 and an album id) names the source, and its type
 * picks the registered PlaylistLoader.
 */
public class PlaylistPage {
    private final int totalCount;
    private final int totalPage;
    private int startPageIndex;
    private int endPageIndex;
    private int playlistType;
    private String playlistValue;

    public PlaylistPage(int totalCount, int totalPage) {
        this.totalCount = totalCount;
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getStartPageIndex() {
        return startPageIndex;
    }

    public PlaylistPage setStartPageIndex(int startPageIndex) {
        this.startPageIndex = startPageIndex;
        return this;
    }

    public int getEndPageIndex() {
        return endPageIndex;
    }

    public PlaylistPage setEndPageIndex(int endPageIndex) {
        this.endPageIndex = endPageIndex;
        return this;
    }

    public PlaylistPage setPageId(int playlistType, String playlistValue) {
        this.playlistType = playlistType;
        this.playlistValue = playlistValue;
        return this;
    }

    public int getPlaylistType() {
        return playlistType;
    }

    public String getPlaylistValue() {
        return playlistValue;
    }
}
