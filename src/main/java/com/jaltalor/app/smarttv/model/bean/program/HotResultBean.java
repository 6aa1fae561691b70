/*
 * Wraps a reply whose result object holds an album page under the JSON key json; isEmptyResult
 * tests for usable albums in one call.
 */
package com.jaltalor.app.smarttv.model.bean.program;

import com.jaltalor.app.smarttv.model.bean.album.AlbumPage;
import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 热门精品 - 我的关注
 */
public class HotResultBean extends BaseResult implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * 判空
     *
     * @return true表示空数据.
     */
    public boolean isEmptyResult() {
        // Checks stop at the first missing level, so each later getAlbums call runs only when the
        // earlier levels exist; an empty list counts as empty, just like null.
        return result == null
                || result.albumPage == null
                || result.albumPage.getAlbums() == null
                || result.albumPage.getAlbums().isEmpty();
    }

    public class ResultBean implements Serializable {
        @SerializedName("json")
        private AlbumPage albumPage;

        public AlbumPage getAlbumPage() {
            return albumPage;
        }

        public void setAlbumPage(AlbumPage albumPage) {
            this.albumPage = albumPage;
        }
    }
}
