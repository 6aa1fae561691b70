/*
 * Describes how one track's video can be played, mapped from snake_case JSON keys. It holds the
 * play type and duration, size and URL pairs for SD and HD MP4, SD and HD M3U8 and a merged M3U8
 * stream, and a cover image. getVideoUrl chooses a playable address by format preference, while
 * isSupportVideo and isAuthorizedVideo classify the numeric play type.
 */
package com.jaltalor.app.smarttv.model.bean.album;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class VideoPlayInfo {
    @SerializedName("track_id")
    private int trackId;
    @SerializedName("play_type")
    private int playType;

    public boolean isTryVideo() {
        return false;
    }
    @SerializedName("play_duration")
    private int playDuration;
    @SerializedName("video_size_sd_mp4")
    private int videoSizeSdMp4;
    @SerializedName("video_url_sd_mp4")
    private String videoUrlSdMp4;
    @SerializedName("video_size_sd_m3u8")
    private int videoSizeSdM3u8;
    @SerializedName("video_url_sd_m3u8")
    private String videoUrlSdM3u8;
    @SerializedName("video_size_hd_mp4")
    private int videoSizeHdMp4;
    @SerializedName("video_url_hd_mp4")
    private String videoUrlHdMp4;
    @SerializedName("video_size_hd_m3u8")
    private int videoSizeHdM3u8;
    @SerializedName("video_url_hd_m3u8")
    private String videoUrlHdM3u8;
    @SerializedName("video_size_merge_m3u8")
    private int videoSizeMergeM3u8;
    @SerializedName("video_url_merge_m3u8")
    private String videoUrlMergeM3u8;
    @SerializedName("video_cover")
    private String videoCover;
    private boolean showTryTip;

    public void setVideoSizeSdMp4(int videoSizeSdMp4) {
        this.videoSizeSdMp4 = videoSizeSdMp4;
    }

    public String getVideoCover() {
        return this.videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoSizeMergeM3u8(int videoSizeMergeM3u8) {
        this.videoSizeMergeM3u8 = videoSizeMergeM3u8;
    }

    public void setVideoUrlMergeM3u8(String videoUrlMergeM3u8) {
        this.videoUrlMergeM3u8 = videoUrlMergeM3u8;
    }

    public void setVideoSizeHdM3u8(int videoSizeHdM3u8) {
        this.videoSizeHdM3u8 = videoSizeHdM3u8;
    }

    public void setVideoUrlHdM3u8(String videoUrlHdM3u8) {
        this.videoUrlHdM3u8 = videoUrlHdM3u8;
    }

    public void setVideoSizeHdMp4(int videoSizeHdMp4) {
        this.videoSizeHdMp4 = videoSizeHdMp4;
    }

    public void setVideoUrlHdMp4(String videoUrlHdMp4) {
        this.videoUrlHdMp4 = videoUrlHdMp4;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * The parameter name differs, but it writes playType, the same value read by isSupportVideo
     * and isAuthorizedVideo.
     */
    public void setPlayType(int videoType) {
        playType = videoType;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    /**
     * 兼容播放
     *
     * @return 视频播放地址
     */
    public String getVideoUrl() {
        // Returns the first non-empty URL in the order HD MP4, SD MP4, HD M3U8, SD M3U8, where
        // TextUtils.isEmpty counts both null and "" as empty; the merged M3U8 URL is never
        // considered. For example, an empty HD MP4 with a set SD MP4 gives the SD MP4 URL. With
        // all four empty the result is the SD M3U8 value itself, which may be null or empty, so
        // callers must check it.
        if (!TextUtils.isEmpty(videoUrlHdMp4)) return videoUrlHdMp4;
        if (!TextUtils.isEmpty(videoUrlSdMp4)) return videoUrlSdMp4;
        if (!TextUtils.isEmpty(videoUrlHdM3u8)) return videoUrlHdM3u8;
        if (!TextUtils.isEmpty(videoUrlSdM3u8)) return videoUrlSdM3u8;
        return videoUrlSdM3u8;
    }

    public boolean isSupportVideo() {
        // Only play type 0 counts as supported; types 1 and 3 are authorized instead, and any
        // other value, such as 2, is neither.
        return playType == 0;
    }

    public boolean isAuthorizedVideo() {
        return playType == 1 || playType == 3;
    }

    public boolean isShowTryTip() {
        return showTryTip;
    }

    public void setShowTryTip(boolean showTryTip) {
        this.showTryTip = showTryTip;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setVideoUrlSdM3u8(String videoUrlSdM3u8) {
        this.videoUrlSdM3u8 = videoUrlSdM3u8;
    }

    public void setVideoSizeSdM3u8(int videoSizeSdM3u8) {
        this.videoSizeSdM3u8 = videoSizeSdM3u8;
    }
}
