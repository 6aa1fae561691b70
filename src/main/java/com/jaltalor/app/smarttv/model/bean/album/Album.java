/*
 * Holds one album as parsed from JSON by Gson, carried between Android components as a Parcel, and
 * passed around through Java serialization and the image and player interfaces it implements. Gson
 * fills the fields directly through the @SerializedName keys, and the getters and setters then
 * read or change them. Besides plain access, the class picks a cover URL from up to four candidate
 * fields and exposes the first price option. Parcel support is split between writeToParcel and
 * readFromParcel, which CREATOR calls on a freshly built instance, so those two methods must list
 * every field in exactly the same order and with matching types.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.subscribe.Announcer;
import com.jaltalor.app.smarttv.model.bean.subscribe.ImageType;
import com.jaltalor.app.smarttv.model.bean.subscribe.LastUpTrack;
import com.google.gson.annotations.SerializedName;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album is several things at once: a Gson target, a Parcelable, a Serializable, and an
 * ImageType whose getImgUrl feeds image loading. Any field added here must be added to both Parcel
 * methods at the same position, or every field read after it will be shifted and misread.
 */
public class Album implements Parcelable, ImageType, Serializable, PlayerExtra.Titled {
    /**
     * The JSON key "id" is primary and "albumId" is accepted as an alternate, so both payload
     * shapes fill the same field; when a payload carries both keys, Gson keeps whichever it reads
     * last.
     */
    @SerializedName(value = "id",alternate = {"albumId"})
    private long id;
    /**
     * The title likewise accepts "album_title" or the shorter "title".
     */
    @SerializedName(value = "album_title",alternate = {"title"})
    private String albumTitle;
    @SerializedName("album_intro")
    private String albumIntro;
    @SerializedName("cover_url_small")
    private String coverUrlSmall;
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("announcer")
    private Announcer announcer;
    @SerializedName("play_count")
    private long playCount;
    @SerializedName("include_track_count")
    private long includeTrackCount;
    @SerializedName("updated_tracks_count")
    private long updatedTracksCount;
    /**
     * There is no annotation, so under Gson's default naming policy this field is matched by its
     * own name, "kind"; the same holds for tracks, meta and albumPaid.
     */
    private String kind;
    @SerializedName("last_uptrack")
    private LastUpTrack lastUptrack;
    /**
     * This is null unless the payload or a caller supplies it, and it stays null after a Parcel
     * round trip when it was null on writing.
     */
    private List<Track> tracks;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("is_paid")
    private boolean isPaid;
    /**
     * "is_vip_free" and "is_vipfree" below are two distinct JSON keys, mapped to two separate
     * flags; one does not fall back to the other.
     */
    @SerializedName("is_vip_free")
    private boolean isVipFree;
    /**
     * This flag is only set from the "is_vipfree" key or setOtherVipFree, never from isVipFree.
     */
    @SerializedName( "is_vipfree")
    private boolean isOtherVipFree;
    @SerializedName("is_vip_exclusive")
    private boolean isVipExclusive;
    @SerializedName("album_rich_intro")
    private String albumRichIntro;
    @SerializedName("free_track_ids")
    private String freeTrackIds;
    @SerializedName("price_type_info")
    private List<AlbumPriceTypeDetail> priceTypeInfos;
    @SerializedName("updated_at")
    private long updatedAt;
    @SerializedName("timeline")
    private long timeline;
    @SerializedName("free_track_count")
    private long freeTrackCount;
    @SerializedName("buy_notes")
    private String buyNotes;
    @SerializedName("has_sample")
    private boolean hasSample;
    @SerializedName("speaker_title")
    private String speakerTitle;
    @SerializedName("expected_revenue")
    private String expectedRevenue;
    @SerializedName("speaker_content")
    private String speakerContent;
    @SerializedName("speaker_intro")
    private String speakerIntro;
    @SerializedName("sale_intro")
    private String saleIntro;
    /**
     * Several fields from here on are declared as String even where their names suggest a number
     * or flag. Gson's String adapter also accepts JSON numbers and booleans, so a value such as 12
     * or true arrives here as the text "12" or "true", and callers must parse it themselves.
     */
    @SerializedName("is_finished")
    private String isFinished;
    @SerializedName("share_count")
    private String shareCount;
    @SerializedName("composed_price_type")
    private String composedPriceType;
    private String meta;
    @SerializedName("album_tags")
    private String albumTags;
    @SerializedName("detail_banner_url")
    private String detailBannerUrl;
    @SerializedName("tracks_natural_ordered")
    private String tracksNaturalOrdered;
    @SerializedName("subscribe_count")
    private String subscribeCount;
    @SerializedName("can_download")
    private String canDownload;
    @SerializedName("estimated_track_count")
    private String estimatedTrackCount;
    @SerializedName("favorite_count")
    private String favoriteCount;
    /**
     * This flag is separate from isPaid. Only setAlbumPaid, the "albumPaid" JSON key and the
     * Parcel round trip set it, and writing isPaid does not touch it.
     */
    private boolean albumPaid;

