/*
 * Reads the province list on top of the BaseResult code and msg, with the snake_case JSON keys
 * mapped to fields through SerializedName.
 */
package com.jaltalor.app.smarttv.model.bean.radio;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces that have radios: {"code":10000,"result":[{"province_code":…,"province_name":…}]}.
 * Names come without the "省" suffix.
 */
public class ProvinceResult extends BaseResult {
    private List<Province> result;

    /**
     * A missing result yields a fresh empty list rather than null, so a failed reply reads as no
     * provinces; a present list is returned as it is.
     */
    public List<Province> getProvinces() {
        return result == null ? new ArrayList<>() : result;
    }

    public static class Province {
        @SerializedName("province_code")
        private int provinceCode;
        @SerializedName("province_name")
        private String provinceName;

        public int getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
