/*
 * Reads the radio category list, which the reply nests two levels deep as result.result, and
 * exposes it through getRadioCategories, which never returns null. Each RadioCategories entry
 * gives an id, kind, order number and display name.
 */
package com.jaltalor.app.smarttv.model.bean.radio;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台分类
 */
public class RadioCategoriesResult extends BaseResult {

    private RadioCategoriesListResult result;

    public List<RadioCategories> getRadioCategories() {
        // When the wrapper is missing or CommonUtils.isEmpty reports the list empty, a new
        // ArrayList is returned, so adding to it leaves the bean unchanged; otherwise the bean's
        // own list comes back and changes are shared.
        if (result == null || CommonUtils.isEmpty(result.result))
            return new ArrayList<>();
        return result.result;
    }

    public static class RadioCategories {

        private int id;
        private String kind;
        @SerializedName("order_num")
        private int orderNum;
        @SerializedName("radio_category_name")
        private String radioCategoryName;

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

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getRadioCategoryName() {
            return radioCategoryName;
        }

        public void setRadioCategoryName(String radioCategoryName) {
            this.radioCategoryName = radioCategoryName;
        }
    }

    /**
     * Mirrors the nested JSON only; it has no accessors, and the outer class reads its private
     * field directly, which Java permits between nested classes.
     */
    public static class RadioCategoriesListResult {
        private List<RadioCategories> result;
    }
}
