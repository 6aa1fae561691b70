/*
 * Describes a paid album's detail response. The outer classes hold no fields and only nest
 * ResultBean and JsonBean, and JsonBean carries the album metadata, the paging counters and a list
 * of PaidTracksBean items. getPaidTrackIds turns that list into a comma-separated id string for
 * callers that need all the ids in one value.
 */
package com.jaltalor.app.smarttv.model.bean.payalbum;

import java.util.List;

/**
 * 付费专辑详情
 *
 */

public class PayAlbumDetailBean {

    /**
     * Non-static inner class with no fields of its own; it only encloses JsonBean, so creating a
     * JsonBean with new first needs a ResultBean instance.
     */
    public class ResultBean {

        public class JsonBean {

            public int album_id;
            public String album_title;
            public String cover_url_small;
            public String album_intro;
            public String selling_point;
            public boolean can_download;
            public int category_id;
            public String cover_url_large;
            public String cover_url_middle;
            public String cover_url;
            public String recommend_reason;
            /**
             * Paging counters stay 0 when absent; nothing here checks current_page against
             * total_page.
             */
            public int total_page;
            public int current_page;
            public int total_count;

            /**
             * Null when the response has no paid_tracks key; getPaidTrackIds handles both null and
             * an empty list.
             */
            public List<PaidTracksBean> paid_tracks;

            public int getAlbum_id() {
                return album_id;
            }

            public String getAlbum_title() {
                return album_title;
            }

            public String getAlbum_intro() {
                return album_intro;
            }

            public String getSelling_point() {
                return selling_point;
            }

            public boolean isCan_download() {
                return can_download;
            }

            public int getCategory_id() {
                return category_id;
            }

            public String getCover_url_large() {
                return cover_url_large;
            }

            public String getCover_url_middle() {
                return cover_url_middle;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getRecommend_reason() {
                return recommend_reason;
            }

            public int getTotal_page() {
                return total_page;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public int getTotal_count() {
                return total_count;
            }

            /**
             * Returns the stored list itself, so adding or removing tracks through it changes what
             * getPaidTrackIds produces later.
             */
            public List<PaidTracksBean> getPaid_tracks() {
                return paid_tracks;
            }

            public String getCover_url_small() {
                return cover_url_small;
            }

            public void setAlbum_id(int album_id) {
                this.album_id = album_id;
            }

            public void setAlbum_title(String album_title) {
                this.album_title = album_title;
            }

            public void setCover_url_small(String cover_url_small) {
                this.cover_url_small = cover_url_small;
            }

            public void setAlbum_intro(String album_intro) {
                this.album_intro = album_intro;
            }

            public void setSelling_point(String selling_point) {
                this.selling_point = selling_point;
            }

            public void setCan_download(boolean can_download) {
                this.can_download = can_download;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setCover_url_large(String cover_url_large) {
                this.cover_url_large = cover_url_large;
            }

            public void setCover_url_middle(String cover_url_middle) {
                this.cover_url_middle = cover_url_middle;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public void setRecommend_reason(String recommend_reason) {
                this.recommend_reason = recommend_reason;
            }

            public void setTotal_page(int total_page) {
                this.total_page = total_page;
            }

            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }

            public void setPaid_tracks(List<PaidTracksBean> paid_tracks) {
                this.paid_tracks = paid_tracks;
            }

            /**
             * 获取以逗号连接的付费声音ID，无声音时返回空串
             */
            public String getPaidTrackIds(){
                // This guard must come first: with an empty list the builder would stay empty, and
                // substring(0, -1) would throw StringIndexOutOfBoundsException.
                if(paid_tracks == null || paid_tracks.isEmpty())
                    return "";

                StringBuilder sb = new StringBuilder();
                for (PaidTracksBean track: paid_tracks
                     ) {
                    // Appends each id followed by a comma, in list order; duplicate ids are kept,
                    // and each element is dereferenced without a null check.
                    sb.append(track.getId()).append(",");
                }
                // Drops the trailing comma: for ids 101 and 205 the builder holds "101,205," (8
                // chars) and substring(0, 7) gives "101,205"; a single track with id 42 gives
                // "42".
                return sb.substring(0,sb.length() -1);
            }

        }
    }
}
