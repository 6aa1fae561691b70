/*
 * Holds the channel list reply: code, msg and a list of DataBean channels. Each DataBean is
 * Parcelable, so a channel can be passed between Android components; its two strings are written
 * and read in the same order.
 */
package com.jaltalor.app.smarttv.model.bean.keylistener;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The one-click-listen channels configured for an app key: {"code":1,"data":[…]}. Code 1 is
 * success here.
 */
public class KeyChannelBean {
    /**
     * Not checked in this class; callers compare it with 1 themselves.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One channel; the id is a number sent as a string.
     */
    public static class DataBean implements Parcelable {
        private String channelId;
        private String channelName;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match createFromParcel, channelId first and then channelName, or the
            // two values swap on the way back.
            dest.writeString(channelId);
            dest.writeString(channelName);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Fields are set directly because DataBean has no setters; a null string that was
                // written out comes back as null.
                DataBean bean = new DataBean();
                bean.channelId = in.readString();
                bean.channelName = in.readString();
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
