/*
 * Holds an album's detail as nested Serializable beans: an album with paging counts and a list of
 * tracks, each track with an announcer, a nested album summary and several play URLs.
 * AlbumDetailBean and ResultBean declare no fields and only nest the types, so the data sits in
 * JsonBean and below. Every nested class is an inner, non-static class, so an instance can only be
 * made from an instance of the class around it, and serializing one also writes its chain of
 * enclosing instances. TracksBean.getValidUrl is the only method with logic; the rest are plain
 * accessors over public fields.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Carries no state of its own; it is the outermost type and the enclosing instance that ResultBean
 * objects need.
 */
public class AlbumDetailBean implements Serializable {

    /**
     * Also field-free; a JsonBean must be created as resultBean.new JsonBean(), and serializing
     * that JsonBean includes this object.
     */
    public class ResultBean implements Serializable {
        /**
         * Album-level data plus one page of tracks; current_page, total_page and total_count are
         * stored as given, and nothing here checks that they agree or that tracks fits the page.
         */
        public class JsonBean implements Serializable {

            /**
             * Numeric and boolean fields read 0 or false until set, and String fields and tracks
             * read null.
             */
            public int album_id;
            public String album_intro;
            public String album_title;
            /**
             * can_download is kept at album level and separately on each track; nothing here
             * derives one from the other.
             */
            public boolean can_download;
            public int category_id;
            public String code;
            /**
             * Three cover URL sizes, each independently nullable; no getter falls back from one
             * size to another, unlike getValidUrl for play URLs.
             */
            public String cover_url_large;
            public String cover_url_middle;
            public String cover_url_small;
            /**
             * Page fields hold the numbers as supplied, so a total_page of 0 with a non-empty
             * tracks list is accepted.
             */
            public int current_page;
            /**
             * originSupplierId is a String here and in TracksBean, unlike the int ids around it.
             */
            public String originSupplierId;
            public int total_count;
            public int total_page;
            /**
             * Holds whatever list was set; it may be null, empty or of any length.
             */
            public List<TracksBean> tracks;

            /**
             * The accessors below read and write the public fields directly with no checks, so
             * getters and direct field reads always agree and any value, null or negative
             * included, is accepted.
             */
            public int getAlbum_id() {
                return album_id;
            }

            public void setAlbum_id(int album_id) {
                this.album_id = album_id;
            }

            /**
             * Strings come back exactly as set, null included, so callers must check before use.
             */
            public String getAlbum_intro() {
                return album_intro;
            }

            public void setAlbum_intro(String album_intro) {
                this.album_intro = album_intro;
            }

            public String getAlbum_title() {
                return album_title;
            }

            public void setAlbum_title(String album_title) {
                this.album_title = album_title;
            }

            /**
             * Boolean properties use the is prefix, so bean tools see this one as can_download
             * through isCan_download rather than a get method.
             */
            public boolean isCan_download() {
                return can_download;
            }

