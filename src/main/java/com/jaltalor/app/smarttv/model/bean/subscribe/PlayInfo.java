/*
 * Groups six optional PlayBean entries under fixed public field names and parcels them as nested
 * Parcelables. writeToParcel fixes the field order, and readFromParcel must follow that same
 * order. CREATOR builds an instance through the protected constructor before reading. Any field
 * may be null, and a null field survives the parcel round trip as null.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlayInfo implements Parcelable,Serializable {

    public PlayBean play_64_m4a ;
    public PlayBean download_url ;
    public PlayBean play_24_m4a ;
    public PlayBean play_amr ;
    public PlayBean play_64 ;
    public PlayBean play_32 ;


    /**
     * Each slot is read with PlayBean's class loader so that Android can find the nested CREATOR.
     * The six reads have to match writeToParcel position by position, so a new field must be added
     * at the same place in both methods.
     */
    public void readFromParcel(Parcel in) {
        play_64_m4a = in.readParcelable(PlayBean.class.getClassLoader());
        download_url = in.readParcelable(PlayBean.class.getClassLoader());
        play_24_m4a = in.readParcelable(PlayBean.class.getClassLoader());
        play_amr = in.readParcelable(PlayBean.class.getClassLoader());
        play_64 = in.readParcelable(PlayBean.class.getClassLoader());
        play_32 = in.readParcelable(PlayBean.class.getClassLoader());
    }

    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        public PlayInfo createFromParcel(Parcel source) {
            PlayInfo obj = new PlayInfo();
            obj.readFromParcel(source);
            return obj;
        }
        public PlayInfo[] newArray(int size) {
            return new PlayInfo[size];
        }
    };

    /**
     * Because this constructor is protected, code outside the package or subclasses cannot create
     * an instance directly. CREATOR relies on it.
     */
    protected PlayInfo(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before each bean, or a null marker when the field
        // is null. That lets readFromParcel restore empty slots without any extra flags.
        dest.writeParcelable(play_64_m4a, flags);
        dest.writeParcelable(download_url, flags);
        dest.writeParcelable(play_24_m4a, flags);
        dest.writeParcelable(play_amr, flags);
        dest.writeParcelable(play_64, flags);
        dest.writeParcelable(play_32, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
