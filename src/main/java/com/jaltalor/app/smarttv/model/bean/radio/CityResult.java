/*
 * Reads a province's city list on top of the BaseResult code and msg, with JSON keys mapped to
 * fields through SerializedName.
 */
package com.jaltalor.app.smarttv.model.bean.radio;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of a province: {"code":10000,"result":[{"city_code":…,"city_name":…}]}.
 */
public class CityResult extends BaseResult {
    private List<City> result;

    /**
     * Returns a new empty list when result is absent, so callers can loop without a null check.
     */
    public List<City> getCityList() {
        return result == null ? new ArrayList<>() : result;
    }

    public static class City {
        @SerializedName("city_code")
        private int cityCode;
        @SerializedName("city_name")
        private String cityName;

        public int getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
