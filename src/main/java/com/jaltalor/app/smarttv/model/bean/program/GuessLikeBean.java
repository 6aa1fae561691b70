/*
 * Models a recommendation response in which each item is an album. GuessLikeBean extends
 * BaseResult and adds result, whose ResultBean holds a List of JsonBean, and each of those carries
 * a LastUptrackBean and an AnnouncerBean. Every member is a plain field with a matching getter and
 * setter, so there is no logic, shared state or call order to keep. Unlike CollectionBean, every
 * nested class here is static, so any of them can be created with a plain new and holds no
 * reference to an outer object. Each album has more fields than CollectionBean's album type,
 * including pricing and speaker text, and uses a long id.
 */
package com.jaltalor.app.smarttv.model.bean.program;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 * 当前类注释: 猜你喜欢的json解析
 */

public class GuessLikeBean extends BaseResult {

    /**
     * Null until assigned. result.json.get(0) throws NullPointerException if result or json is
     * unset, and IndexOutOfBoundsException if the list is empty.
     */
    public ResultBean result;


    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }


    /**
     * Static nested class, so it can be built on its own with new GuessLikeBean.ResultBean() and
     * keeps no hidden link to a GuessLikeBean.
     */
    public static class ResultBean {

        /**
         * The list of albums sits here directly, with no paging numbers around it as in
         * CollectionBean's JsonBean. getJson returns this same list, not a copy, so edits through
         * it change the bean.
         */
        public List<JsonBean> json;

        public List<JsonBean> getJson() {
            return json;
        }

        public void setJson(List<JsonBean> json) {
            this.json = json;
        }


        /**
         * Each element of ResultBean.json is one of these. Although it shares a name with
         * CollectionBean's page wrapper, this type is a single album, not a page.
         */
        public static class JsonBean {

            public String cover_url_small;
            public boolean can_download;
            public int include_track_count;
            public int play_count;
            public int share_count;
            public String album_intro;
            /**
             * Kept as a long, while CollectionBean's album id is an int. Copying an id across
             * needs a cast, which drops the high 32 bits of any value above 2147483647.
             */
            public long id;
            public String album_rich_intro;
            public String album_tags;
            /**
             * An int count kept apart from free_track_ids, and no code here checks that the count
             * matches that string.
             */
            public int free_track_count;
            /**
             * A plain int, and no constant or check here limits its values.
             */
            public int composed_price_type;
            public boolean has_sample;
            /**
             * A String, not a number, so arithmetic needs parsing first. Double.parseDouble on
             * empty or non-numeric text throws NumberFormatException, and on null throws
             * NullPointerException.
             */
            public String expected_revenue;
            public String cover_url_large;
            /**
             * One String rather than a list, and this class neither splits nor parses it.
             */
            public String free_track_ids;
            /**
             * Independent of is_vipfree below. Nothing here stops both from being true, and each
             * defaults to false when never set.
             */
            public boolean is_paid;
            public String detail_banner_url;
            public int subscribe_count;
            public String album_title;
            public int favorite_count;
            public boolean is_vipfree;
            public String kind;
            public long created_at;
            public String cover_url_middle;
            /**
             * Null until set. It is this file's own LastUptrackBean type, not CollectionBean's.
             */
            public LastUptrackBean last_uptrack;
            public String speaker_title;
            /**
             * An int rather than a boolean, the same as in CollectionBean's album type.
             */
            public int is_finished;
            public int category_id;
            public String sale_intro;
            /**
             * Null until set, so reading announcer.nickname needs a null check first.
             */
            public AnnouncerBean announcer;
            public String speaker_content;
            public String buy_notes;
            public String meta;
            /**
             * Separate from include_track_count, and the class neither compares the two nor
             * derives one from the other.
             */
            public int estimated_track_count;
            public String speaker_intro;
            /**
             * Defaults to false when never assigned, so an unset value cannot be told apart from
             * an explicit false.
             */
            public boolean tracks_natural_ordered;
            public long updated_at;

            public String getCover_url_small() {
                return cover_url_small;
            }

            public void setCover_url_small(String cover_url_small) {
                this.cover_url_small = cover_url_small;
            }

            public boolean isCan_download() {
                return can_download;
            }

            public void setCan_download(boolean can_download) {
                this.can_download = can_download;
            }

            public int getInclude_track_count() {
                return include_track_count;
            }

            public void setInclude_track_count(int include_track_count) {
                this.include_track_count = include_track_count;
            }

            public int getPlay_count() {
                return play_count;
            }

            public void setPlay_count(int play_count) {
                this.play_count = play_count;
            }

            public int getShare_count() {
                return share_count;
            }

            public void setShare_count(int share_count) {
                this.share_count = share_count;
            }

            public String getAlbum_intro() {
                return album_intro;
            }

            public void setAlbum_intro(String album_intro) {
                this.album_intro = album_intro;
            }

            /**
             * Returns a long, so callers that store album ids in int variables must widen those
             * variables or narrow this value.
             */
            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getAlbum_rich_intro() {
                return album_rich_intro;
            }

            public void setAlbum_rich_intro(String album_rich_intro) {
                this.album_rich_intro = album_rich_intro;
            }

            public String getAlbum_tags() {
                return album_tags;
            }

            public void setAlbum_tags(String album_tags) {
                this.album_tags = album_tags;
            }

            public int getFree_track_count() {
                return free_track_count;
            }

            public void setFree_track_count(int free_track_count) {
                this.free_track_count = free_track_count;
            }

            public int getComposed_price_type() {
                return composed_price_type;
            }

            public void setComposed_price_type(int composed_price_type) {
                this.composed_price_type = composed_price_type;
            }

            public boolean isHas_sample() {
                return has_sample;
            }

            public void setHas_sample(boolean has_sample) {
                this.has_sample = has_sample;
            }

            public String getExpected_revenue() {
                return expected_revenue;
            }

            public void setExpected_revenue(String expected_revenue) {
                this.expected_revenue = expected_revenue;
            }

            public String getCover_url_large() {
                return cover_url_large;
            }

            public void setCover_url_large(String cover_url_large) {
                this.cover_url_large = cover_url_large;
            }

            public String getFree_track_ids() {
                return free_track_ids;
            }

            public void setFree_track_ids(String free_track_ids) {
                this.free_track_ids = free_track_ids;
            }

            public boolean isIs_paid() {
                return is_paid;
            }

            public void setIs_paid(boolean is_paid) {
                this.is_paid = is_paid;
            }

            public String getDetail_banner_url() {
                return detail_banner_url;
            }

            public void setDetail_banner_url(String detail_banner_url) {
                this.detail_banner_url = detail_banner_url;
            }

            public int getSubscribe_count() {
                return subscribe_count;
            }

            public void setSubscribe_count(int subscribe_count) {
                this.subscribe_count = subscribe_count;
            }

            public String getAlbum_title() {
                return album_title;
            }

            public void setAlbum_title(String album_title) {
                this.album_title = album_title;
            }

            public int getFavorite_count() {
                return favorite_count;
            }

            public void setFavorite_count(int favorite_count) {
                this.favorite_count = favorite_count;
            }

            public boolean isIs_vipfree() {
                return is_vipfree;
            }

            public void setIs_vipfree(boolean is_vipfree) {
                this.is_vipfree = is_vipfree;
            }

            public String getKind() {
                return kind;
            }

            public void setKind(String kind) {
                this.kind = kind;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public String getCover_url_middle() {
                return cover_url_middle;
            }

            public void setCover_url_middle(String cover_url_middle) {
                this.cover_url_middle = cover_url_middle;
            }

            public LastUptrackBean getLast_uptrack() {
                return last_uptrack;
            }

            public void setLast_uptrack(LastUptrackBean last_uptrack) {
                this.last_uptrack = last_uptrack;
            }

            public String getSpeaker_title() {
                return speaker_title;
            }

            public void setSpeaker_title(String speaker_title) {
                this.speaker_title = speaker_title;
            }

            public int getIs_finished() {
                return is_finished;
            }

            public void setIs_finished(int is_finished) {
                this.is_finished = is_finished;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getSale_intro() {
                return sale_intro;
            }

            public void setSale_intro(String sale_intro) {
                this.sale_intro = sale_intro;
            }

            public AnnouncerBean getAnnouncer() {
                return announcer;
            }

            public void setAnnouncer(AnnouncerBean announcer) {
                this.announcer = announcer;
            }

            public String getSpeaker_content() {
                return speaker_content;
            }

            public void setSpeaker_content(String speaker_content) {
                this.speaker_content = speaker_content;
            }

            public String getBuy_notes() {
                return buy_notes;
            }

            public void setBuy_notes(String buy_notes) {
                this.buy_notes = buy_notes;
            }

            public String getMeta() {
                return meta;
            }

            public void setMeta(String meta) {
                this.meta = meta;
            }

            public int getEstimated_track_count() {
                return estimated_track_count;
            }

            public void setEstimated_track_count(int estimated_track_count) {
                this.estimated_track_count = estimated_track_count;
            }

            public String getSpeaker_intro() {
                return speaker_intro;
            }

            public void setSpeaker_intro(String speaker_intro) {
                this.speaker_intro = speaker_intro;
            }

            public boolean isTracks_natural_ordered() {
                return tracks_natural_ordered;
            }

            public void setTracks_natural_ordered(boolean tracks_natural_ordered) {
                this.tracks_natural_ordered = tracks_natural_ordered;
            }

            public long getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(long updated_at) {
                this.updated_at = updated_at;
            }


            /**
             * Static nested class, so a LastUptrackBean can exist without any album. It has the
             * same five fields as CollectionBean's LastUptrackBean but is a distinct type, so
             * moving values between the two means copying field by field.
             */
            public static class LastUptrackBean {

                public String track_title;
                /**
                 * Stays an int even though the album id in this file is a long.
                 */
                public int track_id;
                public int duration;
                public long updated_at;
                public long created_at;

                public String getTrack_title() {
                    return track_title;
                }

                public void setTrack_title(String track_title) {
                    this.track_title = track_title;
                }

                public int getTrack_id() {
                    return track_id;
                }

                public void setTrack_id(int track_id) {
                    this.track_id = track_id;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public long getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(long updated_at) {
                    this.updated_at = updated_at;
                }

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }
            }

            /**
             * Static nested class with the same six fields as CollectionBean's AnnouncerBean, but
             * it is a distinct type. It defines no equals, so two instances compare equal only
             * when they are the same object.
             */
            public static class AnnouncerBean {

                public boolean is_verified;
                public String avatar_url;
                public String nickname;
                /**
                 * An int, unlike the long album id in the enclosing JsonBean.
                 */
                public int id;
                public int anchor_grade;
                public String kind;

                /**
                 * The is-prefix joined to the field name is_verified gives the doubled isIs_ form,
                 * as in CollectionBean.
                 */
                public boolean isIs_verified() {
                    return is_verified;
                }

                public void setIs_verified(boolean is_verified) {
                    this.is_verified = is_verified;
                }

                public String getAvatar_url() {
                    return avatar_url;
                }

                public void setAvatar_url(String avatar_url) {
                    this.avatar_url = avatar_url;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getAnchor_grade() {
                    return anchor_grade;
                }

                public void setAnchor_grade(int anchor_grade) {
                    this.anchor_grade = anchor_grade;
                }

                public String getKind() {
                    return kind;
                }

                public void setKind(String kind) {
                    this.kind = kind;
                }
            }
        }
    }
}
