/*
 * Models a paged list of tracks as static nested beans. GetPositionByTrack and ResultBean only
 * group types, JsonBean holds the page counters plus the tracks list, and each TracksBean carries
 * one track with its announcer, its album, cover urls and several play urls with matching sizes.
 * Every getter and setter reads or writes one public field directly, so absent strings and objects
 * stay null and numbers stay 0 or false. getValidUrl is the only method that derives a value,
 * picking a play url by a fixed preference.
 */
package com.jaltalor.app.smarttv.model.bean.history;

import android.text.TextUtils;

import java.util.List;

/**
 *      GetPositionByTrack 播放历史(单品)数据实体。
 * */
public class GetPositionByTrack {

    /**
     * Has no fields of its own. Because it is static, ResultBean and every type nested below it
     * can be created without an outer instance, e.g. new GetPositionByTrack.ResultBean.JsonBean().
     */
    public static class ResultBean {
        /**
         * Holds one page of the track list, and its getters and setters touch only its own fields
         * and never reach into the tracks.
         */
        public static class JsonBean {
            /**
             * Both this bean and each TracksBean carry a category_id, and nothing here keeps the
             * two equal.
             */
            public int category_id;
            /**
             * current_page, total_count and total_page are stored as given, and nothing checks
             * current_page against total_page or total_count against tracks.size().
             */
            public int current_page;
            public String tag_name;
            public int total_count;
            public int total_page;
            /**
             * Null until set, and an unset list is different from an empty page, so callers must
             * check for null before iterating.
             */
            public List<TracksBean> tracks;
            public int getCategory_id() {
                return category_id;
            }
            public int getCurrent_page() {
                return current_page;
            }
            public String getTag_name() {
                return tag_name;
            }
            public int getTotal_count() {
                return total_count;
            }
            public int getTotal_page() {
                return total_page;
            }
            /**
             * Returns the stored list reference, not a copy, so changes made through it alter this
             * bean.
             */
            public List<TracksBean> getTracks() {
                return tracks;
            }
            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }
            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }
            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }
            public void setTotal_page(int total_page) {
                this.total_page = total_page;
            }
            /**
             * Stores the given list itself, and passing null clears the page contents, so later
             * iteration must guard against null.
             */
            public void setTracks(List<TracksBean> tracks) {
                this.tracks = tracks;
            }
            /**
             * One track record. Its fields are public, and each accessor only reads or writes its
             * field, so callers lose no behavior by using the fields directly.
             */
            public static class TracksBean {
                /**
                 * Null when no announcer was set, so read its nickname or avatar only after a null
                 * check.
                 */
                public AnnouncerBean announcer;
                public boolean can_download;
                public int category_id;
                public int comment_count;
                public boolean contain_video;
                /**
                 * The three cover sizes are stored independently and none falls back to another,
                 * so an empty large cover does not mean the small one is empty.
                 */
                public String cover_url_large;
                public String cover_url_middle;
                public String cover_url_small;
                /**
                 * created_at and updated_at are longs, so values past the int range fit, and no
                 * ordering between them is enforced.
                 */
                public long created_at;
                public int download_count;
                /**
                 * download_size, like the play sizes, is an int, so a size above Integer.MAX_VALUE
                 * cannot be held.
                 */
                public int download_size;
                public String download_url;
                /**
                 * duration is an int that defaults to 0, and no unit conversion happens in this
                 * bean.
                 */
                public int duration;
                public int favorite_count;
                /**
                 * id is a String here, while SubordinatedAlbumBean and AnnouncerBean use int ids,
                 * so compare track ids with equals rather than ==.
                 */
                public String id;
                public String kind;
                public int order_num;
                /**
                 * Counters such as play_count, favorite_count, comment_count and download_count
                 * are plain ints, and no lower bound is enforced on them.
                 */
                public int play_count;
                /**
                 * Each play_size_* pairs with the play_url_* of the same suffix. The sizes are
                 * ints that default to 0 when absent, so 0 cannot be told apart from a missing
                 * size.
                 */
                public int play_size_24_m4a;
                public int play_size_32;
                public int play_size_64;
                public int play_size_64_m4a;
                public int play_size_amr;
                /**
                 * Five play urls exist, but getValidUrl considers only four of them, and
                 * play_url_amr is never chosen there.
                 */
                public String play_url_24_m4a;
                public String play_url_32;
                public String play_url_64;
                public String play_url_64_m4a;
                public String play_url_amr;
                public int source;
                /**
                 * Null until set, and its three cover urls are separate from the track's, so the
                 * two sets can differ.
                 */
                public SubordinatedAlbumBean subordinated_album;
                public String track_intro;
                /**
                 * Tags are kept as one String as received, and nothing here splits them into a
                 * list.
                 */
                public String track_tags;
                public String track_title;
                public long updated_at;
                /**
                 * Stored as an int that defaults to 0, and no code here interprets its values.
                 */
                public int vip_first_status;

                public AnnouncerBean getAnnouncer() {
                    return announcer;
                }

                public int getCategory_id() {
                    return category_id;
                }

                public int getComment_count() {
                    return comment_count;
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

                public long getCreated_at() {
                    return created_at;
                }

                public int getDownload_count() {
                    return download_count;
                }

                public int getDownload_size() {
                    return download_size;
                }

                public String getDownload_url() {
                    return download_url;
                }

                public int getDuration() {
                    return duration;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                /**
                 * Returns the String id unchanged, so a numeric id from SubordinatedAlbumBean
                 * needs String.valueOf before comparing.
                 */
                public String getId() {
                    return id;
                }

                public String getKind() {
                    return kind;
                }

                public int getOrder_num() {
                    return order_num;
                }

                public int getPlay_count() {
                    return play_count;
                }

                public int getPlay_size_24_m4a() {
                    return play_size_24_m4a;
                }

                public int getPlay_size_32() {
                    return play_size_32;
                }

                public int getPlay_size_64() {
                    return play_size_64;
                }

                public int getPlay_size_64_m4a() {
                    return play_size_64_m4a;
                }

                public int getPlay_size_amr() {
                    return play_size_amr;
                }

                public String getPlay_url_24_m4a() {
                    return play_url_24_m4a;
                }

                public String getPlay_url_32() {
                    return play_url_32;
                }

                public String getPlay_url_64() {
                    return play_url_64;
                }

                public String getPlay_url_64_m4a() {
                    return play_url_64_m4a;
                }

                public String getPlay_url_amr() {
                    return play_url_amr;
                }

                public int getSource() {
                    return source;
                }

                /**
                 * Returns the nested album bean or null, so a chain like
                 * getSubordinated_album().getAlbum_title() needs a null check first.
                 */
                public SubordinatedAlbumBean getSubordinated_album() {
                    return subordinated_album;
                }

                public String getTrack_intro() {
                    return track_intro;
                }

                public String getTrack_tags() {
                    return track_tags;
                }

                public String getTrack_title() {
                    return track_title;
                }

                public long getUpdated_at() {
                    return updated_at;
                }

                public int getVip_first_status() {
                    return vip_first_status;
                }

                /**
                 * Boolean getters add the is-prefix to the field name, which produces
                 * isCan_download and isContain_video.
                 */
                public boolean isCan_download() {
                    return can_download;
                }

                public boolean isContain_video() {
                    return contain_video;
                }

                public void setAnnouncer(AnnouncerBean announcer) {
                    this.announcer = announcer;
                }

                public void setCan_download(boolean can_download) {
                    this.can_download = can_download;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setComment_count(int comment_count) {
                    this.comment_count = comment_count;
                }

                public void setContain_video(boolean contain_video) {
                    this.contain_video = contain_video;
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

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

                public void setDownload_count(int download_count) {
                    this.download_count = download_count;
                }

                public void setDownload_size(int download_size) {
                    this.download_size = download_size;
                }

                public void setDownload_url(String download_url) {
                    this.download_url = download_url;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                /**
                 * Accepts null or any text, and no numeric format is checked.
                 */
                public void setId(String id) {
                    this.id = id;
                }

                public void setKind(String kind) {
                    this.kind = kind;
                }

                public void setOrder_num(int order_num) {
                    this.order_num = order_num;
                }

                public void setPlay_count(int play_count) {
                    this.play_count = play_count;
                }

                public void setPlay_size_24_m4a(int play_size_24_m4a) {
                    this.play_size_24_m4a = play_size_24_m4a;
                }

                public void setPlay_size_32(int play_size_32) {
                    this.play_size_32 = play_size_32;
                }

                public void setPlay_size_64(int play_size_64) {
                    this.play_size_64 = play_size_64;
                }

                public void setPlay_size_64_m4a(int play_size_64_m4a) {
                    this.play_size_64_m4a = play_size_64_m4a;
                }

                public void setPlay_size_amr(int play_size_amr) {
                    this.play_size_amr = play_size_amr;
                }

                public void setPlay_url_24_m4a(String play_url_24_m4a) {
                    this.play_url_24_m4a = play_url_24_m4a;
                }

                public void setPlay_url_32(String play_url_32) {
                    this.play_url_32 = play_url_32;
                }

                public void setPlay_url_64(String play_url_64) {
                    this.play_url_64 = play_url_64;
                }

                public void setPlay_url_64_m4a(String play_url_64_m4a) {
                    this.play_url_64_m4a = play_url_64_m4a;
                }

                public void setPlay_url_amr(String play_url_amr) {
                    this.play_url_amr = play_url_amr;
                }

                public void setSource(int source) {
                    this.source = source;
                }

                /**
                 * Stores the reference as given, so later edits to that album bean show through
                 * this track.
                 */
                public void setSubordinated_album(SubordinatedAlbumBean subordinated_album) {
                    this.subordinated_album = subordinated_album;
                }

                public void setTrack_intro(String track_intro) {
                    this.track_intro = track_intro;
                }

                public void setTrack_tags(String track_tags) {
                    this.track_tags = track_tags;
                }

                public void setTrack_title(String track_title) {
                    this.track_title = track_title;
                }

                public void setUpdated_at(long updated_at) {
                    this.updated_at = updated_at;
                }

                public void setVip_first_status(int vip_first_status) {
                    this.vip_first_status = vip_first_status;
                }

                //按 32、64、24_m4a、64_m4a 的顺序取第一个非空播放地址
                public String getValidUrl(){
                    // TextUtils.isEmpty counts both null and a zero-length string as empty, so
                    // each test skips missing urls, but a blank string like " " has length 1 and
                    // is returned. For example, play_url_32 null, play_url_64 "" and
                    // play_url_24_m4a "a.m4a" give "a.m4a". When all four are empty the result is
                    // "", never null, so callers should test with isEmpty rather than a null
                    // check.
                    String url = !TextUtils.isEmpty(play_url_32) ? play_url_32 : (!TextUtils.isEmpty(play_url_64) ? play_url_64 : (!TextUtils.isEmpty(play_url_24_m4a) ?
                            play_url_24_m4a : (!TextUtils.isEmpty(play_url_64_m4a) ?  play_url_64_m4a : "")));
                    return url;
                }
                /**
                 * The album a track belongs to, where id is an int and album_title stays null when
                 * not set.
                 */
                public static class SubordinatedAlbumBean {
                    public String album_title;
                    public String cover_url_large;
                    public String cover_url_middle;
                    public String cover_url_small;
                    /**
                     * Defaults to 0 when absent, so 0 cannot be told apart from a missing id.
                     */
                    public int id;

                    public String getAlbum_title() {
                        return album_title;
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

                    public int getId() {
                        return id;
                    }

                    public void setAlbum_title(String album_title) {
                        this.album_title = album_title;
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

                    public void setId(int id) {
                        this.id = id;
                    }
                }
                /**
                 * Nested announcer record, where is_verified defaults to false when never set and
                 * kind is free text.
                 */
                public static class AnnouncerBean {
                    /**
                     * avatar_url and nickname stay null when absent, so callers must supply their
                     * own fallback.
                     */
                    public String avatar_url;
                    public int id;
                    public boolean is_verified;
                    public String kind;
                    public String nickname;

                    public String getAvatar_url() {
                        return avatar_url;
                    }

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
                     * Named isIs_verified because the is-prefix is added to a field name that
                     * already starts with is.
                     */
                    public boolean isIs_verified() {
                        return is_verified;
                    }

                    public void setAvatar_url(String avatar_url) {
                        this.avatar_url = avatar_url;
                    }

                    /**
                     * Takes an int, while TracksBean.setId takes a String, so ids from the two
                     * beans are not directly comparable.
                     */
                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setIs_verified(boolean is_verified) {
                        this.is_verified = is_verified;
                    }

                    public void setKind(String kind) {
                        this.kind = kind;
                    }

                    public void setNickname(String nickname) {
                        this.nickname = nickname;
                    }
                }
            }
        }
    }
}
