/*
 * Exposes the country, province and city of a nested location object on top of BaseResult.
 */
package com.jaltalor.app.smarttv.model.bean.user;

public class LocationResult extends BaseResult {
    private Location result;

    /**
     * Returns an empty string only when result itself is null. If result is present but country is
     * null, this still returns null.
     */
    public String getCountry() {
        return null == result ? "" : result.country;
    }

    public String getProvince() {
        return null == result ? "" : result.province;
    }

    public String getCity() {
        return null == result ? "" : result.city;
    }

    public static class Location {
        private String country;
        private String province;
        private String city;
    }
}