    public boolean isAlbumPaid() {
        return albumPaid;
    }

    public void setAlbumPaid(boolean albumPaid) {
        this.albumPaid = albumPaid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public long getUpdatedTracksCount() {
        return updatedTracksCount;
    }

    public void setUpdatedTracksCount(long updatedTracksCount) {
        this.updatedTracksCount = updatedTracksCount;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public LastUpTrack getLastUptrack() {
        return lastUptrack;
    }

    public void setLastUptrack(LastUpTrack lastUptrack) {
        this.lastUptrack = lastUptrack;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setVipFree(boolean vipFree) {
        isVipFree = vipFree;
    }

    public boolean isOtherVipFree() {
        return isOtherVipFree;
    }

    public void setOtherVipFree(boolean otherVipFree) {
        isOtherVipFree = otherVipFree;
    }

    /**
     * 获取专辑有效封面
     *
     * @return 获取专辑封面（优先级：大图-默认-中图-小图）
     */
    public String getValidCover() {
        // Checks are made in order: large, then the default coverUrl, then middle, then small.
        // TextUtils.isEmpty treats null and "" alike, so an empty string in coverUrlLarge falls
        // through to the next candidate rather than being returned.
        if (!TextUtils.isEmpty(coverUrlLarge)) {
            return coverUrlLarge;
        } else if (!TextUtils.isEmpty(coverUrl)) {
            return coverUrl;
        } else if (!TextUtils.isEmpty(coverUrlMiddle)) {
            return coverUrlMiddle;
        } else if (!TextUtils.isEmpty(coverUrlSmall)) {
            return coverUrlSmall;
        } else {
            // When all four are null or empty the result is "" rather than null, so callers can
            // use it without a null check.
            return "";
        }
    }

    /**
     * This follows the same fallback chain as getValidCover but tries middle before the default
     * coverUrl. For example, with coverUrlLarge null, coverUrl "a" and coverUrlMiddle "b",
     * getValidCover returns "a" while this returns "b"; both return the large cover whenever it is
     * set.
     */
    public String getMiddleCover() {
        if (!TextUtils.isEmpty(coverUrlLarge)) {
            return coverUrlLarge;
        } else if (!TextUtils.isEmpty(coverUrlMiddle)) {
            return coverUrlMiddle;
        } else if (!TextUtils.isEmpty(coverUrl)) {
            return coverUrl;
        } else if (!TextUtils.isEmpty(coverUrlSmall)) {
            return coverUrlSmall;
        } else {
            return "";
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Backed by the "is_paid" key; setIsPaid and setPaid below both write this same field.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean paid) {
        isPaid = paid;
    }

    public String getAlbumRichIntro() {
        return albumRichIntro;
    }

    public void setAlbumRichIntro(String albumRichIntro) {
        this.albumRichIntro = albumRichIntro;
    }

    public String getFreeTrackIds() {
        return freeTrackIds;
    }

    public void setFreeTrackIds(String freeTrackIds) {
        this.freeTrackIds = freeTrackIds;
    }

    public List<AlbumPriceTypeDetail> getPriceTypeInfos() {
        return priceTypeInfos;
    }

    /**
     * The first way to buy the album, or null when there is none.
     */
    public AlbumPriceTypeDetail getPriceTypeInfo() {
        // An empty list is treated the same as a null one, so callers only need a single null
        // check on the result.
        return priceTypeInfos == null || priceTypeInfos.isEmpty() ? null : priceTypeInfos.get(0);
    }

    public void setPriceTypeInfos(List<AlbumPriceTypeDetail> priceTypeInfos) {
        this.priceTypeInfos = priceTypeInfos;
    }

    public boolean isVipExclusive() {
        return isVipExclusive;
    }

    public void setVipExclusive(boolean vipExclusive) {
        isVipExclusive = vipExclusive;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getTimeline() {
        return timeline;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Same effect as setIsPaid; either name may be used.
     */
    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    public long getFreeTrackCount() {
        return freeTrackCount;
    }

    public void setFreeTrackCount(long freeTrackCount) {
        this.freeTrackCount = freeTrackCount;
    }

    public String getBuyNotes() {
        return buyNotes;
    }

    public void setBuyNotes(String buyNotes) {
        this.buyNotes = buyNotes;
    }

    public boolean isHasSample() {
        return hasSample;
    }

    public void setHasSample(boolean hasSample) {
        this.hasSample = hasSample;
    }

    public String getSpeakerTitle() {
        return speakerTitle;
    }

    public void setSpeakerTitle(String speakerTitle) {
        this.speakerTitle = speakerTitle;
    }

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public String getSpeakerContent() {
        return speakerContent;
    }

    public void setSpeakerContent(String speakerContent) {
        this.speakerContent = speakerContent;
    }

    public String getSpeakerIntro() {
        return speakerIntro;
    }

    public void setSpeakerIntro(String speakerIntro) {
        this.speakerIntro = speakerIntro;
    }

    public String getSaleIntro() {
        return saleIntro;
    }

    public void setSaleIntro(String saleIntro) {
        this.saleIntro = saleIntro;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getComposedPriceType() {
        return composedPriceType;
    }

    public void setComposedPriceType(String composedPriceType) {
        this.composedPriceType = composedPriceType;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getAlbumTags() {
        return albumTags;
    }

    public void setAlbumTags(String albumTags) {
        this.albumTags = albumTags;
    }

    public String getDetailBannerUrl() {
        return detailBannerUrl;
    }

    public void setDetailBannerUrl(String detailBannerUrl) {
        this.detailBannerUrl = detailBannerUrl;
    }

    public String getTracksNaturalOrdered() {
        return tracksNaturalOrdered;
    }

    public void setTracksNaturalOrdered(String tracksNaturalOrdered) {
        this.tracksNaturalOrdered = tracksNaturalOrdered;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getCanDownload() {
        return canDownload;
    }

    public void setCanDownload(String canDownload) {
        this.canDownload = canDownload;
    }

    public String getEstimatedTrackCount() {
        return estimatedTrackCount;
    }

    public void setEstimatedTrackCount(String estimatedTrackCount) {
        this.estimatedTrackCount = estimatedTrackCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    /**
     * Parcels are rebuilt by creating an empty Album and filling it through readFromParcel, so the
     * no-argument constructor must stay available.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            Album entity = new Album();
            entity.readFromParcel(in);
            return entity;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Reads fields strictly in the order writeToParcel wrote them; Parcel has no field names, so
     * any mismatch in order or type corrupts every value read afterwards.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readLong();
        this.albumTitle = in.readString();
        this.albumIntro = in.readString();
        this.coverUrlSmall = in.readString();
        this.coverUrlMiddle = in.readString();
        this.coverUrlLarge = in.readString();
        this.coverUrl = in.readString();
        // Nested Parcelables are read with their own class's loader, mirroring the writeParcelable
        // calls; a null written there reads back as null.
        this.announcer = in.readParcelable(Announcer.class.getClassLoader());
        this.playCount = in.readLong();
        this.includeTrackCount = in.readLong();
        this.updatedTracksCount = in.readLong();
        this.lastUptrack = in.readParcelable(LastUpTrack.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null, so a null track
        // list stays null after the round trip.
        this.tracks = in.createTypedArrayList(Track.CREATOR);
        this.kind = in.readString();
        this.categoryId = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        this.isPaid = in.readByte() != 0;
        this.isVipFree = in.readByte() != 0;
        this.isOtherVipFree = in.readByte() != 0;
        this.isVipExclusive = in.readByte() != 0;
        this.albumRichIntro = in.readString();
        this.freeTrackIds = in.readString();
        // A new list is created before readList fills it, so after unparcelling this field is
        // never null, even if the sender's list was null; getPriceTypeInfo still covers the empty
        // case.
        this.priceTypeInfos = new ArrayList<>();
        in.readList(priceTypeInfos, AlbumPriceTypeDetail.class.getClassLoader());
        this.updatedAt = in.readLong();
        this.timeline = in.readLong();
        this.freeTrackCount = in.readLong();
        this.buyNotes = in.readString();
        this.hasSample = in.readByte() != 0;
        this.speakerTitle = in.readString();
        this.expectedRevenue = in.readString();
        this.speakerContent = in.readString();
        this.speakerIntro = in.readString();
        this.saleIntro = in.readString();
        this.isFinished = in.readString();
        this.shareCount = in.readString();
        this.composedPriceType = in.readString();
        this.meta = in.readString();
        this.albumTags = in.readString();
        this.detailBannerUrl = in.readString();
        this.tracksNaturalOrdered = in.readString();
        this.subscribeCount = in.readString();
        this.canDownload = in.readString();
        this.estimatedTrackCount = in.readString();
        this.favoriteCount = in.readString();
        // albumPaid is read last because writeToParcel writes it last.
        albumPaid = in.readByte() != 0;
    }

    @Override
    public String getImgUrl() {
        // The image URL exposed through ImageType uses the middle-first cover chain, not
        // getValidCover, so it prefers coverUrlMiddle over coverUrl when the large cover is
        // missing.
        return getMiddleCover();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in the order readFromParcel expects. Adding, removing or reordering a
        // line here requires the same change there.
        dest.writeLong(this.id);
        dest.writeString(this.albumTitle);
        dest.writeString(this.albumIntro);
        dest.writeString(this.coverUrlSmall);
        dest.writeString(this.coverUrlMiddle);
        dest.writeString(this.coverUrlLarge);
        dest.writeString(this.coverUrl);
        // writeParcelable records the concrete class along with the data, which readParcelable
        // uses to rebuild the announcer; a null announcer is written as null.
        dest.writeParcelable(this.announcer, flags);
        dest.writeLong(this.playCount);
        dest.writeLong(this.includeTrackCount);
        dest.writeLong(this.updatedTracksCount);
        dest.writeParcelable(this.lastUptrack, flags);
        // writeTypedList writes a count followed by each Track's own Parcel form, so Track must be
        // Parcelable and its CREATOR must match.
        dest.writeTypedList(this.tracks);
        dest.writeString(this.kind);
        dest.writeInt(this.categoryId);
        // Each flag becomes 1 for true and 0 for false, one byte apiece, matching the != 0 checks
        // on read.
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVipFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOtherVipFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVipExclusive ? (byte) 1 : (byte) 0);
        dest.writeString(this.albumRichIntro);
        dest.writeString(this.freeTrackIds);
        // writeList handles each element generically by type, which is why the reading side passes
        // AlbumPriceTypeDetail's class loader to readList.
        dest.writeList(this.priceTypeInfos);
        dest.writeLong(this.updatedAt);
        dest.writeLong(this.timeline);
        dest.writeLong(this.freeTrackCount);
        dest.writeString(this.buyNotes);
        dest.writeByte(this.hasSample ? (byte) 1 : (byte) 0);
        dest.writeString(this.speakerTitle);
        dest.writeString(this.expectedRevenue);
        dest.writeString(this.speakerContent);
        dest.writeString(this.speakerIntro);
        dest.writeString(this.saleIntro);
        dest.writeString(this.isFinished);
        dest.writeString(this.shareCount);
        dest.writeString(this.composedPriceType);
        dest.writeString(this.meta);
        dest.writeString(this.albumTags);
        dest.writeString(this.detailBannerUrl);
        dest.writeString(this.tracksNaturalOrdered);
        dest.writeString(this.subscribeCount);
        dest.writeString(this.canDownload);
        dest.writeString(this.estimatedTrackCount);
        dest.writeString(this.favoriteCount);
        // albumPaid goes last, after favoriteCount, matching the final read.
        dest.writeByte(albumPaid ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

}
