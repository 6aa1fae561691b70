/*
 * Holds an announcer read from JSON, with the snake_case keys mapped by SerializedName, and passes
 * it between components as a Parcel or by Java serialization. Only the nickname has a getter.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The announcer (speaker) of an album or track.
 */
public class Announcer implements Parcelable, Serializable {
    private long id;
    private String nickname;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("is_verified")
    private boolean isVerified;
    private String kind;

    /**
     * Needed by CREATOR, which builds an empty Announcer and then fills it.
     */
    public Announcer() {
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel field for field.
        dest.writeLong(id);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        // The flag goes into the Parcel as a byte, 1 for verified and 0 otherwise;
        // createFromParcel treats any nonzero byte as true.
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeString(kind);
    }

    public static final Creator<Announcer> CREATOR = new Creator<Announcer>() {
        @Override
        public Announcer createFromParcel(Parcel in) {
            Announcer announcer = new Announcer();
            announcer.id = in.readLong();
            announcer.nickname = in.readString();
            announcer.avatarUrl = in.readString();
            announcer.isVerified = in.readByte() != 0;
            announcer.kind = in.readString();
            return announcer;
        }

        @Override
        public Announcer[] newArray(int size) {
            return new Announcer[size];
        }
    };
}
