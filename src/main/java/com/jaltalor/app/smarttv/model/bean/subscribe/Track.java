/*
 * Holds one audio track decoded by Gson, and moves it between components through a Parcel or
 * through Java serialization. Alternate names on most fields let snake_case, camelCase and
 * play_path-style payloads all fill the same field. readFromParcel and writeToParcel share one
 * fixed field order, which CREATOR relies on when rebuilding a Track. getValidCover picks a cover
 * through a size fallback, getAnnouncer never returns null, and the two download-size setters
 * differ only in how they treat zero.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Des: 声音实体
 */

public class Track implements Parcelable, Serializable {

    /**
     * Gson takes "id" or "trackId" here, and writes "id" when producing JSON.
     */
    @SerializedName(alternate = {"trackId"}, value = "id")
    public long dataId;

    @SerializedName(alternate = {"trackTitle", "title"}, value = "track_title")
    public String trackTitle;

    @SerializedName(alternate = {"cover_small_path", "coverSmall", "coverUrlSmall"}, value = "cover_url_small")
    public String coverUrlSmall;
    @SerializedName(alternate = {"cover_middle_path", "coverUrlMiddle"}, value = "cover_url_middle")
    public String coverUrlMiddle;
    @SerializedName(alternate = {"cover_large_path", "coverUrlLarge"}, value = "cover_url_large")
    public String coverUrlLarge;

    public Announcer announcer;

    public int duration;

    @SerializedName(alternate = {"playCount"}, value = "play_count")
    public long playCount;

    @SerializedName(alternate = {"play_path_32", "playPath32", "playUrl32"}, value = "play_url_32")
    public String playUrl32;

    @SerializedName(alternate = {"play_path_64", "playPath64"}, value = "play_url_64")
    public String playUrl64;

    @SerializedName(alternate = {"play_path_aac_v164", "playUrl64M4a"}, value = "play_url_64_m4a")
    public String playUrl64M4a;

    @SerializedName(alternate = {"downloadSize"}, value = "download_size")
    public long downloadSize;

    public int source;

    @SerializedName(alternate = {"updatedAt"}, value = "updated_at")
    public long updatedAt;

    @SerializedName(alternate = {"album"}, value = "subordinated_album")
    public SubordinatedAlbum album;

    /**
     * Filled from "authorized", "is_authorized" or "is_bought", so either flag from the payload
     * lands in this same boolean.
     */
    @SerializedName(alternate = {"is_authorized", "is_bought"}, value = "authorized")
    public boolean authorized;

    public long uid;

    @SerializedName(alternate = {"categoryId"}, value = "category_id")
    public int categoryId;

    @SerializedName("play_info")
    public PlayInfo playInfo;

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    /**
     * Returns a new Announcer when none is set, so callers never get null. The substitute is not
     * stored, so changes made to it are lost and each such call yields a different object.
     */
    public Announcer getAnnouncer() {
        return announcer == null ? new Announcer() : announcer;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getDataId() {
        return dataId;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getDuration() {
        return duration;
    }

    public long getPlayCount() {
        return this.playCount;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    public int getSource() {
        return source;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Tries large, then middle, then small, skipping null or empty strings, and returns "" when
     * all three are empty. For example, large "", middle null and small "s.jpg" give "s.jpg".
     */
    public String getValidCover() {
        if (!TextUtils.isEmpty(this.coverUrlLarge)) {
            return this.coverUrlLarge;
        }
        if (!TextUtils.isEmpty(this.coverUrlMiddle)) {
            return this.coverUrlMiddle;
        }
        if (!TextUtils.isEmpty(this.coverUrlSmall)) {
            return this.coverUrlSmall;
        }
        return "";
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Must read in the same order and types as writeToParcel, because a mismatch shifts every
     * later field. CREATOR calls it on a new Track, so fields start at their defaults.
     */
    public void readFromParcel(Parcel in) {
        this.dataId = in.readLong();
        this.trackTitle = in.readString();
        this.coverUrlSmall = in.readString();
        this.coverUrlMiddle = in.readString();
        this.coverUrlLarge = in.readString();
        // Each nested parcelable is resolved with its own class's loader, and a null written by
        // writeParcelable reads back as null.
        this.announcer = in.readParcelable(Announcer.class.getClassLoader());
        this.duration = in.readInt();
        this.playCount = in.readLong();
        this.playUrl32 = in.readString();
        this.playUrl64 = in.readString();
        this.playUrl64M4a = in.readString();
        this.downloadSize = in.readLong();
        this.source = in.readInt();
        this.updatedAt = in.readLong();
        this.album = in.readParcelable(SubordinatedAlbum.class.getClassLoader());
        // The only boolean travels as a byte, where any non-zero byte means true.
        this.authorized = in.readByte() != 0;
        this.uid = in.readLong();
        this.categoryId = in.readInt();
        this.playInfo = in.readParcelable(PlayInfo.class.getClassLoader());
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    /**
     * Ignores zero so that an existing size survives. After a size of 5000, calling this with 0
     * leaves 5000, while any non-zero value, negative included, still replaces it.
     */
    public void setDownloadSize(long downloadSize) {
        if (downloadSize != 0) {
            this.downloadSize = downloadSize;
        }
    }

    /**
     * Assigns unconditionally, so unlike setDownloadSize it can reset the size to 0.
     */
    public void setDownloadSizeForDownload(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public void setPlayUrl64M4a(String playUrl64M4a) {
        this.playUrl64M4a = playUrl64M4a;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every declared field in the order readFromParcel reads them, with each boolean
     * written as a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dataId);
        dest.writeString(this.trackTitle);
        dest.writeString(this.coverUrlSmall);
        dest.writeString(this.coverUrlMiddle);
        dest.writeString(this.coverUrlLarge);
        dest.writeParcelable(this.announcer, flags);
        dest.writeInt(this.duration);
        dest.writeLong(this.playCount);
        dest.writeString(this.playUrl32);
        dest.writeString(this.playUrl64);
        dest.writeString(this.playUrl64M4a);
        dest.writeLong(this.downloadSize);
        dest.writeInt(this.source);
        dest.writeLong(this.updatedAt);
        dest.writeParcelable(this.album, flags);
        dest.writeByte((byte) (this.authorized ? 1 : 0));
        dest.writeLong(this.uid);
        dest.writeInt(this.categoryId);
        dest.writeParcelable(this.playInfo, flags);
    }

    /**
     * Android requires this static CREATOR to rebuild Tracks, and Album.readFromParcel passes it
     * to createTypedArrayList to rebuild its tracks list.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        public Track createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, after which readFromParcel fills in the
            // parceled fields.
            Track track = new Track();
            track.readFromParcel(source);
            return track;
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
