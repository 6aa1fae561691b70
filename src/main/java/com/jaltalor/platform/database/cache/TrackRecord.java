/*
 * Holds one track play-history entry: its identifiers, its length and how many seconds were
 * played, when playback started, a play type and an upload state, plus display metadata such as
 * title, artist and image URL. Callers fill it through setters and turn it into ContentValues with
 * the static toContentValues for a database write. The stored column names are the literal strings
 * used there, matched to the field names by hand.
 */
package com.jaltalor.platform.database.cache;

import android.content.ContentValues;

/**
 * 单曲播放记录实体
 */
public class TrackRecord{

    /**
     * Not written by toContentValues, so the values it builds never include this key; it is set
     * and read only through the accessors.
     */
    private int recordId;//记录ID
    private String trackId;//单曲ID
    private String albumId;//专辑ID
    /**
     * No check here ties playedSecs to duration; each is stored exactly as set.
     */
    private int duration;//时长
    private int playedSecs;//播放时长
    private long startedAt;//播放开始的时间戳
    /**
     * Stored through the Byte overload of ContentValues.put, so its range is -128 to 127.
     */
    private byte playType;//播放类型
    /**
     * Starts at 0 for every new record, so an entity whose setUploadState is never called is
     * written with uploadState 0.
     */
    private byte uploadState = 0;//上传状态
    
    /**
     * These seven display fields are written into the same row as the play data, each under its
     * own key.
     */
    private String title;
    private int trackTotal;
    private int fileSize;
    private String artist;
    private String url;
    private String imgUrl;
    private String albumTitle;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayedSecs() {
        return playedSecs;
    }

    public void setPlayedSecs(int playedSecs) {
        this.playedSecs = playedSecs;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public byte getPlayType() {
        return playType;
    }

    public void setPlayType(byte playType) {
        this.playType = playType;
    }

    public byte getUploadState() {
        return uploadState;
    }

    public void setUploadState(byte uploadState) {
        this.uploadState = uploadState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTrackTotal() {
        return trackTotal;
    }

    public void setTrackTotal(int trackTotal) {
        this.trackTotal = trackTotal;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    /**
     * Puts fourteen keys, one for every field except recordId. Unset strings go in as null values
     * and unset numbers as 0. A null record throws NullPointerException at the first getter.
     */
    public static ContentValues toContentValues(TrackRecord record) {
        android.content.ContentValues contentValues = new android.content.ContentValues();
        contentValues.put("trackId", record.getTrackId());
        contentValues.put("albumId", record.getAlbumId());
        contentValues.put("duration", record.getDuration());
        contentValues.put("playedSecs", record.getPlayedSecs());
        contentValues.put("startedAt", record.getStartedAt());
        contentValues.put("playType", record.getPlayType());
        contentValues.put("uploadState", record.getUploadState());
        contentValues.put("title", record.getTitle());
        contentValues.put("trackTotal", record.getTrackTotal());
        contentValues.put("fileSize", record.getFileSize());
        contentValues.put("artist", record.getArtist());
        contentValues.put("url", record.getUrl());
        contentValues.put("imgUrl", record.getImgUrl());
        contentValues.put("albumTitle", record.getAlbumTitle());
        return contentValues;
    }
}
