/*
 * Holds the reply listing a user's recent plays: the top level carries the user id, a sync time
 * and a list of entries, and each PlayHistories entry describes one played track with its album,
 * three sizes of track and album cover, play begin and end times, and paid or VIP flags. The
 * top-level fields are named exactly like their JSON keys, while most entry fields use
 * SerializedName to map snake_case keys onto camelCase names. Renaming an annotated field is
 * therefore harmless, but renaming a top-level field or kind changes the key it binds to. The
 * class only stores values and does no checks or conversions.
 */
package com.jaltalor.app.smarttv.model.bean.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取用户最近播放记录返回结果实体
 */
public class PlayHistoryGetByUid {

    /**
     * Bound to the JSON key uid by its field name, since it has no annotation.
     */
    private int uid;
    /**
     * Bound to sync_at; the field is a long while its setter takes an int, which widens on
     * assignment.
     */
    private long sync_at;
    /**
     * Bound to play_histories; it stays null when the key is absent, and getPlay_histories hands
     * back this same list rather than a copy, so callers must check for null before iterating.
     */
    private List<PlayHistories> play_histories;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return this.uid;
    }

    public void setSync_at(int sync_at) {
        this.sync_at = sync_at;
    }

    public long getSync_at() {
        return this.sync_at;
    }

    public void setPlay_histories(List<PlayHistories> play_histories) {
        this.play_histories = play_histories;
    }

    public List<PlayHistories> getPlay_histories() {
        return this.play_histories;
    }

    /**
     * One history entry; as a non-static inner class, creating one by hand needs an enclosing
     * instance, as in outer.new PlayHistories().
     */
    public class PlayHistories {

        /**
         * Carries no annotation, so it binds to the key kind by field name.
         */
        private String kind;
        @SerializedName("content_type")
        private int contentType;
        @SerializedName("track_id")
        private long trackId;
        @SerializedName("track_title")
        private String trackTitle;
        @SerializedName("track_cover_url_small")
        private String trackCoverUrlSmall;
        @SerializedName("track_cover_url_middle")
        private String trackCoverUrlMiddle;
        @SerializedName("track_cover_url_large")
        private String trackCoverUrlLarge;
        /**
         * Held as a long, but setTrackDuration takes an int, so values set in code are limited to
         * the int range while values read from JSON are not.
         */
        @SerializedName("track_duration")
        private long trackDuration;
        @SerializedName("album_id")
        private long albumId;
        @SerializedName("album_title")
        private String albumTitle;
        @SerializedName("album_cover_url_small")
        private String albumCoverUrlSmall;
        @SerializedName("album_cover_url_middle")
        private String albumCoverUrlMiddle;
        @SerializedName("album_cover_url_large")
        private String albumCoverUrlLarge;
        /**
         * Read from break_second; like trackDuration, its setter accepts an int that widens to
         * this long.
         */
        @SerializedName("break_second")
        private long breakSecond;
        /**
         * Both play timestamps are kept as the raw longs from the reply with no unit conversion.
         */
        @SerializedName("play_end_at")
        private long playEndAt;
        @SerializedName("play_begin_at")
        private long playBeginAt;
        /**
         * The annotation is needed because the field name isPaid differs from the key is_paid; the
         * accessors follow boolean bean naming, isPaid and setPaid.
         */
        @SerializedName("is_paid")
        private boolean isPaid;
        @SerializedName("is_vip_exclusive")
        private boolean isVipExclusive;
        /**
         * The key is spelled is_vipfree, with no underscore before free, so the annotation must
         * keep that exact spelling even though the field is isVipFree.
         */
        @SerializedName("is_vipfree")
        private boolean isVipFree;

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getTrackTitle() {
            return trackTitle;
        }

        public void setTrackTitle(String trackTitle) {
            this.trackTitle = trackTitle;
        }

        public String getAlbumCoverUrlLarge() {
            return albumCoverUrlLarge;
        }

        public void setAlbumCoverUrlLarge(String albumCoverUrlLarge) {
            this.albumCoverUrlLarge = albumCoverUrlLarge;
        }

        public long getPlayEndAt() {
            return playEndAt;
        }

        public void setPlayEndAt(long playEndAt) {
            this.playEndAt = playEndAt;
        }

        public String getTrackCoverUrlMiddle() {
            return trackCoverUrlMiddle;
        }

        public void setTrackCoverUrlMiddle(String trackCoverUrlMiddle) {
            this.trackCoverUrlMiddle = trackCoverUrlMiddle;
        }

        public String getTrackCoverUrlLarge() {
            return trackCoverUrlLarge;
        }

        public void setTrackCoverUrlLarge(String trackCoverUrlLarge) {
            this.trackCoverUrlLarge = trackCoverUrlLarge;
        }

        public String getAlbumCoverUrlMiddle() {
            return albumCoverUrlMiddle;
        }

        public void setAlbumCoverUrlMiddle(String albumCoverUrlMiddle) {
            this.albumCoverUrlMiddle = albumCoverUrlMiddle;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public long getTrackId() {
            return trackId;
        }

        public void setTrackId(long trackId) {
            this.trackId = trackId;
        }

        public long getAlbumId() {
            return albumId;
        }

        public void setAlbumId(long albumId) {
            this.albumId = albumId;
        }

        public long getPlayBeginAt() {
            return playBeginAt;
        }

        public void setPlayBeginAt(long playBeginAt) {
            this.playBeginAt = playBeginAt;
        }

        public boolean isPaid() {
            return isPaid;
        }

        public void setPaid(boolean paid) {
            isPaid = paid;
        }

        public long getTrackDuration() {
            return trackDuration;
        }

        /**
         * The int parameter widens into the long field; a duration above Integer.MAX_VALUE can
         * come from JSON but cannot be set here.
         */
        public void setTrackDuration(int trackDuration) {
            this.trackDuration = trackDuration;
        }

        public long getBreakSecond() {
            return breakSecond;
        }

        public void setBreakSecond(int breakSecond) {
            this.breakSecond = breakSecond;
        }

        public String getTrackCoverUrlSmall() {
            return trackCoverUrlSmall;
        }

        public void setTrackCoverUrlSmall(String trackCoverUrlSmall) {
            this.trackCoverUrlSmall = trackCoverUrlSmall;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public void setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
        }

        public String getAlbumCoverUrlSmall() {
            return albumCoverUrlSmall;
        }

        public void setAlbumCoverUrlSmall(String albumCoverUrlSmall) {
            this.albumCoverUrlSmall = albumCoverUrlSmall;
        }

        public boolean isVipFree() {
            return isVipFree;
        }

        public void setVipFree(boolean vipFree) {
            isVipFree = vipFree;
        }

        public boolean isVipExclusive() {
            return isVipExclusive;
        }

        public void setVipExclusive(boolean vipExclusive) {
            isVipExclusive = vipExclusive;
        }
    }
}
