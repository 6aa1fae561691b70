/*
 * Holds one page of paid albums under a category, with category_id and the total_page,
 * current_page and total_count counters matching those of the detail bean's JsonBean. Accessors
 * read and assign the public fields with no checks.
 */
package com.jaltalor.app.smarttv.model.bean.payalbum;

import com.jaltalor.app.smarttv.model.bean.subscribe.Album;

import java.util.List;

/**
 * 专辑分类下付费专辑列表
 *
 */

public class PayAlbumListBean {

    public int category_id;
    public int total_page;
    public int current_page;
    public int total_count;

    /**
     * Items use the shared Album type from the subscribe package; the list stays null when the key
     * is absent.
     */
    public List<Album> paid_albums;

    public int getCategory_id() {
        return category_id;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<Album> getPaid_albums() {
        return paid_albums;
    }


    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setPaid_albums(List<Album> paid_albums) {
        this.paid_albums = paid_albums;
    }
}
