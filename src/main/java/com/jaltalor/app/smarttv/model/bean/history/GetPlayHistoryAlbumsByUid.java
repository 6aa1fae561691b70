/*
 * Holds one play-history response as nested objects. The root result leads to a Json page, whose
 * items list holds one Items entry per history record, and each entry points to an Album and a
 * Track that both lead to an Image url. All fields are public, and every getter or setter reads or
 * writes one field directly, so unset objects stay null and unset numbers stay 0.
 */
package com.jaltalor.app.smarttv.model.bean.history;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 *      GetPlayHistoryAlbumsByUid 播放历史(专辑)数据实体。
 * */

public class GetPlayHistoryAlbumsByUid extends BaseResult {
    /**
     * Null until assigned, and every level below it also starts null, so callers walking
     * result.json.items must check each step.
     */
    public Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class, as are Json, Items and the other types below, so each
     * needs an enclosing GetPlayHistoryAlbumsByUid instance to be created, e.g. outer.new
     * Result().
     */
    public class Result{
        public Json json;

        public Json getJson() {
            return json;
        }

        public void setJson(Json json) {
            this.json = json;
        }
    }

    /**
     * The paging counters sit beside the list, and nothing here checks that items.size() agrees
     * with limit or that offset stays below total.
     */
    public class Json{
        public int limit;
        public int offset;
        public int total;
        public String sort;
        public List<Items> items;

        /**
         * Returns the stored list itself, not a copy, so edits by the caller change this object.
         */
        public List<Items> getItems() {
            return items;
        }

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public String getSort() {
            return sort;
        }

        public int getTotal() {
            return total;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
    /**
     * Either album or track may be left null, because nothing here fills one from the other.
     */
    public class Items{
        public int uid;
        public long started_at;
        public long ended_at;
        public int played_secs;
        public int content_type;
        public Album album;
        public Track track;

        public Album getAlbum() {
            return album;
        }

        public int getContent_type() {
            return content_type;
        }

        public long getEnded_at() {
            return ended_at;
        }

        public int getPlayed_secs() {
            return played_secs;
        }

        public long getStarted_at() {
            return started_at;
        }

        public Track getTrack() {
            return track;
        }

        public int getUid() {
            return uid;
        }

        public void setAlbum(Album album) {
            this.album = album;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public void setEnded_at(long ended_at) {
            this.ended_at = ended_at;
        }

        public void setPlayed_secs(int played_secs) {
            this.played_secs = played_secs;
        }

        public void setStarted_at(long started_at) {
            this.started_at = started_at;
        }

        public void setTrack(Track track) {
            this.track = track;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
    /**
     * Has only getters, so the cover is read through the public field and the url is reached as
     * album.cover.large.url.
     */
    public class Album{
        public long id;
        public String title;
        public Cover cover;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
    public class Cover{
        public Image large;
    }
    public class Image{
        public String url;
    }
    /**
     * The track reaches its picture directly through image, one level shallower than the album's
     * cover.large.
     */
    public class Track{
        public long id;
        public String title;
        public String intro;
        public int duration;
        public int play_count;
        public String tags;
        public boolean is_free;
        public Image image;

        public int getDuration() {
            return duration;
        }

        public long getId() {
            return id;
        }

        public Image getImage() {
            return image;
        }

        public String getIntro() {
            return intro;
        }

        public int getPlay_count() {
            return play_count;
        }

        public String getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The is-prefix boolean getter pattern is applied to is_free, which gives the name
         * isIs_free.
         */
        public boolean isIs_free() {
            return is_free;
        }
    }
}
