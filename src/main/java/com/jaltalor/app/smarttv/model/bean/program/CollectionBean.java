/*
 * Models a nested response as plain mutable objects. CollectionBean carries code, msg and result;
 * result holds a ResultBean, whose json field holds one JsonBean with paging numbers and a list of
 * AlbumsBean, and each album links to an AnnouncerBean and a LastUptrackBean. Every method only
 * reads or writes one field, so the classes share no state beyond their own fields and need no
 * call order. Every nested class is a non-static inner class, so building one directly needs an
 * enclosing instance, as in outer.new ResultBean(). Any link in the chain stays null until
 * something assigns it.
 */
package com.jaltalor.app.smarttv.model.bean.program;

import java.util.List;

/**
 * 当前类注释: 专辑列表的json解析类
 */

public class CollectionBean {

    /**
     * Public like every field here, so direct access and getCode/setCode touch the same int. It
     * stays 0 until assigned, and no code here gives 0 or any other value a meaning.
     */
    public int code;
    /**
     * Null until assigned, and getMsg returns the stored reference unchanged.
     */
    public String msg;
    /**
     * Entry point to the nested data. Reading result.json.albums without checking each step throws
     * NullPointerException when any link in the chain is unset.
     */
    public ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class, so every ResultBean keeps a hidden reference to the
     * CollectionBean it was created from. Outside code therefore cannot build one with a plain new
     * unless it has an enclosing instance.
     */
    public class ResultBean {

        /**
         * Holds a single JsonBean object, not a list. GuessLikeBean's ResultBean keeps a List
         * under the same field name, so the two result types are not interchangeable.
         */
        public JsonBean json;

        public JsonBean getJson() {
            return json;
        }

        public void setJson(JsonBean json) {
            this.json = json;
        }

        /**
         * Inner class of ResultBean, so an instance needs a ResultBean to exist first. It holds
         * one page of albums plus the numbers that describe the paging.
         */
        public class JsonBean {

            /**
             * Kept apart from the category_id that each AlbumsBean carries, and nothing here
             * checks that the two agree.
             */
            public int category_id;
            /**
             * No check relates current_page to total_page, and both default to 0. A caller
             * deciding whether to load more pages must compare them itself.
             */
            public int current_page;
            public String tag_name;
            /**
             * Not derived from albums.size(), so the stored count and the list length can differ.
             * Use the list length, not this number, when indexing into albums.
             */
            public int total_count;
            public int total_page;
            /**
             * Null until set. getAlbums hands out this same list object, so changes made through
             * the returned list show up in the bean.
             */
            public List<AlbumsBean> albums;

            public List<AlbumsBean> getAlbums() {
                return albums;
            }

