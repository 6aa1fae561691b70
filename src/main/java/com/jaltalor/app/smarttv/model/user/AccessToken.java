/*
 * Holds an access token, refresh token, uid, device id and scope, plus expiry and local login
 * timestamps, filled by Gson through the SerializedName keys and passed between Android components
 * as a Parcelable. writeToParcel and readFromParcel must keep the same field order, since a Parcel
 * is read back by position. CREATOR builds an empty token and fills it through readFromParcel.
 */
package com.jaltalor.app.smarttv.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Https Authorization 授权Token
 *
 */
public class AccessToken implements Parcelable {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("uid")
    private String uid;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("scope")
    private String scope;

    @SerializedName("expires_in")
    private long expiresIn;
    /**
     * This absolute deadline is stored under the JSON key mExpiresAtMillis, unlike the snake_case
     * keys above, so stored JSON must use exactly that name for it to be read back.
     */
    @SerializedName("mExpiresAtMillis")
    private long expiresAtMillis;
    /**
     * 本地登录时间，为System#currentTimeMillis记录的数据结果
     */
    @SerializedName("loginTime")
    private long loginTime;

    public AccessToken() {
    }

    /**
     * Reads five strings and then three longs, in the same order writeToParcel writes them; a new
     * field has to go at the same position in both methods or every later field shifts.
     */
    public void readFromParcel(Parcel in) {
        accessToken = in.readString();
        refreshToken = in.readString();
        uid = in.readString();
        deviceId = in.readString();
        scope = in.readString();
        expiresIn = in.readLong();
        expiresAtMillis = in.readLong();
        loginTime = in.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(accessToken);
        out.writeString(refreshToken);
        out.writeString(uid);
        out.writeString(deviceId);
        out.writeString(scope);
        out.writeLong(expiresIn);
        out.writeLong(expiresAtMillis);
        out.writeLong(loginTime);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expires) {
        this.expiresIn = expires;
    }

    public long getExpiresAtMillis() {
        return expiresAtMillis;
    }

    public void setExpiresAtMillis(long expiresAtMillis) {
        this.expiresAtMillis = expiresAtMillis;
    }

    /**
     * Takes a lifetime in seconds and stores an absolute wall-clock deadline: at time T with
     * expires 3600 the result is T + 3,600,000 ms. The expiresIn field itself is left unchanged.
     */
    public void setExpiresAfter(long expires) {
        setExpiresAtMillis(System.currentTimeMillis() + expires * 1000L);
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    /**
     * 本地登录是否超过30天
     */
    public boolean isLoginExpired() {
        // The window is 1000L*60*60*24*30 = 2,592,000,000 ms; starting the product with 1000L
        // keeps it in long arithmetic, since that value is beyond the int range. A loginTime that
        // was never set stays 0, which makes this true for any current clock.
        return System.currentTimeMillis() - loginTime > 1000L * 60 * 60 * 24 * 30;
    }

    @Override
    public String toString() {
        // loginTime is not part of this string, although it is written to the Parcel.
        return "AccessToken{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", scope='" + scope + '\'' +
                ", expiresIn=" + expiresIn +
                ", mExpiresAtMillis=" + expiresAtMillis +
                '}';
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        // Parcelable requires this static CREATOR field to rebuild tokens; newArray only
        // allocates, leaving every slot null.
        public AccessToken createFromParcel(Parcel in) {
            AccessToken token = new AccessToken();
            token.readFromParcel(in);
            return token;
        }

        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
