/*
 * User profile parsed by Gson from keys such as avatar_url and is_vip, exposed through its own
 * getters and through the UserInfo2 methods getUid, getNickName and getAvatar, which return the
 * same id, nickname and avatar fields. equals and hashCode use the same six fields, so equal
 * profiles hash alike; isVerified takes part in neither, so two profiles that differ only in it
 * compare equal.
 */
package com.jaltalor.app.smarttv.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 用户信息Profile
 *
 */
public class Profile implements UserInfo2 {
    /**
     * 用户头像地址
     */
    @SerializedName("avatar_url")
    private String avatarUrl;
    /**
     * 用户类型
     */
    @SerializedName("kind")
    private String kind;
    /**
     * 是否VIP用户
     */
    @SerializedName("is_vip")
    private boolean isVip;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("id")
    private long id;
    @SerializedName("is_verified")
    private boolean isVerified;//是否认证主播
    @SerializedName("vip_expired_at")
    private String vipExpiredAt;

    @Override
    public boolean equals(Object dest) {
        if (dest == this) return true;
        // Compares exact runtime classes rather than using instanceof, so an instance of a
        // subclass never equals a plain Profile.
        if (dest == null || getClass() != dest.getClass()) return false;
        Profile that = (Profile) dest;
        // Objects.equals on isVip boxes both booleans and compares them by value; id is a
        // primitive long and is compared with ==.
        return Objects.equals(avatarUrl, that.avatarUrl)
                && Objects.equals(kind, that.kind)
                && Objects.equals(isVip, that.isVip)
                && Objects.equals(nickname, that.nickname)
                && id == that.id
                && Objects.equals(vipExpiredAt, that.vipExpiredAt);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes isVip and id into a new varargs array on each call, and null strings
        // hash as 0.
        return Objects.hash(avatarUrl, kind, isVip, nickname, id, vipExpiredAt);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVip() {
        return isVip;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public long getId() {
        return id;
    }

    public String getVipExpiredAt() {
        return vipExpiredAt;
    }

    @Override
    public long getUid() {
        return id;
    }

    @Override
    public String getNickName() {
        return nickname;
    }

    @Override
    public String getAvatar() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", kind='" + kind + '\'' +
                ", isVip=" + isVip +
                ", nickname='" + nickname + '\'' +
                ", id=" + id +
                ", isVerified=" + isVerified +
                ", vipExpiredAt='" + vipExpiredAt + '\'' +
                '}';
    }
}
