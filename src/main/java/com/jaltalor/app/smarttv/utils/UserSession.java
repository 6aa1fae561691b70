package com.jaltalor.app.smarttv.utils;

import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.model.user.UserInfo2;

/**
 * The signed-in user as the activity-tree screens ask for it. It holds nothing itself: token,
 * profile and user info are UserManager's, and the login, VIP and expiry rules are UserManager's.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public AccessToken getAccessToken() {
        return UserManager.getInstance().getAccessToken();
    }

    public void setAccessToken(AccessToken accessToken) {
        UserManager.getInstance().setAccessToken(accessToken);
    }

    public void saveAccessToken(AccessToken accessToken) {
        setAccessToken(accessToken);
    }

    public UserInfo2 getUserInfo2() {
        return UserManager.getInstance().getProfile();
    }

    public void setUserInfo2(UserInfo2 userInfo) {
        UserManager.getInstance().setProfile((Profile) userInfo);
    }

    public void setUserInfo(UserInfo userInfo) {
        UserManager.getInstance().setUserInfo(userInfo);
    }

    public void clearUserInfo() {
        UserManager.getInstance().clearUser();
    }

    /** The signed-in user's profile, or null. */
    public static UserInfo2 getUserInfo() {
        return UserManager.getInstance().getProfile();
    }

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    public static boolean isLogin() {
        return UserManager.isLoggedIn();
    }

    public static boolean isVip() {
        return UserManager.isVipValid();
    }

    public static String getUid() {
        return UserManager.getAccessTokenString();
    }

    public static String getUserId() {
        return getUid();
    }

    /** The app's OAuth client id: its app key. */
    public static String getClientId() {
        return DeviceInfo.getAppKey();
    }

    /** "yyyy-MM-dd到期" while the user's VIP runs, else "". */
    public static String getVipDescription(UserInfo2 userInfo) {
        if (userInfo == null || !userInfo.isVip()) {
            return "";
        }
        try {
            if (Long.parseLong(userInfo.getVipExpiredAt()) <= System.currentTimeMillis()) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return TimeUtils.expireDate(userInfo.getVipExpiredAt());
    }
}
