/*
 * Builds JSON strings for an H5 page: app metadata from DeviceInfo, and the signed-in user's token
 * and profile from UserSession in two shapes. getXimaTokenJson pairs an H5Token with a short
 * H5Profile, while getXimaTokenFullJson pairs the same H5Token with a longer H5UserInfo. Both
 * return an empty string when the session lacks either the access token or the user info. The
 * nested classes are serialized by Gson, so their field names are the JSON keys, and @Keep stops
 * the shrinker from renaming them.
 */
package com.jaltalor.app.smarttv.ui.activity.webview.controller;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.UserInfo2;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * @desc 提供小雅授权时的token获取。
 */
public class XimaTokenProvider {

    /**
     * Cached result of getAppInfoJson; stays null until the first build succeeds.
     */
    private String appInfoJson;

    public String getAppInfoJson() {
        if(!TextUtils.isEmpty(appInfoJson)){
            return appInfoJson;
        }
        // On any failure the method returns "{}" without caching it, so the next call tries the
        // build again.
        try {
            JSONObject appInfo = new JSONObject();
            appInfo.put("versionName", DeviceInfo.getVersionName());
            appInfo.put("versionCode", DeviceInfo.getVersionCode());
            appInfo.put("channel", DeviceInfo.getChannel());
            appInfo.put("appKey", DeviceInfo.getAppKey());
            appInfo.put("packageName", DeviceInfo.getPackageName());
            appInfoJson = appInfo.toString();
        } catch (Exception e) {
            Log.w("XiaoyaH5", "getAppVersionInfo(1) ", e);
            return "{}";
        }
        return appInfoJson;
    }

    /**
     * Reads the session on every call, so it reflects the current login. A new Gson with default
     * settings leaves null fields, such as a missing nickname, out of the JSON.
     */
    public String getXimaTokenJson(){
        AccessToken token = UserSession.getInstance().getAccessToken();
        UserInfo2 userInfo = UserSession.getInstance().getUserInfo();
        if(token == null || userInfo == null){
            return "";
        }
        XmlyToken xima = new XmlyToken();
        xima.token = toH5Token(token);
        xima.userInfo = toH5Profile(userInfo);
        return new Gson().toJson(xima);
    }

    /**
     * 全量的用户内容
     */
    public String getXimaTokenFullJson() {
        AccessToken token = UserSession.getInstance().getAccessToken();
        UserInfo2 userInfo = UserSession.getInstance().getUserInfo();
        if(token == null || userInfo == null){
            return "";
        }
        XmlyToken1 xima = new XmlyToken1();
        xima.token = toH5Token(token);
        // The user info carries the access token string as its own token field, so the full JSON
        // holds it twice.
        xima.userInfo = toH5UserInfo(userInfo, token.getAccessToken());
        return new Gson().toJson(xima);
    }

    private H5Token toH5Token(AccessToken token) {
        H5Token info = new H5Token();
        info.access_token = token.getAccessToken();
        // expires_in is always the fixed 7200 here, not a value taken from the token.
        info.expires_in = 7200L;
        info.scope = "";
        // String.valueOf turns the numeric uid into a string, so the JSON holds it quoted.
        info.uid = String.valueOf(token.getUid());
        return info;
    }

    private H5Profile toH5Profile(UserInfo2 userInfo) {
        H5Profile profile = new H5Profile();
        profile.avatar_url = userInfo.getAvatarUrl();
        profile.id = String.valueOf(userInfo.getUid());
        // is_verified and kind are constants; only avatar, id, nickname and the VIP fields come
        // from the user.
        profile.is_verified = false;
        profile.kind = "user";
        profile.nickname = userInfo.getNickname();
        profile.is_vip = userInfo.isVip();
        profile.vip_expired_at = ListUtils.parseLong(userInfo.getVipExpiredAt(), 0L);
        return profile;
    }

    private H5UserInfo toH5UserInfo(UserInfo2 userInfo, String token) {
        H5UserInfo info = new H5UserInfo();
        info.ret = 0;
        info.gotoBindMPhone = false;
        info.verified = false;
        // All three logo sizes use the same avatar URL, and uid and realUid both hold the user's
        // uid; the remaining flags are fixed values.
        info.smallLogo = userInfo.getAvatarUrl();
        info.largeLogo = userInfo.getAvatarUrl();
        info.token = token;
        info.isFirst = false;
        info.uid = String.valueOf(userInfo.getUid());
        info.success = true;
        info.isVEmail = false;
        info.nickname = userInfo.getNickname();
        info.mPhone = "";
        info.setPwd = false;
        info.middleLogo = userInfo.getAvatarUrl();
        info.realUid = String.valueOf(userInfo.getUid());
        info.loginFromId = 0;
        info.gotoValidateMobile = false;
        return info;
    }

    public String getTokenPlaceholder() {
        return "";
    }

    /**
     * Compact shape returned by getXimaTokenJson.
     */
    @Keep
    public static class XmlyToken {
        public H5Token token;
        public H5Profile userInfo;
    }

    //全量
    @Keep
    public static class XmlyToken1 {
        public H5Token token;
        public H5UserInfo userInfo;
    }

    @Keep
    public static class H5UserInfo {
        private int ret;
        private String msg;
        private boolean isVEmail;
        private String token;

        private String smallLogo;
        private String largeLogo;
        private String middleLogo;
        private String uid;
        private String nickname;

        private String realUid;
        private String mPhone;

        private boolean setPwd;
        private boolean isFirst;
        private boolean success;
        private boolean gotoBindMPhone;
        private boolean verified;
        private boolean gotoValidateMobile;

        private int loginFromId;
    }

    @Keep
    public static class H5Profile {
        private String id;
        private String nickname;
        private String kind;
        private String avatar_url;
        private boolean is_verified;
        private boolean is_vip;
        private long vip_expired_at;

    }

    @Keep
    public static class H5Token {
        public String access_token;
        public long expires_in;
        public String scope;
        public String uid;
    }

}
