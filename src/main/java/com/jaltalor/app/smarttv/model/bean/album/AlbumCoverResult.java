/*
 * Holds a page of album covers together with the overall total. Each nested AlbumCover carries the
 * name, image, flags and originId of one cover.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a category's album covers: {"totalCount":n,"albums":[…]}.
 */
public class AlbumCoverResult {
    private int totalCount;
    /**
     * Starts as an empty list, so getAlbums returns that list when nothing replaces it.
     */
    private List<AlbumCover> albums = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public List<AlbumCover> getAlbums() {
        return albums;
    }

    public static class AlbumCover {
        private String name;
        private String imgUrl;
        /**
         * Kept as an int flag, unlike the boolean boutique and vip fields.
         */
        private int isPaid;
        private String originId;
        private boolean boutique;
        private boolean vip;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsPaid() {
            return isPaid;
        }

        public String getOriginId() {
            return originId;
        }

        public boolean isBoutique() {
            return boutique;
        }

        public boolean isVip() {
            return vip;
        }
    }
}
