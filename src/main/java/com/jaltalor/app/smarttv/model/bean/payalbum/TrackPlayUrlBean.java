/*
 * Response for paid-track play addresses. It extends BaseResult and adds a result list of
 * ResultBean entries, each giving a track_id, a play_type, a duration and four url and size pairs.
 * The pairs use mp3 and aac suffixes instead of the amr and m4a names in PaidTracksBean, so
 * matching and copying between the two goes through track_id and an explicit mapping of fields.
 */
package com.jaltalor.app.smarttv.model.bean.payalbum;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 * 付费声音播放地址
 *
 */

public class TrackPlayUrlBean extends BaseResult{

    /**
     * Null if the response has no result key; otherwise the entries keep their JSON order.
     */
    public List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested class, unlike the inner classes of PaidTracksBean, so it can be built without
     * an enclosing TrackPlayUrlBean.
     */
    public static class ResultBean {
        /**
         * An int like PaidTracksBean.id, so entries can be matched to tracks by direct comparison.
         */
        public int track_id;
        public int play_type;
        /**
         * Each url field pairs with the size field of the same suffix; an absent key leaves the
         * url null and its size 0.
         */
        public String play_url_32_mp3;
        public int play_size_32_mp3;
        public String play_url_64_mp3;
        public int play_size_64_mp3;
        public String play_url_24_aac;
        public int play_size_24_aac;
        public String play_url_64_aac;
        public int play_size_64_aac;
        /**
         * Stays 0 when absent, which looks the same as a real zero.
         */
        public int play_duration;

        public int getTrack_id() {
            return track_id;
        }

        public int getPlay_type() {
            return play_type;
        }

        public String getPlay_url_32_mp3() {
            return play_url_32_mp3;
        }

        public int getPlay_size_32_mp3() {
            return play_size_32_mp3;
        }

        public String getPlay_url_64_mp3() {
            return play_url_64_mp3;
        }

        public int getPlay_size_64_mp3() {
            return play_size_64_mp3;
        }

        public String getPlay_url_24_aac() {
            return play_url_24_aac;
        }

        public int getPlay_size_24_aac() {
            return play_size_24_aac;
        }

        public String getPlay_url_64_aac() {
            return play_url_64_aac;
        }

        public int getPlay_size_64_aac() {
            return play_size_64_aac;
        }

        public int getPlay_duration() {
            return play_duration;
        }

        public void setTrack_id(int track_id) {
            this.track_id = track_id;
        }

        public void setPlay_type(int play_type) {
            this.play_type = play_type;
        }

        public void setPlay_url_32_mp3(String play_url_32_mp3) {
            this.play_url_32_mp3 = play_url_32_mp3;
        }

        public void setPlay_size_32_mp3(int play_size_32_mp3) {
            this.play_size_32_mp3 = play_size_32_mp3;
        }

        public void setPlay_url_64_mp3(String play_url_64_mp3) {
            this.play_url_64_mp3 = play_url_64_mp3;
        }

        public void setPlay_size_64_mp3(int play_size_64_mp3) {
            this.play_size_64_mp3 = play_size_64_mp3;
        }

        public void setPlay_url_24_aac(String play_url_24_aac) {
            this.play_url_24_aac = play_url_24_aac;
        }

        public void setPlay_size_24_aac(int play_size_24_aac) {
            this.play_size_24_aac = play_size_24_aac;
        }

        public void setPlay_url_64_aac(String play_url_64_aac) {
            this.play_url_64_aac = play_url_64_aac;
        }

        public void setPlay_size_64_aac(int play_size_64_aac) {
            this.play_size_64_aac = play_size_64_aac;
        }

        public void setPlay_duration(int play_duration) {
            this.play_duration = play_duration;
        }
    }
}
