/*
 * Holds an album's latest track as read from JSON through the SerializedName keys, and copies it
 * as a Parcel or by Java serialization. No getters are defined, so the fields are reached only
 * through parsing and parcelling.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The track an album was last updated with.
 */
public class LastUpTrack implements Parcelable, Serializable {
    @SerializedName("track_id")
    private long trackId;
    @SerializedName("track_title")
    private String trackTitle;
    private long duration;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("updated_at")
    private long updatedAt;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four longs and one string, written in this order; createFromParcel must read them back
        // in the same order, or duration would land in createdAt and the later values would shift
        // too.
        dest.writeLong(trackId);
        dest.writeString(trackTitle);
        dest.writeLong(duration);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
    }

    public static final Creator<LastUpTrack> CREATOR = new Creator<LastUpTrack>() {
        @Override
        public LastUpTrack createFromParcel(Parcel in) {
            LastUpTrack track = new LastUpTrack();
            track.trackId = in.readLong();
            track.trackTitle = in.readString();
            track.duration = in.readLong();
            track.createdAt = in.readLong();
            track.updatedAt = in.readLong();
            return track;
        }

        @Override
        public LastUpTrack[] newArray(int size) {
            return new LastUpTrack[size];
        }
    };
}
