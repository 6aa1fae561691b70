/*
 * Adds to the inherited BaseVipResult fields one data object with a list of Album entries and
 * fields named for the current page, a tag name, the total count and the total page count. The
 * getters and setters only read and write the public fields.
 */
package com.jaltalor.app.smarttv.model.bean.vip;

import com.jaltalor.app.smarttv.model.bean.subscribe.Album;

import java.util.List;

public class VipAlbumsBean extends BaseVipResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so Java code can build it only through an enclosing VipAlbumsBean;
     * its int counters default to 0 and albums to null until set.
     */
    public class DataBean {

        public int current_page;
        public String tag_name;
        public int total_count;
        public int total_page;
        public List<Album> albums;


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

        public List<Album> getAlbums() {
            return albums;
        }

        public void setAlbums(List<Album> albums) {
            this.albums = albums;
        }
    }
}
