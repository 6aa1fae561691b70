package com.jaltalor.platform.player.audio.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the player's playlist. The type tells the play interceptor how to get its url:
 * 0 or 8192 play the url as it is, 4096 bought, 4097 locked, 4098 free trial, 4100 VIP,
 * 4102 live radio, 4103 radio replay, 4104 radio not yet aired. Until a track is resolved its url
 * holds the track id. Extras carry what a playlist adds to an item (radio times, purchase flag).
 */
public class Playable implements Parcelable {
    private String id;
    private int type;
    private String url;
    private String title;
    private String imgUrl;
    private String albumId;
    private String albumImgUrl;
    private String albumTitle;
    private String artist;
    private int duration;// ms
    private int size;// bytes
    private int orderNum;
    private long playCount;
    // transient: a Bundle is no JSON value, and Gson (the play-cache log line of the home screen) cannot walk it
    private transient Bundle extras = new Bundle();

    public Playable() {
    }

    protected Playable(Parcel in) {
        id = in.readString();
        type = in.readInt();
        url = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        albumId = in.readString();
        albumImgUrl = in.readString();
        albumTitle = in.readString();
        artist = in.readString();
        duration = in.readInt();
        size = in.readInt();
        orderNum = in.readInt();
        playCount = in.readLong();
        extras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(albumId);
        dest.writeString(albumImgUrl);
        dest.writeString(albumTitle);
        dest.writeString(artist);
        dest.writeInt(duration);
        dest.writeInt(size);
        dest.writeInt(orderNum);
        dest.writeLong(playCount);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Playable> CREATOR = new Creator<Playable>() {
        @Override
        public Playable createFromParcel(Parcel in) {
            return new Playable(in);
        }

        @Override
        public Playable[] newArray(int size) {
            return new Playable[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImgUrl(String albumImgUrl) {
        this.albumImgUrl = albumImgUrl;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void putExtraBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
    }

    public boolean getExtraBoolean(String key) {
        return extras.getBoolean(key);
    }

    public void putExtraInt(String key, int value) {
        extras.putInt(key, value);
    }

    public int getExtraInt(String key) {
        return extras.getInt(key);
    }

    public void putExtraLong(String key, long value) {
        extras.putLong(key, value);
    }

    public long getExtraLong(String key) {
        return extras.getLong(key);
    }

    public void putExtraString(String key, String value) {
        extras.putString(key, value);
    }

    public String getExtraString(String key) {
        return extras.getString(key);
    }
}
