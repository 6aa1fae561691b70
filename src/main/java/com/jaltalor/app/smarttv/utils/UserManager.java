/*
 * Keeps the signed-in user's access token, profile and user info in a lazily created singleton,
 * with each value cached in a field and mirrored as JSON in its own file under the app's base
 * directory. Getters read a file only while their field is null; setters write both the field and
 * its file. Being logged in needs both a token and a profile. ensureValidAccessToken supplies a
 * usable token as an Observable: it signs the user out when the login has expired, or refreshes
 * through one of two OAuth calls when only the access token has expired. refreshUserInfo builds on
 * it to refetch the profile.
 */
package com.jaltalor.app.smarttv.utils;

import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.user.OAuth2RefreshToken;
import com.jaltalor.app.smarttv.model.bean.user.RefreshAccessToken;
import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.ui.module.login.viewmodel.QRCodeViewModel;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.functions.Func1;

import java.io.File;

public class UserManager {

    private static UserManager _m;
    private AccessToken accessToken;
    private Profile profile;
    private UserInfo userInfo;

    /**
     * Lets loadAccessToken read the file at most once, even when that read yields null;
     * getAccessToken, by contrast, retries the file on every call while the field is null.
     */
    private boolean accessTokenLoaded = false;

    private UserManager() {
        if (Logger.MODE_DEVELOPER) {
            Logger.v("UserManager", "Construction  " + this + "   pid = " + Process.myPid()
                    + "   name = " + CommonUtils.getProcessName(AppInstance.get(), Process.myPid()));
        }
    }

    public static UserManager getInstance() {
        if (_m == null)
            _m = new UserManager();
        return _m;
    }

    public AccessToken getAccessToken() {
        if (accessToken == null) {
            String json = FileHelper.readFileToString(getAccessTokenFile());
            accessToken = GsonHelper.fromJson(json, AccessToken.class);
        }
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
        // A null token is written as a single space rather than by deleting the file; clearUser is
        // what deletes it.
        String str = accessToken != null ? GsonHelper.toJson(accessToken) : " ";
        FileHelper.writeFile(getAccessTokenFile(), str);
    }

    public void updateTokens(String accessToken, String refreshToken, long expiresIn) {
        // Does nothing without a stored token, or when the new access token is empty or its
        // lifetime is zero or negative.
        if (getAccessToken() == null) return;
        if (TextUtils.isEmpty(accessToken) || expiresIn <= 0) return;
        this.accessToken.setAccessToken(accessToken);
        this.accessToken.setRefreshToken(refreshToken);
        this.accessToken.setExpiresIn(expiresIn);
        this.accessToken.setExpiresAfter(this.accessToken.getExpiresIn());
        FileHelper.writeFile(getAccessTokenFile(), GsonHelper.toJson(this.accessToken));

        // The user-info copy is updated as well, so both files carry the same token, refresh token
        // and lifetime.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return;
        userInfo.token = accessToken;
        userInfo.refreshToken = refreshToken;
        userInfo.tokenExpiresIn = expiresIn;
        FileHelper.writeFile(getUserInfoFile(), GsonHelper.toJson(userInfo));
    }

    public Profile getProfile() {
        if (profile == null) {
            String json = FileHelper.readFileToString(getProfileFile());
            profile = GsonHelper.fromJson(json, Profile.class);
        }
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
        String str = profile != null ? GsonHelper.toJson(profile) : " ";
        FileHelper.writeFile(getProfileFile(), str);
    }

    public UserInfo getUserInfo() {
        if (this.userInfo == null) {
            String str = FileHelper.readFileToString(getUserInfoFile());
            this.userInfo = GsonHelper.fromJson(str, UserInfo.class);
        }
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        String str = userInfo != null ? GsonHelper.toJson(userInfo) : " ";
        FileHelper.writeFile(getUserInfoFile(), str);
    }

    public void clearUser() {
        FileHelper.deleteFile(getAccessTokenFile());
        FileHelper.deleteFile(getProfileFile());
        FileHelper.deleteFile(getUserInfoFile());
        accessToken = null;
        profile = null;
        userInfo = null;
    }

    /**
     * Reads the file directly, bypassing the cached field, and returns null once the token's
     * expiry time has passed.
     */
    public static String getStoredAccessToken() {
        String json = FileHelper.readFileToString(getAccessTokenFile());
        AccessToken accessToken = GsonHelper.fromJson(json, AccessToken.class);
        return accessToken != null && accessToken.getExpiresAtMillis() > System.currentTimeMillis() ? accessToken.getAccessToken() : null;
    }

    /**
     * Returns the token's uid, not the token itself, or "" when either is missing.
     */
    public static String getAccessTokenString() {
        AccessToken accessToken = getInstance().getAccessToken();
        return accessToken != null && accessToken.getUid() != null ? accessToken.getUid() : "";
    }

    public static boolean isLoggedIn() {
        return getInstance().getAccessToken() != null && getInstance().getProfile() != null;
    }

