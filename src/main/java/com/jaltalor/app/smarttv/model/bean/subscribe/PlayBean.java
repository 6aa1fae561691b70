/*
 * Holds one audio entry, a size and a URL. It can be passed between Android components as a
 * Parcelable and also stored with Java serialization.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlayBean implements Parcelable, Serializable {
    private int size;
    private String url;


    public void setSize(int size) {
        this.size = size;
    }
    public int getSize() {
        return size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }
    /**
     * Must read in the same order as writeToParcel writes: the int size first, then the url
     * string. If either side changes order, both fields come back corrupted.
     */
    public void readFromParcel(Parcel in) {
        size = in.readInt();
        url = in.readString();
    }

    /**
     * Creates an empty bean through the implicit no-arg constructor, then fills it with
     * readFromParcel.
     */
    public static final Creator<PlayBean> CREATOR = new Creator<PlayBean>() {
        public PlayBean createFromParcel(Parcel source) {
            PlayBean obj = new PlayBean();
            obj.readFromParcel(source);
            return obj;
        }
        public PlayBean[] newArray(int size) {
            return new PlayBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
