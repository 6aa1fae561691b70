/*
 * Holds a radio station's program schedule: the reply nests a list of RadioSchedule entries under
 * result.result, each giving start and end times as strings, a play type, a listen-back URL and
 * the related program. RelatedProgram carries the program name, stream URLs at two rates in aac
 * and ts forms, the supported bitrates and a background picture, and RadioPlayingProgramResult
 * reuses it. getRadioSchedules never returns null, and getEndTime rewrites a midnight end time.
 */
package com.jaltalor.app.smarttv.model.bean.radio;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电台节目数据
 */
public class RadioProgramResult extends BaseResult implements Serializable {

    /**
     * Bound to the key result; that object's own result field holds the schedule list.
     */
    private RadioProgramListResult result;

    public List<RadioSchedule> getRadioSchedules() {
        // Only a missing wrapper or a null list yields a fresh empty ArrayList; a list that
        // arrived empty is returned as it is, and a non-empty list is the bean's own, not a copy.
        if (result == null || result.result == null)
            return new ArrayList<>();
        return result.getResult();
    }

    /**
     * Static, so instances need no enclosing RadioProgramResult.
     */
    public static class RadioSchedule {

        /**
         * Start and end times stay as strings such as 22:00; nothing here parses them.
         */
        @SerializedName("end_time")
        private String endTime;
        private int id;
        private String kind;
        @SerializedName("updated_at")
        private long updatedAt;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("play_type")
        private int playType;
        @SerializedName("listen_back_url")
        private String listenBackUrl;
        @SerializedName("radio_id")
        private int radioId;
        /**
         * May be null when the key is absent; getRelatedProgram returns it unchecked.
         */
        @SerializedName("related_program")
        private RelatedProgram relatedProgram;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public RelatedProgram getRelatedProgram() {
            return relatedProgram;
        }

        public void setRelatedProgram(RelatedProgram relatedProgram) {
            this.relatedProgram = relatedProgram;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getEndTime() {
            // A stored end of 00:00 is reported as 23:59, so a slot running to midnight reads as
            // ending within its own day: start 22:00 with stored end 00:00 comes back as 22:00 to
            // 23:59. The match is exact, so 0:00 or 24:00 pass through unchanged, null returns
            // null, and the setter still stores the raw value.
            if ("00:00".equals(endTime)) {
                return "23:59";
            }
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRadioId() {
            return radioId;
        }

        public void setRadioId(int radioId) {
            this.radioId = radioId;
        }

        public String getListenBackUrl() {
            return listenBackUrl;
        }

        public void setListenBackUrl(String listenBackUrl) {
            this.listenBackUrl = listenBackUrl;
        }
    }

    public static class RelatedProgram {
        private int id;
        /**
         * Carries no annotation, so it binds to the key kind by field name.
         */
        private String kind;
        @SerializedName("updated_at")
        private long updatedAt;
        @SerializedName("program_name")
        private String programName;
        /**
         * Four stream URLs, one per rate and format; any may be null if its key is missing.
         */
        @SerializedName("rate24_aac_url")
        private String rate24AacUrl;
        @SerializedName("rate24_ts_url")
        private String rate24TsUrl;
        @SerializedName("rate64_aac_url")
        private String rate64AacUrl;
        @SerializedName("rate64_ts_url")
        private String rate64TsUrl;
        /**
         * Stays null when support_bitrates is absent; the getter returns this same list.
         */
        @SerializedName("support_bitrates")
        private List<Integer> supportBitrates;

        @SerializedName("back_pic_url")
        private String backPicUrl;

        public String getBackPicUrl() {
            return backPicUrl;
        }

        public void setBackPicUrl(String backPicUrl) {
            this.backPicUrl = backPicUrl;
        }

        public String getRate64TsUrl() {
            return rate64TsUrl;
        }

        public void setRate64TsUrl(String rate64TsUrl) {
            this.rate64TsUrl = rate64TsUrl;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getRate24AacUrl() {
            return rate24AacUrl;
        }

        public void setRate24AacUrl(String rate24AacUrl) {
            this.rate24AacUrl = rate24AacUrl;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRate64AacUrl() {
            return rate64AacUrl;
        }

        public void setRate64AacUrl(String rate64AacUrl) {
            this.rate64AacUrl = rate64AacUrl;
        }

        public String getRate24TsUrl() {
            return rate24TsUrl;
        }

        public void setRate24TsUrl(String rate24TsUrl) {
            this.rate24TsUrl = rate24TsUrl;
        }

        public List<Integer> getSupportBitrates() {
            return supportBitrates;
        }

        public void setSupportBitrates(List<Integer> supportBitrates) {
            this.supportBitrates = supportBitrates;
        }
    }

    /**
     * Non-static, unlike the other nested types here, so building one by hand needs an enclosing
     * instance, as in outer.new RadioProgramListResult().
     */
    public class RadioProgramListResult {

        private List<RadioSchedule> result;

        /**
         * Unlike getRadioSchedules, this returns the raw field and may return null.
         */
        public List<RadioSchedule> getResult() {
            return result;
        }

        public void setResult(List<RadioSchedule> result) {
            this.result = result;
        }
    }
}