            public void setCan_download(boolean can_download) {
                this.can_download = can_download;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCover_url_large() {
                return cover_url_large;
            }

            public void setCover_url_large(String cover_url_large) {
                this.cover_url_large = cover_url_large;
            }

            public String getCover_url_middle() {
                return cover_url_middle;
            }

            public void setCover_url_middle(String cover_url_middle) {
                this.cover_url_middle = cover_url_middle;
            }

            public String getCover_url_small() {
                return cover_url_small;
            }

            public void setCover_url_small(String cover_url_small) {
                this.cover_url_small = cover_url_small;
            }

            public int getCurrent_page() {
                return current_page;
            }

            /**
             * Any int is accepted, including values above total_page.
             */
            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public String getOriginSupplierId() {
                return originSupplierId;
            }

            public void setOriginSupplierId(String originSupplierId) {
                this.originSupplierId = originSupplierId;
            }

            public int getTotal_count() {
                return total_count;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }

            public int getTotal_page() {
                return total_page;
            }

            public void setTotal_page(int total_page) {
                this.total_page = total_page;
            }

            /**
             * Returns the stored list itself, not a copy, so changes a caller makes to it show up
             * in this bean.
             */
            public List<TracksBean> getTracks() {
                return tracks;
            }

            /**
             * Keeps the caller's list reference; later edits to that list change this bean too.
             */
            public void setTracks(List<TracksBean> tracks) {
                this.tracks = tracks;
            }

            /**
             * One track; being inner to JsonBean it is built as jsonBean.new TracksBean(), and
             * each one serialized carries its JsonBean, and so that bean's whole tracks list,
             * along with it.
             */
            public class TracksBean implements Serializable {

                /**
                 * announcer and subordinated_album are further inner beans and stay null until
                 * set.
                 */
                public AnnouncerBean announcer;
                public boolean can_download;
                public int category_id;
                public String code;
                public int comment_count;
                public boolean contain_video;
                public String cover_url_large;
                public String cover_url_middle;
                public String cover_url_small;
                /**
                 * created_at and updated_at are the only long fields in this class; every count,
                 * size and duration is an int.
                 */
                public long created_at;
                public int download_count;
                public int download_size;
                public String download_url;
                /**
                 * duration is an int with no unit enforced in this class.
                 */
                public int duration;
                public int favorite_count;
                public int id;
                /**
                 * kind is a free String; nothing here limits its values.
                 */
                public String kind;
                public int order_num;
                public String originSupplierId;
                public int play_count;
                /**
                 * Each play_url_* String has a play_size_* int with the same suffix; nothing ties
                 * a size to its URL beyond the name.
                 */
                public int play_size_24_m4a;
                public int play_size_32;
                public int play_size_64;
                public int play_size_64_m4a;
                public int play_size_amr;
                public String play_url_24_m4a;
                public String play_url_32;
                public String play_url_64;
                public String play_url_64_m4a;
                public String play_url_amr;
                /**
                 * source and vip_first_status are plain ints with no constants or checks in this
                 * file.
                 */
                public int source;
                public SubordinatedAlbumBean subordinated_album;
                public String track_intro;
                public String track_tags;
                public String track_title;
                public long updated_at;
                public int vip_first_status;
                /**
                 * Picks the first non-empty URL in the order play_url_32, play_url_64,
                 * play_url_24_m4a, play_url_64_m4a, since TextUtils.isEmpty treats null and ""
                 * alike. With play_url_32 null and play_url_64 set, it returns play_url_64; with
                 * all four empty it returns "", never null. play_url_amr is not checked.
                 */
                public String getValidUrl() {
                    String url = "";
                    if (!TextUtils.isEmpty(play_url_32)) {
                        url = play_url_32;
                    } else if (!TextUtils.isEmpty(play_url_64)) {
                        url = play_url_64;
                    } else if (!TextUtils.isEmpty(play_url_24_m4a)) {
                        url = play_url_24_m4a;
                    } else if (!TextUtils.isEmpty(play_url_64_m4a)) {
                        url = play_url_64_m4a;
                    }
                    return url;
                }

                /**
                 * From here the accessors again mirror the fields one for one; none of them
                 * copies, trims or validates what it is given.
                 */
                public AnnouncerBean getAnnouncer() {
                    return announcer;
                }

                /**
                 * Stores the reference as given; passing null clears the announcer.
                 */
                public void setAnnouncer(AnnouncerBean announcer) {
                    this.announcer = announcer;
                }

                public boolean isCan_download() {
                    return can_download;
                }

                public void setCan_download(boolean can_download) {
                    this.can_download = can_download;
                }

                public int getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public int getComment_count() {
                    return comment_count;
                }

                public void setComment_count(int comment_count) {
                    this.comment_count = comment_count;
                }

                public boolean isContain_video() {
                    return contain_video;
                }

                public void setContain_video(boolean contain_video) {
                    this.contain_video = contain_video;
                }

                public String getCover_url_large() {
                    return cover_url_large;
                }

                public void setCover_url_large(String cover_url_large) {
                    this.cover_url_large = cover_url_large;
                }

                public String getCover_url_middle() {
                    return cover_url_middle;
                }

                public void setCover_url_middle(String cover_url_middle) {
                    this.cover_url_middle = cover_url_middle;
                }

                /**
                 * Returns null if never set; unlike getValidUrl there is no fallback to the larger
                 * covers.
                 */
                public String getCover_url_small() {
                    return cover_url_small;
                }

                public void setCover_url_small(String cover_url_small) {
                    this.cover_url_small = cover_url_small;
                }

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

                public int getDownload_count() {
                    return download_count;
                }

                public void setDownload_count(int download_count) {
                    this.download_count = download_count;
                }

                public int getDownload_size() {
                    return download_size;
                }

                public void setDownload_size(int download_size) {
                    this.download_size = download_size;
                }

                public String getDownload_url() {
                    return download_url;
                }

                public void setDownload_url(String download_url) {
                    this.download_url = download_url;
                }

                public int getDuration() {
                    return duration;
                }

                /**
                 * Any int is stored, zero and negative included.
                 */
                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                /**
                 * The track's own int id; AnnouncerBean and SubordinatedAlbumBean each have a
                 * separate int id field.
                 */
                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getKind() {
                    return kind;
                }

                public void setKind(String kind) {
                    this.kind = kind;
                }

                public int getOrder_num() {
                    return order_num;
                }

                public void setOrder_num(int order_num) {
                    this.order_num = order_num;
                }

                public String getOriginSupplierId() {
                    return originSupplierId;
                }

                public void setOriginSupplierId(String originSupplierId) {
                    this.originSupplierId = originSupplierId;
                }

                public int getPlay_count() {
                    return play_count;
                }

                public void setPlay_count(int play_count) {
                    this.play_count = play_count;
                }

                /**
                 * The play_size_* accessors return 0 for any size never set.
                 */
                public int getPlay_size_24_m4a() {
                    return play_size_24_m4a;
                }

                public void setPlay_size_24_m4a(int play_size_24_m4a) {
                    this.play_size_24_m4a = play_size_24_m4a;
                }

                public int getPlay_size_32() {
                    return play_size_32;
                }

                public void setPlay_size_32(int play_size_32) {
                    this.play_size_32 = play_size_32;
                }

                public int getPlay_size_64() {
                    return play_size_64;
                }

                public void setPlay_size_64(int play_size_64) {
                    this.play_size_64 = play_size_64;
                }

                public int getPlay_size_64_m4a() {
                    return play_size_64_m4a;
                }

                public void setPlay_size_64_m4a(int play_size_64_m4a) {
                    this.play_size_64_m4a = play_size_64_m4a;
                }

                public int getPlay_size_amr() {
                    return play_size_amr;
                }

                public void setPlay_size_amr(int play_size_amr) {
                    this.play_size_amr = play_size_amr;
                }

                /**
                 * Setting any of the four URLs read by getValidUrl changes what it returns: a
                 * non-empty play_url_32 wins over the others.
                 */
                public String getPlay_url_24_m4a() {
                    return play_url_24_m4a;
                }

                public void setPlay_url_24_m4a(String play_url_24_m4a) {
                    this.play_url_24_m4a = play_url_24_m4a;
                }

                public String getPlay_url_32() {
                    return play_url_32;
                }

                public void setPlay_url_32(String play_url_32) {
                    this.play_url_32 = play_url_32;
                }

                public String getPlay_url_64() {
                    return play_url_64;
                }

                public void setPlay_url_64(String play_url_64) {
                    this.play_url_64 = play_url_64;
                }

                public String getPlay_url_64_m4a() {
                    return play_url_64_m4a;
                }

                public void setPlay_url_64_m4a(String play_url_64_m4a) {
                    this.play_url_64_m4a = play_url_64_m4a;
                }

                /**
                 * play_url_amr is stored and returned here, but getValidUrl ignores it, so a track
                 * with only this URL yields "".
                 */
                public String getPlay_url_amr() {
                    return play_url_amr;
                }

                public void setPlay_url_amr(String play_url_amr) {
                    this.play_url_amr = play_url_amr;
                }

                public int getSource() {
                    return source;
                }

                public void setSource(int source) {
                    this.source = source;
                }

                /**
                 * Returns the nested bean itself, so edits through it change this track.
                 */
                public SubordinatedAlbumBean getSubordinated_album() {
                    return subordinated_album;
                }

                public void setSubordinated_album(SubordinatedAlbumBean subordinated_album) {
                    this.subordinated_album = subordinated_album;
                }

                public String getTrack_intro() {
                    return track_intro;
                }

                public void setTrack_intro(String track_intro) {
                    this.track_intro = track_intro;
                }

                public String getTrack_tags() {
                    return track_tags;
                }

                public void setTrack_tags(String track_tags) {
                    this.track_tags = track_tags;
                }

                public String getTrack_title() {
                    return track_title;
                }

                /**
                 * A null title is stored as is; no default is substituted.
                 */
                public void setTrack_title(String track_title) {
                    this.track_title = track_title;
                }

                public long getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(long updated_at) {
                    this.updated_at = updated_at;
                }

                public int getVip_first_status() {
                    return vip_first_status;
                }

                public void setVip_first_status(int vip_first_status) {
                    this.vip_first_status = vip_first_status;
                }

                /**
                 * Inner to TracksBean, so it is built as tracksBean.new AnnouncerBean(), and
                 * serializing it writes the enclosing track, its JsonBean and on out to
                 * AlbumDetailBean.
                 */
                public class AnnouncerBean  implements Serializable{

                    public String avatar_url;
                    public int id;
                    public boolean is_verified;
                    public String kind;
                    public String nickname;

                    public String getAvatar_url() {
                        return avatar_url;
                    }

                    public void setAvatar_url(String avatar_url) {
                        this.avatar_url = avatar_url;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public boolean isIs_verified() {
                        return is_verified;
                    }

                    public void setIs_verified(boolean is_verified) {
                        this.is_verified = is_verified;
                    }

                    public String getKind() {
                        return kind;
                    }

                    public void setKind(String kind) {
                        this.kind = kind;
                    }

                    public String getNickname() {
                        return nickname;
                    }

                    public void setNickname(String nickname) {
                        this.nickname = nickname;
                    }
                }

                /**
                 * Same pattern as AnnouncerBean: an inner class of TracksBean with only plain
                 * fields and accessors, built as tracksBean.new SubordinatedAlbumBean().
                 */
                public class SubordinatedAlbumBean implements Serializable{

                    public String album_title;
                    public String cover_url_large;
                    public String cover_url_middle;
                    public String cover_url_small;
                    /**
                     * Its int id sits alongside a String album_title and three cover URLs named by
                     * the same sizes used on JsonBean and TracksBean.
                     */
                    public int id;

                    public String getAlbum_title() {
                        return album_title;
                    }

                    public void setAlbum_title(String album_title) {
                        this.album_title = album_title;
                    }

                    public String getCover_url_large() {
                        return cover_url_large;
                    }

                    public void setCover_url_large(String cover_url_large) {
                        this.cover_url_large = cover_url_large;
                    }

                    public String getCover_url_middle() {
                        return cover_url_middle;
                    }

                    public void setCover_url_middle(String cover_url_middle) {
                        this.cover_url_middle = cover_url_middle;
                    }

                    public String getCover_url_small() {
                        return cover_url_small;
                    }

                    public void setCover_url_small(String cover_url_small) {
                        this.cover_url_small = cover_url_small;
                    }

                    /**
                     * 0 until set, as for every int field here.
                     */
                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }
                }
            }
        }
    }

}
