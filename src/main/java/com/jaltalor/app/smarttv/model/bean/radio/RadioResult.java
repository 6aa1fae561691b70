/*
 * Reads one page of radios and its paging counters on top of the BaseResult code and msg. Radio is
 * Serializable and, unlike the other beans here, has setters, so it can be built from local data
 * as well as parsed from JSON. getRadioPage returns null when the reply has no result.
 */
package com.jaltalor.app.smarttv.model.bean.radio;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of radios: {"code":10000,"result":{"current_page":…,"total_page":…,"radios":[…]}}.
 */
public class RadioResult extends BaseResult {
    private RadioPage result;

    public RadioPage getRadioPage() {
        return result;
    }

    /**
     * currentPage and totalPage let the caller decide whether another page exists: page 2 of 5,
     * for example, leaves three more pages to fetch. Both are 0 when their keys are missing.
     */
    public static class RadioPage {
        @SerializedName("current_page")
        private int currentPage;
        @SerializedName("total_page")
        private int totalPage;
        private List<Radio> radios;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<Radio> getRadios() {
            return radios;
        }
    }

    /**
     * radioPlayCount has only a getter, so a Radio built through the setters keeps it at 0; each
     * of the other five fields can be set.
     */
    public static class Radio implements Serializable {
        private long id;
        @SerializedName("radio_name")
        private String radioName;
        @SerializedName("cover_url_large")
        private String coverUrlLarge;
        @SerializedName("rate64_aac_url")
        private String rate64AacUrl;
        @SerializedName("program_name")
        private String programName;
        @SerializedName("radio_play_count")
        private long radioPlayCount;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getRadioName() {
            return radioName;
        }

        public void setRadioName(String radioName) {
            this.radioName = radioName;
        }

        public String getCoverUrlLarge() {
            return coverUrlLarge;
        }

        public void setCoverUrlLarge(String coverUrlLarge) {
            this.coverUrlLarge = coverUrlLarge;
        }

        public String getRate64AacUrl() {
            return rate64AacUrl;
        }

        public void setRate64AacUrl(String rate64AacUrl) {
            this.rate64AacUrl = rate64AacUrl;
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public long getRadioPlayCount() {
            return radioPlayCount;
        }
    }
}
