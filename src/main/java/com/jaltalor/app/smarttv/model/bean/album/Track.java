/*
 * Holds one audio track's metadata, filled by Gson from JSON whose key spellings vary, and moved
 * between Android components as a Parcelable or through Java serialization. Most accessors read or
 * write a field directly. A few derive values: getAnnouncer never returns null, and getValidCover
 * and getValidUrl each pick the first non-empty string from a fixed priority list. Parcel transfer
 * works only because writeToParcel and readFromParcel handle the same fields in the same order
 * with the same types. Two setters for downloadSize differ in how they treat zero.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.subscribe.Announcer;
import com.jaltalor.app.smarttv.model.bean.subscribe.PlayInfo;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubordinatedAlbum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 声音
 */
public class Track implements Parcelable, Serializable {

    /**
     * Filled from the JSON key "id" or "trackId"; it is also the first value written to and read
     * from a parcel.
     */
    @SerializedName(alternate = {"trackId"}, value = "id")
    private long dataId;
    private Announcer announcer;

    /**
     * Accepts three key spellings, so responses from differently shaped endpoints all fill the
     * same title field.
     */
    @SerializedName(alternate = {"trackTitle", "title"}, value = "track_title")
    private String trackTitle;

    /**
     * Lowest-priority cover in getValidCover, used only when the large and middle covers are both
     * empty.
     */
    @SerializedName(alternate = {"coverUrlSmall", "cover_small_path", "coverSmall"}, value = "cover_url_small")
    private String coverUrlSmall;

    @SerializedName(alternate = {"coverUrlMiddle", "cover_middle_path"}, value = "cover_url_middle")
    private String coverUrlMiddle;

    /**
     * Highest-priority cover: getValidCover returns it whenever it is non-null and non-empty.
     */
    @SerializedName(alternate = {"coverUrlLarge", "cover_large_path"}, value = "cover_url_large")
    private String coverUrlLarge;
    private int duration;

    @SerializedName(alternate = {"playCount"}, value = "play_count")
    private long playCount;

    /**
     * First choice in getValidUrl; any non-empty value here hides all other play URLs from that
     * method.
     */
    @SerializedName(alternate = {"playPath32", "play_path_32", "playUrl32"}, value = "play_url_32")
    private String playUrl32;

    @SerializedName(alternate = {"playPath64", "play_path_64"}, value = "play_url_64")
    private String playUrl64;

    @SerializedName(alternate = {"play_path_aac_v164", "playUrl64M4a"}, value = "play_url_64_m4a")
    private String playUrl64M4a;

    /**
     * Changed through two setters: setDownloadSize ignores zero, while setDownloadSizeForDownload
     * accepts any value.
     */
    @SerializedName(alternate = {"downloadSize"}, value = "download_size")
    private long downloadSize;

    private int source;
    /**
     * Despite the field name, the primary JSON key is "created_at"; "updatedAt" is only an
     * alternate.
     */
    @SerializedName(alternate = {"updatedAt"}, value = "created_at")
    private long updatedAt;
    @SerializedName(alternate = {"album"}, value = "subordinated_album")
    private SubordinatedAlbum album;
    /**
     * Any of "authorized", "is_bought" or "is_authorized" in the JSON sets this one flag.
     */
    @SerializedName(alternate = {"is_bought", "is_authorized"}, value = "authorized")
    private boolean authorized;
    private long uid;
    @SerializedName(alternate = {"categoryId"}, value = "category_id")
    private int categoryId;
    @SerializedName("play_info")
    private PlayInfo playInfo;

    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("is_trailer")
    private boolean isTrailer;//是否试听声音。（不需要购买的声音）

    @SerializedName("contain_video")
    private boolean containVideo;

    /**
     * A boolean, not a URL string; getValidUrl never consults it.
     */
    @SerializedName("play_url_amr")
    private boolean playUrlAmr;

    @SerializedName("track_intro")
    private String trackIntro;

    /**
     * Kept as a String, unlike the numeric counters, so callers must parse it if they need a
     * number.
     */
    @SerializedName("favorite_count")
    private String favoriteCount;

    @SerializedName("is_paid")
    private boolean isPaid;

    @SerializedName("kind")
    private String kind;

    @SerializedName("track_rich_intro")
    private String trackRichIntro;

    @SerializedName("track_tags")
    private String trackTags;

    @SerializedName("has_sample")
    private boolean hasSample;

    @SerializedName("sample_duration")
    private int sampleDuration;

    @SerializedName("is_free")
    private boolean isFree;

    @SerializedName("order_num")
    private int orderNum;

    @SerializedName("play_size_amr")
    private int playSizeAmr;

    @SerializedName("play_size_32")
    private int playSize32;

    @SerializedName("play_size_24_m4a")
    private int playSize24M4a;

    @SerializedName("play_size_64_m4a")
    private int playSize64M4a;

