/*
 * Builds the JSON strings JsBridge hands to the page: the app's version info, plus two shapes of
 * the signed-in user's token and profile read from UserManager and serialized with Gson. The
 * version info is cached after its first successful build. Both token methods return an empty
 * string unless both an access token and a profile are present, so the page can treat an empty
 * string as signed out. getCurrentChild always returns an empty string.
 */
package com.jaltalor.app.smarttv.ui.module.webview.controller;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.google.gson.Gson;

import org.json.JSONObject;

public class XimaTokenProvider {

    /**
     * Null until the first successful build. A failed build is not cached, so the next call tries
     * again.
     */
    private String cachedAppVersionInfo;

    public String getAppVersionInfo2() {
        if (!TextUtils.isEmpty(cachedAppVersionInfo)) {
            return cachedAppVersionInfo;
        }
        try {
            JSONObject appInfo = new JSONObject();
            appInfo.put("versionName", "1.4.2");
            appInfo.put("versionCode", 10402);
            appInfo.put("channel", "partner_tv");
            appInfo.put("appKey", AppConfig2.getInstance(AppInstance.get()).getAppKey());
            appInfo.put("packageName", "com.jaltalor.app.smarttv");

            cachedAppVersionInfo = appInfo.toString();
            return cachedAppVersionInfo;
        } catch (Exception e) {
            Log.w("XiaoyaH5", "getAppVersionInfo(1) ", e);
        }
        // Empty JSON object returned when building throws.
        return "{}";
    }

    public String getXmlyTokenJson() {
        AccessToken token = UserManager.getInstance().getAccessToken();
        Profile profile = UserManager.getInstance().getProfile();
        if (token == null || profile == null) {
            return "";
        }
        XmlyToken xmlyToken = new XmlyToken();
        xmlyToken.token = toH5Token(token);
        xmlyToken.userInfo = toH5Profile(profile);
        // Keys come from the field names of XmlyToken and its nested classes, for example
        // {"token":{"access_token":...},"userInfo":{"nickname":...}}.
        return new Gson().toJson(xmlyToken);
    }

    public String getXmlyTokenWithUserInfo() {
        AccessToken token = UserManager.getInstance().getAccessToken();
        Profile profile = UserManager.getInstance().getProfile();
        if (token == null || profile == null) {
            return "";
        }

        XmlyToken1 xmlyToken = new XmlyToken1();
        xmlyToken.token = toH5Token(token);
        // The raw access token is also copied into userInfo.token.
        xmlyToken.userInfo = toH5UserInfo(profile, token.getAccessToken());
        return new Gson().toJson(xmlyToken);
    }

    public String getCurrentChild() {
        return "";
    }

    @Keep
    public static class XmlyToken {
        public H5Token token;
        public H5Profile userInfo;
    }

    @Keep
    public static class XmlyToken1 {
        public H5Token token;
        public H5UserInfo userInfo;
    }

    @Keep
    public static class H5Token {
        public String access_token;
        public long expires_in;
        public String scope;
        public String uid;
    }

    @Keep
    public static class H5Profile {
        /**
         * Gson reads fields directly, so these private fields are still serialized; only
         * toH5Profile sets them.
         */
        private String avatar_url;
        private String id;
        private boolean is_verified;
        private String kind;
        private String nickname;
        private boolean is_vip;
        private long vip_expired_at;
    }

    @Keep
    public static class H5UserInfo {
        /**
         * Most of these are fixed values set in toH5UserInfo. Only the three logos, token, uid,
         * realUid and nickname come from the user.
         */
        private int ret;
        private String msg;
        private boolean gotoBindMPhone;
        private boolean verified;
        private String smallLogo;
        private String largeLogo;
        private String token;
        private boolean isFirst;
        private String uid;
        private boolean success;
        private boolean isVEmail;
        private String nickname;
        private String mPhone;
        private boolean setPwd;
        private String middleLogo;
        private String realUid;
        private int loginFromId;
        private boolean gotoValidateMobile;
    }

    private H5UserInfo toH5UserInfo(Profile profile, String accessToken) {
        H5UserInfo h5UserInfo = new H5UserInfo();
        h5UserInfo.ret = 0;//成功0
        h5UserInfo.gotoBindMPhone = false;
        h5UserInfo.verified = false;//是否实名
        h5UserInfo.smallLogo = profile.getAvatarUrl();
        h5UserInfo.largeLogo = profile.getAvatarUrl();
        h5UserInfo.token = accessToken;
        h5UserInfo.isFirst = false;
        // uid and realUid both hold the profile id as a string.
        h5UserInfo.uid = String.valueOf(profile.getId());
        h5UserInfo.success = true;
        h5UserInfo.isVEmail = false;//是否验证邮箱
        h5UserInfo.nickname = profile.getNickname();
        h5UserInfo.mPhone = "";//手机号
        h5UserInfo.setPwd = false;
        h5UserInfo.middleLogo = profile.getAvatarUrl();
        h5UserInfo.realUid = String.valueOf(profile.getId());
        h5UserInfo.loginFromId = 0;
        h5UserInfo.gotoValidateMobile = false;
        return h5UserInfo;
    }

    private H5Token toH5Token(AccessToken token) {
        H5Token h5Token = new H5Token();
        h5Token.access_token = token.getAccessToken();
        // A fixed 7200 (2 × 60 × 60), not taken from the token.
        h5Token.expires_in = 2 * 60 * 60;
        h5Token.scope = "";
        // Here uid comes from the token, whereas toH5Profile uses the profile's id.
        h5Token.uid = String.valueOf(token.getUid());
        return h5Token;
    }

    private H5Profile toH5Profile(Profile userProfile) {
        H5Profile h5Profile = new H5Profile();
        h5Profile.avatar_url = userProfile.getAvatarUrl();
        h5Profile.id = String.valueOf(userProfile.getId());
        h5Profile.is_verified = false;
        h5Profile.kind = "user";
        h5Profile.nickname = userProfile.getNickname();
        h5Profile.is_vip = userProfile.isVip();
        // The VIP expiry value is parsed to a long, with 0 passed as the fallback.
        h5Profile.vip_expired_at = CommonUtils.safeParseLong(userProfile.getVipExpiredAt(), 0L);
        return h5Profile;
    }
}
