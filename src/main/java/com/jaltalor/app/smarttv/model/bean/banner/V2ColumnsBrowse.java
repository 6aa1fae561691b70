/*
 * Response bean for column browsing: result holds json, and json holds the paging counts and a
 * list of Values. Each Values entry carries an album or a track. Result and Json have only
 * getters.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

import java.util.List;

/**
 * 栏目详情 V2 接口返回JSON
 */
public class V2ColumnsBrowse extends BaseResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {
        private Json json;

        public Json getJson() {
            return json;
        }
    }

    public class Json {
        private int total_count;
        private List<Values> values;
        private int total_page;
        private int current_page;

        public int getTotal_count() {
            return total_count;
        }

        public List<Values> getValues() {
            return values;
        }

        public int getTotal_page() {
            return total_page;
        }

        public int getCurrent_page() {
            return current_page;
        }
    }
    public static class Values {
        private Album album;
        private Track track;
        public void setAlbum(Album album) {
            this.album = album;
        }
        public void setTrack(Track track) {
            this.track = track;
        }
        /**
         * Returns the album when it is set, even if a track is also set. Otherwise it returns the
         * track, or null when neither is set. Callers must check the runtime type of the returned
         * Object.
         */
        public Object getValue() {
            return album == null?track:album;
        }
    }
}