    @SerializedName("play_size_64")
    private int playSize64;

    @SerializedName("can_download")
    private boolean canDownload;
    @SerializedName("download_count")
    private int downloadCount;

    @SerializedName("vip_first_status")
    private int vipFirstStatus;

    /**
     * Third choice in getValidUrl, after the 32 and 64 URLs; it is also the last value in the
     * parcel layout.
     */
    @SerializedName("play_url_24_m4a")
    private String playUrl24M4a;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /**
     * Returns a new empty Announcer when none is set, so callers need no null check. Changes made
     * to that fallback object are not stored in this track unless it is passed to setAnnouncer.
     */
    public Announcer getAnnouncer() {
        return announcer == null ? new Announcer() : announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    public void setPlayUrl64M4a(String playUrl64M4a) {
        this.playUrl64M4a = playUrl64M4a;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * A zero argument is ignored, so an update that carries no size cannot wipe a known one.
     * Example: with downloadSize 2048, setDownloadSize(0) leaves 2048, while setDownloadSize(4096)
     * stores 4096.
     */
    public void setDownloadSize(long downloadSize) {
        if (downloadSize != 0)
            this.downloadSize = downloadSize;
    }

    /**
     * Assigns unconditionally, so unlike setDownloadSize it can reset the size to 0.
     */
    public void setDownloadSizeForDownload(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Checks large, then middle, then small, with TextUtils.isEmpty treating both null and "" as
     * missing. Example: large null, middle "" and small "s.jpg" returns "s.jpg". If all three are
     * missing, it returns "" and never null.
     */
    public String getValidCover() {
        if (!TextUtils.isEmpty(coverUrlLarge)) {
            return coverUrlLarge;
        } else if (!TextUtils.isEmpty(coverUrlMiddle)) {
            return coverUrlMiddle;
        } else if (!TextUtils.isEmpty(coverUrlSmall)) {
            return coverUrlSmall;
        }
        return "";
    }

    /**
     * Must read fields in exactly the order and with exactly the types that writeToParcel writes
     * them. A single mismatch shifts every later read and corrupts the rest of the track. Adding a
     * field means adding it at the same position in both methods.
     */
    public void readFromParcel(Parcel in) {
        dataId = in.readLong();
        trackTitle = in.readString();
        coverUrlSmall = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlLarge = in.readString();
        // Uses the class loader of each nested type so the framework can instantiate it. A null
        // that writeToParcel stored comes back here as null.
        announcer = in.readParcelable(Announcer.class.getClassLoader());
        duration = in.readInt();
        playCount = in.readLong();
        playUrl32 = in.readString();
        playUrl64 = in.readString();
        playUrl64M4a = in.readString();
        downloadSize = in.readLong();
        source = in.readInt();
        updatedAt = in.readLong();
        album = in.readParcelable(SubordinatedAlbum.class.getClassLoader());
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        authorized = in.readByte() != 0;
        uid = in.readLong();
        categoryId = in.readInt();
        playInfo = in.readParcelable(PlayInfo.class.getClassLoader());
        commentCount = in.readInt();
        isTrailer = in.readByte() != 0;
        containVideo = in.readByte() != 0;
        trackIntro = in.readString();
        favoriteCount = in.readString();
        isPaid = in.readByte() != 0;
        kind = in.readString();
        trackRichIntro = in.readString();
        trackTags = in.readString();
        hasSample = in.readByte() != 0;
        sampleDuration = in.readInt();
        isFree = in.readByte() != 0;
        orderNum = in.readInt();
        playSizeAmr = in.readInt();
        playSize32 = in.readInt();
        playSize24M4a = in.readInt();
        playSize64M4a = in.readInt();
        playSize64 = in.readInt();
        canDownload = in.readByte() != 0;
        downloadCount = in.readInt();
        playUrlAmr = in.readByte() != 0;
        vipFirstStatus = in.readInt();
        // Last read, matching the last write in writeToParcel; reading past this point would
        // consume bytes that belong to whatever follows in the parcel.
        playUrl24M4a = in.readString();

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

    /**
     * Required by the Parcelable contract to rebuild tracks. It creates an empty Track and then
     * fills it through readFromParcel, so field defaults apply until that method overwrites them.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            Track track = new Track();
            track.readFromParcel(in);
            return track;
        }

        @Override
        public Track[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them.
            return new Track[size];
        }
    };

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isTrailer() {
        return isTrailer;
    }

    public void setTrailer(boolean trailer) {
        isTrailer = trailer;
    }

    public boolean isContainVideo() {
        return containVideo;
    }

    public void setContainVideo(boolean containVideo) {
        this.containVideo = containVideo;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public void setTrackIntro(String trackIntro) {
        this.trackIntro = trackIntro;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTrackRichIntro() {
        return trackRichIntro;
    }

    public void setTrackRichIntro(String trackRichIntro) {
        this.trackRichIntro = trackRichIntro;
    }

    public String getTrackTags() {
        return trackTags;
    }

    public void setTrackTags(String trackTags) {
        this.trackTags = trackTags;
    }

    public boolean isHasSample() {
        return hasSample;
    }

    public void setHasSample(boolean hasSample) {
        this.hasSample = hasSample;
    }

    public int getSampleDuration() {
        return sampleDuration;
    }

    public void setSampleDuration(int sampleDuration) {
        this.sampleDuration = sampleDuration;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getPlaySizeAmr() {
        return playSizeAmr;
    }

    public void setPlaySizeAmr(int playSizeAmr) {
        this.playSizeAmr = playSizeAmr;
    }

    public int getPlaySize32() {
        return playSize32;
    }

    public void setPlaySize32(int playSize32) {
        this.playSize32 = playSize32;
    }

    public int getPlaySize24M4a() {
        return playSize24M4a;
    }

    public void setPlaySize24M4a(int playSize24M4a) {
        this.playSize24M4a = playSize24M4a;
    }

    public int getPlaySize64M4a() {
        return playSize64M4a;
    }

    public void setPlaySize64M4a(int playSize64M4a) {
        this.playSize64M4a = playSize64M4a;
    }

    public int getPlaySize64() {
        return playSize64;
    }

    public void setPlaySize64(int playSize64) {
        this.playSize64 = playSize64;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isPlayUrlAmr() {
        return playUrlAmr;
    }

    public void setPlayUrlAmr(boolean playUrlAmr) {
        this.playUrlAmr = playUrlAmr;
    }

    public int getVipFirstStatus() {
        return vipFirstStatus;
    }

    public void setVipFirstStatus(int vipFirstStatus) {
        this.vipFirstStatus = vipFirstStatus;
    }

    /**
     * Returns the first non-empty URL in the order playUrl32, playUrl64, playUrl24M4a,
     * playUrl64M4a. Example: playUrl32 "" and playUrl64 null with playUrl24M4a "a.m4a" returns
     * "a.m4a" even when playUrl64M4a is also set. If every URL is missing, it returns "" rather
     * than null, so callers test for emptiness.
     */
    public String getValidUrl() {
        if (!TextUtils.isEmpty(playUrl32)) {
            return playUrl32;
        } else if (!TextUtils.isEmpty(playUrl64)) {
            return playUrl64;
        } else if (!TextUtils.isEmpty(playUrl24M4a)) {
            return playUrl24M4a;
        } else if (!TextUtils.isEmpty(playUrl64M4a)) {
            return playUrl64M4a;
        }
        return "";
    }

    /**
     * Gives access to the same static CREATOR instance.
     */
    public static Creator<Track> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Defines the parcel layout that readFromParcel mirrors. The flags are passed on to the nested
     * parcelables so they serialize under the same conditions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataId);
        dest.writeString(trackTitle);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        // writeParcelable accepts null and records it, which lets readFromParcel restore a missing
        // announcer as null. getAnnouncer's fallback is not written.
        dest.writeParcelable(announcer, flags);
        dest.writeInt(duration);
        dest.writeLong(playCount);
        dest.writeString(playUrl32);
        dest.writeString(playUrl64);
        dest.writeString(playUrl64M4a);
        dest.writeLong(downloadSize);
        dest.writeInt(source);
        dest.writeLong(updatedAt);
        dest.writeParcelable(album, flags);
        // Stores each boolean as a byte of 1 or 0, because readFromParcel reads booleans with
        // readByte.
        dest.writeByte((byte) (authorized ? 1 : 0));
        dest.writeLong(uid);
        dest.writeInt(categoryId);
        dest.writeParcelable(playInfo, flags);
        dest.writeInt(commentCount);
        dest.writeByte((byte) (isTrailer ? 1 : 0));
        dest.writeByte((byte) (containVideo ? 1 : 0));
        dest.writeString(trackIntro);
        dest.writeString(favoriteCount);
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeString(kind);
        dest.writeString(trackRichIntro);
        dest.writeString(trackTags);
        dest.writeByte((byte) (hasSample ? 1 : 0));
        dest.writeInt(sampleDuration);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeInt(orderNum);
        dest.writeInt(playSizeAmr);
        dest.writeInt(playSize32);
        dest.writeInt(playSize24M4a);
        dest.writeInt(playSize64M4a);
        dest.writeInt(playSize64);
        dest.writeByte((byte) (canDownload ? 1 : 0));
        dest.writeInt(downloadCount);
        dest.writeByte((byte) (playUrlAmr ? 1 : 0));
        dest.writeInt(vipFirstStatus);
        // Must stay the final write unless readFromParcel is changed at the same position.
        dest.writeString(playUrl24M4a);
    }
}
