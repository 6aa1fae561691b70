package com.jaltalor.app.smarttv.model.user;

/**
 * The logged-in user as the web pages and the login QR code describe it; Profile is the one
 * implementation.
 */
public interface UserInfo2 {
    long getUid();

    String getNickname();

    String getNickName();

    String getAvatar();

    String getAvatarUrl();

    boolean isVip();

    String getVipExpiredAt();
}
