/*
 * Holds one album decoded by Gson from JSON, and moves it between Android components through a
 * Parcel or through Java serialization. Where @SerializedName lists alternates, Gson fills the
 * field from either key name. Two fallback chains over the four cover URL fields pick a cover, and
 * getImgUrl serves ImageType callers through the middle-cover chain. The Parcel holds no field
 * names, so writeToParcel and readFromParcel must keep the same field order and types. CREATOR
 * builds an empty Album and fills it through readFromParcel.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Des:  专辑实体
 */

public class Album implements Parcelable, Serializable, ImageType {

    /**
     * Gson fills this from either "id" or "albumId"; when producing JSON it writes the "id" key.
     */
    @SerializedName(value = "id", alternate = {"albumId"})
    public long id;
    /**
     * Accepts "album_title" or "title" from the payload, so both response shapes yield the same
     * title field.
     */
    @SerializedName(value = "album_title", alternate = {"title"})
    public String albumTitle;
    @SerializedName(value = "album_intro")
    public String albumIntro;
    @SerializedName("cover_url_small")
    public String coverUrlSmall;
    @SerializedName("cover_url_middle")
    public String coverUrlMiddle;
    @SerializedName("cover_url_large")
    public String coverUrlLarge;
    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("announcer")
    public Announcer announcer;

    @SerializedName("timeline")
    public long timeline;

    @SerializedName("updated_tracks_count")
    public long updatedTracksCount;

    @SerializedName("updated_at")
    public long updatedAt;

    @SerializedName("play_count")
    public long playCount;

    @SerializedName("include_track_count")
    public long includeTrackCount;

    /**
     * Bound to the key "is_vipfree", which is separate from "is_vip_free" behind isVipFree below;
     * the two flags are decoded, set and parceled independently.
     */
    @SerializedName("is_vipfree")
    public boolean isOtherVipFree;

    @SerializedName("is_paid")
    public boolean isPaid;

    @SerializedName("is_vip_free")
    public boolean isVipFree;

    @SerializedName("is_vip_exclusive")
    public boolean isVipExclusive;

    @SerializedName("album_rich_intro")
    public String albumRichIntro;

    @SerializedName("free_track_ids")
    public String freeTrackIds;

    public boolean bought;

    @SerializedName("last_uptrack")
    public LastUpTrack lastUptrack;//最后更新的声音

    @SerializedName("price_type_info")
    public List<AlbumPriceTypeDetail> priceTypeInfos;

    public List<Track> tracks;

    public String kind;

