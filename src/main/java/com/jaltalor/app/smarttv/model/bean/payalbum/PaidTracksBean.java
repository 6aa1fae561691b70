/*
 * Holds one track of a paid album as read from a JSON response; under Gson's default naming each
 * JSON key fills the public field of the same name, except authorized, which is bound through its
 * SerializedName annotation. Two inner classes hold the nested album and announcer objects. The
 * track list of PayAlbumDetailBean.ResultBean.JsonBean is made of instances of this class. Getters
 * and setters read and assign the public fields directly with no checks, so a value changes only
 * when a caller or the deserializer assigns it.
 */
package com.jaltalor.app.smarttv.model.bean.payalbum;

import com.google.gson.annotations.SerializedName;

/**
 * 付费专辑中的声音
 *
 */

public class PaidTracksBean {

    /**
     * Track identifier; getPaidTrackIds in PayAlbumDetailBean joins these values from every track
     * of the album, in list order, into one comma-separated string. The field names here are the
     * wire keys, so renaming a field without adding a SerializedName stops that field from being
     * filled.
     */
    public int id;
    public String kind;
    public String track_title;
    public String track_tags;
    public int order_num;
    public int category_id;
    public String cover_url_large;
    public String cover_url_middle;
    public String cover_url_small;
    public int comment_count;
    public String track_intro;
    public String track_rich_intro;
    /**
     * The five url fields each pair with the size field that shares their suffix (amr, 32, 64,
     * 64_m4a, 24_m4a); a key absent from the JSON leaves the url null and its size 0.
     */
    public String play_url_amr;
    public int play_size_amr;
    public String play_url_32;
    public int play_size_32;
    public String play_url_64;
    public int play_size_64;
    public String play_url_64_m4a;
    public int play_size_64_m4a;
    public String play_url_24_m4a;
    public int play_size_24_m4a;
    /**
     * duration, like the other int counters, stays 0 when its key is missing, which looks the same
     * as a real zero.
     */
    public int duration;
    /**
     * Nested objects are filled only when the JSON carries them; otherwise these references stay
     * null, and getSubordinated_album and getAnnouncer return null as well.
     */
    public SubordinatedAlbumBean subordinated_album;
    public AnnouncerBean announcer;
    public int play_count;
    public int download_size;
    public int source;
    /**
     * updated_at and created_at are long while the counters are int, so these two can hold values
     * beyond the int range without truncation.
     */
    public long updated_at;
    public boolean can_download;
    public long created_at;
    public boolean contain_video;
    public int download_count;
    public int favorite_count;
    /**
     * is_paid, is_free and is_trailer are separate flags read straight from the JSON; nothing here
     * keeps them consistent with each other, so callers must check the one they need.
     */
    public boolean is_paid;
    public boolean is_free;
    public boolean is_trailer;
    // 接口可能以 is_authorized 或 is_bought 返回授权状态
    @SerializedName(alternate = {"is_authorized", "is_bought"}, value = "authorized")
    public boolean authorized;
    /**
     * has_sample and sample_duration are read separately; the code does not tie a nonzero
     * sample_duration to has_sample being true.
     */
    public boolean has_sample;
    public int sample_duration;

    /**
     * Non-static inner class, so an instance made with new needs an enclosing PaidTracksBean; it
     * repeats the album id and title along with the same three cover sizes (small, middle, large)
     * that the track itself has.
     */
    public class SubordinatedAlbumBean {

        public String album_title;
        public int id;
        public String cover_url_middle;
        public String cover_url_large;
        public String cover_url_small;

        public String getAlbum_title() {
            return album_title;
        }

        public int getId() {
            return id;
        }

        public String getCover_url_middle() {
            return cover_url_middle;
        }

        public String getCover_url_large() {
            return cover_url_large;
        }

        public String getCover_url_small() {
            return cover_url_small;
        }

        public void setAlbum_title(String album_title) {
            this.album_title = album_title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCover_url_middle(String cover_url_middle) {
            this.cover_url_middle = cover_url_middle;
        }

        public void setCover_url_large(String cover_url_large) {
            this.cover_url_large = cover_url_large;
        }

        public void setCover_url_small(String cover_url_small) {
            this.cover_url_small = cover_url_small;
        }
    }

    /**
     * Non-static inner class for the announcer object, filled from nested JSON keys of the same
     * names; anchor_grade is an int and stays 0 when its key is missing.
     */
    public class AnnouncerBean {

        public int id;
        public String kind;
        public String nickname;
        public boolean is_verified;
        public String avatar_url;
        public int anchor_grade;