    public static boolean isVipValid() {
        boolean vip = false;
        Profile profile = getInstance().getProfile();
        try {
            // The VIP expiry is parsed as epoch milliseconds; an unparsable or null value throws
            // NumberFormatException and counts as not VIP.
            if (getInstance().getAccessToken() != null && profile != null && profile.isVip()
                    && Long.parseLong(profile.getVipExpiredAt()) > System.currentTimeMillis()) {
                vip = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return vip;
    }

    /**
     * 只加载一次。
     */
    public AccessToken loadAccessToken() {
        // Unlike getAccessToken, a failed read is not retried on later calls.
        if (accessToken == null && !accessTokenLoaded) {
            String str = FileHelper.readFileToString(getAccessTokenFile());
            accessToken = GsonHelper.fromJson(str, AccessToken.class);
            accessTokenLoaded = true;
        }
        return accessToken;
    }

    @NonNull
    public static File getAccessTokenFile() {
        return new File(AppInstance.getBaseAppDir(), "com.jaltalor.platform.user.accessToken");
    }

    @NonNull
    public static File getUserInfoFile() {
        return new File(AppInstance.getBaseAppDir(), "com.jaltalor.platform.user.userInfo");
    }

    @NonNull
    private File getProfileFile() {
        return new File(AppInstance.getBaseAppDir(), "com.jaltalor.platform.user.profile");
    }

    /**
     * 刷新用户资料，有变化时保存并发送事件
     */
    public static void refreshUserInfo() {
        // isLoggedIn guarantees the token read on the next line is non-null.
        if(!isLoggedIn()) return;
        if (getInstance().getAccessToken().isLoginExpired()) {
            // An expired login is cleared and announced without a network call.
            ensureValidAccessToken();
            return;
        }

        // Chains the valid token into the profile query and delivers the result on the main UI
        // thread.
        ensureValidAccessToken().flatMap(new Func1<String, Observable<Profile>>() {
            @Override
            public Observable<Profile> call(String accessToken) {
                // 获取用户信息（刷新VIP等）
                return ApiProvider.Apis.getLoginApi().queryProfile(accessToken);
            }
        }).subscribeOnMainUI(new CommonObserver<Profile>() {
            @Override
            public void onNext(Profile result) {
                handleProfile(result);
            }

            @Override
            public void onError(String msg) {
                Logger.d("update user info " + msg);
            }

            public void handleProfile(Profile profile) {
                Profile oldProfile = UserManager.getInstance().getProfile();
                // An equal profile is neither saved nor announced, so event 8 is posted only when
                // something changed.
                if (oldProfile != null && oldProfile.equals(profile)) return;
                UserManager.getInstance().setProfile(profile);
                EventBus.getInstance().post(8, EventBus.EMPTY);
            }
        });
    }

    /**
     * 确保accessToken有效
     */
    public static Observable<String> ensureValidAccessToken(){
        AccessToken accessToken = UserManager.getInstance().getAccessToken();
        // On an expired or missing login, the user is signed out locally. Callers then receive the
        // literal placeholder string as the token, not an error.
        if (accessToken == null || accessToken.isLoginExpired()) {
            QRCodeViewModel.logoutQRCodeLogin2(false);
            UserManager.getInstance().clearUser();
            // announced as the user centre's logout is, so the screens show the user as signed out
            EventBus.getInstance().post(1, new RxMessage(4, null));
            return toTokenObservable("null_observable_string");
        }

        // Access token still within its lifetime: it is emitted as is, with no network call.
        if (accessToken.getExpiresAtMillis() > System.currentTimeMillis()) {
            return toTokenObservable(accessToken.getAccessToken());
        }

        // The refresh token must be non-null here, since startsWith is called on it.
        String refreshToken = accessToken.getRefreshToken();
        // A token with the underscore prefix is exchanged through translateAccessToken with the
        // prefix stripped. The unstripped token is what updateTokens stores, so the next refresh
        // takes this same path.
        if (refreshToken.startsWith("______")) {
            return ApiProvider.Apis.getOAuthApi().translateAccessToken(accessToken.getUid(), refreshToken.replaceFirst("______", "")).flatMap(new Func1<RefreshAccessToken, Observable<String>>() {
                @Override
                public Observable<String> call(RefreshAccessToken result) {
                    return handleRefresh(result);
                }

                public Observable<String> handleRefresh(RefreshAccessToken result) {
                    UserManager.getInstance().updateTokens(result.getAccess_token(), refreshToken, result.getExpires_in());
                    return toTokenObservable(result.getAccess_token());
                }
            });
        } else {
            // Any other refresh token goes through the standard OAuth2 refresh call; the refresh
            // token itself is kept unchanged.
            return ApiProvider.Apis.getOAuthApi().oauth2RefreshToken(refreshToken).flatMap(new Func1<OAuth2RefreshToken, Observable<String>>() {
                @Override
                public Observable<String> call(OAuth2RefreshToken result) {
                    return handleRefresh(result);
                }

                public Observable<String> handleRefresh(OAuth2RefreshToken result) {
                    UserManager.getInstance().updateTokens(result.getAccess_token(), refreshToken, result.getExpires_in());
                    return toTokenObservable(result.getAccess_token());
                }
            });
        }
    }

    /**
     * Wraps a fixed string in an Observable whose producing function returns it; used for both
     * real tokens and the placeholder.
     */
    public static Observable<String> toTokenObservable(String accessToken) {
        return Observable.create(new Func1<Void, String>() {
            @Override
            public String call(Void aVoid) {
                return accessToken;
            }
        });
    }
}
