/*
 * Adds to the inherited BaseVipResult fields a list of entries, each holding a category id, a
 * keyword id and a keyword name.
 */
package com.jaltalor.app.smarttv.model.bean.vip;

import java.util.List;

public class HotWordsBean extends BaseVipResult {

    /**
     * Null until assigned, and distinct from an empty list, so readers must handle both.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so Java code must create each instance through a HotWordsBean,
     * as outer.new DataBean().
     */
    public class DataBean {

        public int categoryId;
        public int keyWordId;
        public String keyWordName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getKeyWordId() {
            return keyWordId;
        }

        public void setKeyWordId(int keyWordId) {
            this.keyWordId = keyWordId;
        }

        public String getKeyWordName() {
            return keyWordName;
        }

        public void setKeyWordName(String keyWordName) {
            this.keyWordName = keyWordName;
        }
    }
}