            public void setAlbums(List<AlbumsBean> albums) {
                this.albums = albums;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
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
             * Inner class nested three levels deep, so each album holds an implicit reference to
             * its JsonBean. An album kept elsewhere therefore also keeps that whole page object
             * reachable.
             */
            public class AlbumsBean {

                public String album_intro;
                public String album_tags;
                public String album_title;
                /**
                 * Null until set, so code that reads announcer.nickname must guard against it.
                 */
                public AnnouncerBean announcer;
                public boolean can_download;
                public int category_id;
                public String cover_url_large;
                public String cover_url_middle;
                public String cover_url_small;
                /**
                 * Held as long, so values above 2147483647 fit here, which the int fields of this
                 * class cannot hold.
                 */
                public long created_at;
                public int favorite_count;
                /**
                 * The album id is an int here, while GuessLikeBean's JsonBean keeps its id as a
                 * long. Moving an id from that type into this one needs a narrowing cast, which
                 * silently drops the high 32 bits of any value above 2147483647.
                 */
                public int id;
                public int include_track_count;
                /**
                 * An int, not a boolean, so its getter is getIs_finished and callers compare
                 * numbers. No set of allowed values is defined here.
                 */
                public int is_finished;
                public String kind;
                /**
                 * A single LastUptrackBean rather than a list, and null until set.
                 */
                public LastUptrackBean last_uptrack;
                public String meta;
                /**
                 * Counters such as this one are ints, so a total above 2147483647 cannot be
                 * stored. Caller arithmetic that increments past that limit wraps to a negative
                 * number.
                 */
                public int play_count;
                public int share_count;
                public int subscribe_count;
                /**
                 * Defaults to false when never assigned, so an unset value reads the same as an
                 * explicit false.
                 */
                public boolean tracks_natural_ordered;
                public long updated_at;

                public String getAlbum_intro() {
                    return album_intro;
                }

                public void setAlbum_intro(String album_intro) {
                    this.album_intro = album_intro;
                }

                public String getAlbum_tags() {
                    return album_tags;
                }

                public void setAlbum_tags(String album_tags) {
                    this.album_tags = album_tags;
                }

                public String getAlbum_title() {
                    return album_title;
                }

                public void setAlbum_title(String album_title) {
                    this.album_title = album_title;
                }

                public AnnouncerBean getAnnouncer() {
                    return announcer;
                }

                public void setAnnouncer(AnnouncerBean announcer) {
                    this.announcer = announcer;
                }

                /**
                 * A boolean getter takes the is-prefix, which is why the name reads isCan_download
                 * instead of getCan_download.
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

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getInclude_track_count() {
                    return include_track_count;
                }

                public void setInclude_track_count(int include_track_count) {
                    this.include_track_count = include_track_count;
                }

                public int getIs_finished() {
                    return is_finished;
                }

                public void setIs_finished(int is_finished) {
                    this.is_finished = is_finished;
                }

                public String getKind() {
                    return kind;
                }

                public void setKind(String kind) {
                    this.kind = kind;
                }

                public LastUptrackBean getLast_uptrack() {
                    return last_uptrack;
                }

                public void setLast_uptrack(LastUptrackBean last_uptrack) {
                    this.last_uptrack = last_uptrack;
                }

                public String getMeta() {
                    return meta;
                }

                public void setMeta(String meta) {
                    this.meta = meta;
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

                public int getSubscribe_count() {
                    return subscribe_count;
                }

                public void setSubscribe_count(int subscribe_count) {
                    this.subscribe_count = subscribe_count;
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
                 * Inner class of AlbumsBean, so each announcer is tied to the album instance it
                 * was created from. No equals is defined, so two announcers compare equal only
                 * when they are the same object; to compare across albums, compare id.
                 */
                public class AnnouncerBean {

                    public int anchor_grade;
                    public String avatar_url;
                    /**
                     * Shares its name with AlbumsBean.id. Inside this class an unqualified id
                     * means the announcer's own field, because it shadows the enclosing album's
                     * field.
                     */
                    public int id;
                    public boolean is_verified;
                    public String kind;
                    public String nickname;

                    public int getAnchor_grade() {
                        return anchor_grade;
                    }

                    public void setAnchor_grade(int anchor_grade) {
                        this.anchor_grade = anchor_grade;
                    }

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

                    /**
                     * The is-prefix joined to the field name is_verified gives the doubled isIs_
                     * form.
                     */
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
                 * Inner class of AlbumsBean. Its own created_at and updated_at shadow the album's
                 * fields of the same names inside this class, so reaching the album's values from
                 * here needs AlbumsBean.this.
                 */
                public class LastUptrackBean {

                    public long created_at;
                    /**
                     * Kept as a raw int, and no method here converts or formats it.
                     */
                    public int duration;
                    public int track_id;
                    public String track_title;
                    public long updated_at;

                    public long getCreated_at() {
                        return created_at;
                    }

                    public void setCreated_at(long created_at) {
                        this.created_at = created_at;
                    }

                    public int getDuration() {
                        return duration;
                    }

                    public void setDuration(int duration) {
                        this.duration = duration;
                    }

                    public int getTrack_id() {
                        return track_id;
                    }

                    public void setTrack_id(int track_id) {
                        this.track_id = track_id;
                    }

                    public String getTrack_title() {
                        return track_title;
                    }

                    public void setTrack_title(String track_title) {
                        this.track_title = track_title;
                    }

                    public long getUpdated_at() {
                        return updated_at;
                    }

                    public void setUpdated_at(long updated_at) {
                        this.updated_at = updated_at;
                    }
                }
            }
        }
    }
}
