/*
 * Mutable public-field record of a user's session and profile. It holds the access token, refresh
 * token and cookie, each with its own creation time, along with VIP status and basic profile
 * fields.
 */
package com.jaltalor.app.smarttv.model.bean.user;

public class UserInfo {

    public String token;

    public long tokenCreateTime;

    public long tokenExpiresIn;

    public long vipExpiredAt;

    public String refreshToken;

    public long refreshTokenCreateTime;

    public String gender;

    public String avatar;

    public String nickName;

    public boolean isVip;

    public long uid;

    public String cookie;

    public long cookieCreateTime;
}