    @SerializedName("category_id")
    public int categoryId;//专辑归属分类id

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getAlbumRichIntro() {
        return albumRichIntro;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getFreeTrackIds() {
        return freeTrackIds;
    }

    public long getId() {
        return id;
    }

    /**
     * Satisfies ImageType through the middle-cover chain, so callers get an empty string rather
     * than null when no cover is set.
     */
    @Override
    public String getImgUrl() {
        return getMiddleCover();
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public String getKind() {
        return kind;
    }

    public LastUpTrack getLastUptrack() {
        return lastUptrack;
    }

    /**
     * Returns the first non-empty cover in the order large, middle, coverUrl, small.
     * TextUtils.isEmpty treats null and "" alike, so with large null, middle "" and coverUrl
     * "a.jpg" the result is "a.jpg". When all four are empty the result is "".
     */
    public String getMiddleCover() {
        if (!TextUtils.isEmpty(this.coverUrlLarge)) {
            return this.coverUrlLarge;
        } else if (!TextUtils.isEmpty(this.coverUrlMiddle)) {
            return this.coverUrlMiddle;
        } else if (!TextUtils.isEmpty(this.coverUrl)) {
            return this.coverUrl;
        } else if (!TextUtils.isEmpty(this.coverUrlSmall)) {
            return this.coverUrlSmall;
        } else {
            return "";
        }
    }


    public long getPlayCount() {
        return playCount;
    }


    public List<AlbumPriceTypeDetail> getPriceTypeInfos() {
        return priceTypeInfos;
    }

    public long getTimeline() {
        return timeline;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getUpdatedTracksCount() {
        return updatedTracksCount;
    }

    /**
     * Uses the same fallback as getMiddleCover but tries coverUrl before the middle size. With
     * large empty, middle "m.jpg" and coverUrl "c.jpg", this returns "c.jpg" while getMiddleCover
     * returns "m.jpg".
     */
    public String getValidCover() {
        if (!TextUtils.isEmpty(this.coverUrlLarge)) {
            return this.coverUrlLarge;
        } else if (!TextUtils.isEmpty(this.coverUrl)) {
            return this.coverUrl;
        } else if (!TextUtils.isEmpty(this.coverUrlMiddle)) {
            return this.coverUrlMiddle;
        } else if (!TextUtils.isEmpty(this.coverUrlSmall)) {
            return this.coverUrlSmall;
        } else {
            return "";
        }
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isOtherVipFree() {
        return isOtherVipFree;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isVipExclusive() {
        return isVipExclusive;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order and types writeToParcel wrote them. A field that is added,
     * removed or reordered in only one of the two methods makes every later value come from the
     * wrong offset. CREATOR calls this on a freshly constructed Album, so any field not read here
     * keeps its Java default.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readLong();
        this.albumTitle = in.readString();
        this.albumIntro = in.readString();
        this.coverUrlSmall = in.readString();
        this.coverUrlMiddle = in.readString();
        this.coverUrlLarge = in.readString();
        this.coverUrl = in.readString();
        // A null announcer written by writeParcelable reads back as null; Announcer's class loader
        // is passed so the nested Parcelable type can be resolved.
        this.announcer = in.readParcelable(Announcer.class.getClassLoader());
        this.playCount = in.readLong();
        this.includeTrackCount = in.readLong();
        this.updatedTracksCount = in.readLong();
        this.lastUptrack = in.readParcelable(LastUpTrack.class.getClassLoader());
        // Pairs with writeTypedList, so a null list comes back as null, and Track.CREATOR rebuilds
        // each element.
        this.tracks = in.createTypedArrayList(Track.CREATOR);
        this.kind = in.readString();
        this.categoryId = in.readInt();
        // Each boolean travels as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        this.isPaid = in.readByte() != 0;
        this.isVipFree = in.readByte() != 0;
        this.isOtherVipFree = in.readByte() != 0;
        this.isVipExclusive = in.readByte() != 0;
        this.albumRichIntro = in.readString();
        this.freeTrackIds = in.readString();
        this.bought = in.readByte() != 0;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public void setAlbumRichIntro(String albumRichIntro) {
        this.albumRichIntro = albumRichIntro;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public void setFreeTrackIds(String freeTrackIds) {
        this.freeTrackIds = freeTrackIds;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLastUptrack(LastUpTrack lastUptrack) {
        this.lastUptrack = lastUptrack;
    }

    public void setOtherVipFree(boolean otherVipFree) {
        isOtherVipFree = otherVipFree;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setPriceTypeInfos(List<AlbumPriceTypeDetail> priceTypeInfos) {
        this.priceTypeInfos = priceTypeInfos;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public void setUpdatedTracksCount(long updatedTracksCount) {
        this.updatedTracksCount = updatedTracksCount;
    }

    public void setVipExclusive(boolean vipExclusive) {
        isVipExclusive = vipExclusive;
    }

    public void setVipFree(boolean vipFree) {
        isVipFree = vipFree;
    }

    /**
     * Writes the layout that readFromParcel expects, field for field. timeline, updatedAt and
     * priceTypeInfos are not written, so an Album rebuilt from a parcel has 0, 0 and null for
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.albumTitle);
        dest.writeString(this.albumIntro);
        dest.writeString(this.coverUrlSmall);
        dest.writeString(this.coverUrlMiddle);
        dest.writeString(this.coverUrlLarge);
        dest.writeString(this.coverUrl);
        dest.writeParcelable(this.announcer, flags);
        dest.writeLong(this.playCount);
        dest.writeLong(this.includeTrackCount);
        dest.writeLong(this.updatedTracksCount);
        dest.writeParcelable(this.lastUptrack, flags);
        dest.writeTypedList(this.tracks);
        dest.writeString(this.kind);
        dest.writeInt(this.categoryId);
        dest.writeByte((byte) (this.isPaid ? 1 : 0));
        dest.writeByte((byte) (this.isVipFree ? 1 : 0));
        dest.writeByte((byte) (this.isOtherVipFree ? 1 : 0));
        dest.writeByte((byte) (this.isVipExclusive ? 1 : 0));
        dest.writeString(this.albumRichIntro);
        dest.writeString(this.freeTrackIds);
        dest.writeByte((byte) (this.bought ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR to rebuild Albums from a Parcel; newArray supplies the
     * typed array used when unparceling Album arrays.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            // The no-argument constructor leaves every field at its default, and readFromParcel
            // then overwrites the parceled ones.
            Album album = new Album();
            album.readFromParcel(source);
            return album;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
