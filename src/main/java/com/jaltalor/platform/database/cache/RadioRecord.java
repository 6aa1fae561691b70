/*
 * Holds one radio play-history entry (station, schedule slot, program and an update time) as a
 * mutable bean that callers fill through setters. The static toContentValues then flattens it into
 * ContentValues for a database write. The keys are literal strings that match the field names by
 * hand, so renaming a field leaves the stored column unchanged, and renaming a column must be done
 * in toContentValues.
 */
package com.jaltalor.platform.database.cache;

import android.content.ContentValues;

/**
 * 电台播放记录
 */
public class RadioRecord {
    /**
     * This field has a setter but is not among the values toContentValues writes, so the row key
     * never travels with values built from this record.
     */
    private int rowId;// 行ID
    private int radioId;// 电台ID
    private String radioImageUrl;//电台图片地址
    private String radioName;//电台名称
    private String radioUrl;//电台播放地址
    private int scheduleId;//电台排期ID
    private int programId;//节目ID
    private String programName;//节目名称
    private String programBackUrl;
    /**
     * Stored as a long, so toContentValues puts a Long; a record whose setter was never called
     * writes 0.
     */
    private long updateTime;//更新时间

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getRadioId() {
        return radioId;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public String getRadioImageUrl() {
        return radioImageUrl;
    }

    public void setRadioImageUrl(String radioImageUrl) {
        this.radioImageUrl = radioImageUrl;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramBackUrl() {
        return programBackUrl;
    }

    public void setProgramBackUrl(String programBackUrl) {
        this.programBackUrl = programBackUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Reads every field except rowId through its getter and puts nine keys. Unset ints go in as 0,
     * and unset strings go in as null values rather than being skipped. A null record throws
     * NullPointerException at the first getter.
     */
    public static ContentValues toContentValues(RadioRecord record) {
        android.content.ContentValues contentValues = new android.content.ContentValues();
        contentValues.put("radioId", record.getRadioId());
        contentValues.put("radioImageUrl", record.getRadioImageUrl());
        contentValues.put("radioName", record.getRadioName());
        contentValues.put("radioUrl", record.getRadioUrl());
        contentValues.put("scheduleId", record.getScheduleId());
        contentValues.put("programId", record.getProgramId());
        contentValues.put("programName", record.getProgramName());
        contentValues.put("programBackUrl", record.getProgramBackUrl());
        contentValues.put("updateTime", record.getUpdateTime());
        return contentValues;
    }
}
