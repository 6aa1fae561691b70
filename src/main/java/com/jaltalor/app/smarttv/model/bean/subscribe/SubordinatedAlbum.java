/*
 * Holds a track's album as read from JSON. The reply's id key maps to albumId, and each cover size
 * has its own field. It travels as a Parcel or by Java serialization. getValidCover picks one
 * cover from the three sizes, and writeToParcel and CREATOR copy all six fields in one shared
 * order.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The album a track belongs to, as embedded in the track.
 */
public class SubordinatedAlbum implements Parcelable, Serializable {
    @SerializedName("id")
    private long albumId;
    @SerializedName("album_title")
    private String albumTitle;
    @SerializedName("cover_url_small")
    private String coverUrlSmall;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    private String kind;

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getKind() {
        return kind;
    }

    /**
     * The largest cover there is, or "" when there is none.
     */
    public String getValidCover() {
        // TextUtils.isEmpty treats null and an empty string alike, so an empty or missing large
        // cover falls through to the middle one. For example, with large missing, middle "m.jpg"
        // and small "s.jpg", the result is "m.jpg". With all three missing, the result is an empty
        // string rather than null.
        if (!TextUtils.isEmpty(coverUrlLarge)) {
            return coverUrlLarge;
        } else if (!TextUtils.isEmpty(coverUrlMiddle)) {
            return coverUrlMiddle;
        } else if (!TextUtils.isEmpty(coverUrlSmall)) {
            return coverUrlSmall;
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel: id, title, small, middle, large, then kind. Any
        // of the five strings may be null, and writeString carries that through.
        dest.writeLong(albumId);
        dest.writeString(albumTitle);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeString(kind);
    }

    public static final Creator<SubordinatedAlbum> CREATOR = new Creator<SubordinatedAlbum>() {
        @Override
        public SubordinatedAlbum createFromParcel(Parcel in) {
            SubordinatedAlbum album = new SubordinatedAlbum();
            album.albumId = in.readLong();
            album.albumTitle = in.readString();
            album.coverUrlSmall = in.readString();
            album.coverUrlMiddle = in.readString();
            album.coverUrlLarge = in.readString();
            album.kind = in.readString();
            return album;
        }

        @Override
        public SubordinatedAlbum[] newArray(int size) {
            return new SubordinatedAlbum[size];
        }
    };
}