        public int getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * The getter name is "is" followed by the field name, so JavaBeans introspection reports
         * the property as is_verified rather than verified.
         */
        public boolean isIs_verified() {
            return is_verified;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getAnchor_grade() {
            return anchor_grade;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIs_verified(boolean is_verified) {
            this.is_verified = is_verified;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setAnchor_grade(int anchor_grade) {
            this.anchor_grade = anchor_grade;
        }
    }

    /**
     * Each getter below returns its field unchanged; because the fields are also public, code that
     * reads them directly sees the same value.
     */
    public int getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getTrack_title() {
        return track_title;
    }

    public String getTrack_tags() {
        return track_tags;
    }

    public int getOrder_num() {
        return order_num;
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

    public String getCover_url_small() {
        return cover_url_small;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getTrack_intro() {
        return track_intro;
    }

    public String getTrack_rich_intro() {
        return track_rich_intro;
    }

    public String getPlay_url_amr() {
        return play_url_amr;
    }

    public int getPlay_size_amr() {
        return play_size_amr;
    }

    public String getPlay_url_32() {
        return play_url_32;
    }

    public int getPlay_size_32() {
        return play_size_32;
    }

    public String getPlay_url_64() {
        return play_url_64;
    }

    public int getPlay_size_64() {
        return play_size_64;
    }

    public String getPlay_url_64_m4a() {
        return play_url_64_m4a;
    }

    public int getPlay_size_64_m4a() {
        return play_size_64_m4a;
    }

    public String getPlay_url_24_m4a() {
        return play_url_24_m4a;
    }

    public int getPlay_size_24_m4a() {
        return play_size_24_m4a;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the stored inner object itself, so changes made through it are visible from this
     * track.
     */
    public SubordinatedAlbumBean getSubordinated_album() {
        return subordinated_album;
    }

    public AnnouncerBean getAnnouncer() {
        return announcer;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getDownload_size() {
        return download_size;
    }

    public int getSource() {
        return source;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public boolean isCan_download() {
        return can_download;
    }

    public long getCreated_at() {
        return created_at;
    }

    public boolean isContain_video() {
        return contain_video;
    }

    public int getDownload_count() {
        return download_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public boolean isIs_trailer() {
        return is_trailer;
    }

    /**
     * Returns the value read from whichever of authorized, is_authorized or is_bought appeared; if
     * more than one is present, Gson keeps the one processed last, and if none is present the
     * result is false. Serializing the bean writes the key authorized.
     */
    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isHas_sample() {
        return has_sample;
    }

    public int getSample_duration() {
        return sample_duration;
    }

    /**
     * Setters assign without validation; a negative id or count, or a null string, is stored as
     * given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setTrack_title(String track_title) {
        this.track_title = track_title;
    }

    public void setTrack_tags(String track_tags) {
        this.track_tags = track_tags;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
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

    public void setCover_url_small(String cover_url_small) {
        this.cover_url_small = cover_url_small;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setTrack_intro(String track_intro) {
        this.track_intro = track_intro;
    }

    public void setTrack_rich_intro(String track_rich_intro) {
        this.track_rich_intro = track_rich_intro;
    }

    public void setPlay_url_amr(String play_url_amr) {
        this.play_url_amr = play_url_amr;
    }

    public void setPlay_size_amr(int play_size_amr) {
        this.play_size_amr = play_size_amr;
    }

    public void setPlay_url_32(String play_url_32) {
        this.play_url_32 = play_url_32;
    }

    public void setPlay_size_32(int play_size_32) {
        this.play_size_32 = play_size_32;
    }

    public void setPlay_url_64(String play_url_64) {
        this.play_url_64 = play_url_64;
    }

    public void setPlay_size_64(int play_size_64) {
        this.play_size_64 = play_size_64;
    }

    public void setPlay_url_64_m4a(String play_url_64_m4a) {
        this.play_url_64_m4a = play_url_64_m4a;
    }

    public void setPlay_size_64_m4a(int play_size_64_m4a) {
        this.play_size_64_m4a = play_size_64_m4a;
    }

    public void setPlay_url_24_m4a(String play_url_24_m4a) {
        this.play_url_24_m4a = play_url_24_m4a;
    }

    public void setPlay_size_24_m4a(int play_size_24_m4a) {
        this.play_size_24_m4a = play_size_24_m4a;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Stores the caller's reference, not a copy; the object passed in may belong to a different
     * enclosing PaidTracksBean than this one.
     */
    public void setSubordinated_album(SubordinatedAlbumBean subordinated_album) {
        this.subordinated_album = subordinated_album;
    }

    public void setAnnouncer(AnnouncerBean announcer) {
        this.announcer = announcer;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setDownload_size(int download_size) {
        this.download_size = download_size;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public void setCan_download(boolean can_download) {
        this.can_download = can_download;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setContain_video(boolean contain_video) {
        this.contain_video = contain_video;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public void setIs_trailer(boolean is_trailer) {
        this.is_trailer = is_trailer;
    }

    /**
     * Sets the flag that serialization writes under the key authorized, whatever key it was read
     * from.
     */
    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setHas_sample(boolean has_sample) {
        this.has_sample = has_sample;
    }

    public void setSample_duration(int sample_duration) {
        this.sample_duration = sample_duration;
    }
}
