/*
 * Drives QR code sign-in and payment. requestQRCode first checks for, or restores, a logged-in
 * state, then asks the server for a QR code, decodes its base64 image into a Bitmap and publishes
 * it through qrCodeData. While that code's sid is the one in monitoringSid, its scan status is
 * polled. A scan carrying login data signs the user in through dealLoginMsg2, and one carrying pay
 * data publishes the pay status. Results reach observers only through the three LiveData fields,
 * always written with postValue. Static helpers build the user, device and parameter JSON and send
 * the logout request.
 */
package com.jaltalor.app.smarttv.ui.module.login.viewmodel;

import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.bean.user.QRCodeStatusResult;
import com.jaltalor.app.smarttv.model.bean.user.UnionLoginInfoResult;
import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.httpcore.HttpException;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.Observer;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.functions.Func1;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeViewModel extends BaseViewModel {

    /**
     * Holds the current QR code with its decoded bitmap, or an error when the request fails, the
     * image cannot be decoded, or polling reports the code invalid.
     */
    private MutableLiveData<Result<LoginQrCodeData.QrCode>> qrCodeData;
    /**
     * Success is posted when the device is found logged in before a code is created, or when a
     * scan's login data signs the user in; no failure is ever posted here.
     */
    private MutableLiveData<Result<Boolean>> loginSuccessData;
    /**
     * Success when a scan's pay data has pay_status 1, error for any other value or unreadable
     * data.
     */
    private MutableLiveData<Result<String>> payStatusData;
    /**
     * Supplies the stored cookie token that goes into the user info JSON sent with each QR code
     * request.
     */
    private AppConfig cookieStore;

    public QRCodeViewModel(@NonNull Application application) {
        super(application);
        qrCodeData = new MutableLiveData<>();
        loginSuccessData = new MutableLiveData<>();
        payStatusData = new MutableLiveData<>();
        cookieStore = new AppConfig(application);
    }

    public LiveData<Result<LoginQrCodeData.QrCode>> getQrCodeData() {
        return qrCodeData;
    }

    public LiveData<Result<Boolean>> getLoginSuccessData() {
        return loginSuccessData;
    }

    public MutableLiveData<Result<String>> getPayStatusData() {
        return payStatusData;
    }

    public void requestQRCode(String actionType) {
        // Login-style defaults: item type 0, empty pay content, album type 0.
        requestQRCode(actionType, 0, "", 0);
    }

    public void requestQRCode(String actionType, int distributeItemType, String payContent) {
        requestQRCode(actionType, distributeItemType, payContent, 0);
    }

    /**
     * Allows one retry after an HTTP 504. The first 504 finds it false, sets it and retries. A 504
     * on the retry finds it true, so it is cleared and an error is posted. Any other result also
     * clears it.
     */
    private boolean isRetrying = false;

    /** Sid of the code whose status is currently polled; other polls stop. */
    private volatile String monitoringSid;


    /**
     * checkUnionLogin yields whether the device is signed in, and checkLoginSuccess publishes that
     * flag. createQRCodeRequest then sends the flag with the request, and decodeQRCodeBitmap
     * attaches the image before the observer handles the result.
     */
    public void requestQRCode(String actionType, int distributeItemType, String payContent, int albumType) {
        // Clearing the sid first makes every poll of an earlier code fail its sid check, so only
        // the new code will be polled.
        monitoringSid = null;
        addSubscription(checkUnionLogin()
                .flatMap(isLoginSuccess -> checkLoginSuccess(isLoginSuccess))
                .flatMap(isLoginSuccess -> createQRCodeRequest(actionType, distributeItemType, payContent, albumType, isLoginSuccess))
                .flatMap(qrCodeData -> decodeQRCodeBitmap(qrCodeData))
                .subscribeOnMainUI(new Observer<LoginQrCodeData>() {

                    @Override
                    public void onNext(LoginQrCodeData data) {
                        handleQrCodeData(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // retry once on a gateway timeout
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 504 && !isRetrying) {
                            // Set before the nested call, so that a 504 on the retry takes the
                            // else branch instead of looping.
                            isRetrying = true;
                            requestQRCode(actionType, distributeItemType, payContent, albumType);
                        } else {
                            isRetrying = false;
                            qrCodeData.postValue(Result.error());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    private void handleQrCodeData(LoginQrCodeData data) {
                        isRetrying = false;
                        // A success whose bitmap is null, because decoding failed, is treated as
                        // an error, so polling starts only for a code that can be shown.
                        if (data.success() && data.getResult().getBitmap() != null) {
                            qrCodeData.postValue(Result.success(data.getResult()));
                            // Stored before polling starts, because monitorQRCodeStatus returns at
                            // once unless its sid matches this field.
                            monitoringSid = data.getResult().getSid();
                            monitorQRCodeStatus(data.getResult().getSid());
                        } else {
                            qrCodeData.postValue(Result.error());
                        }
                    }
                })
        );
    }

    /**
     * Passes the login flag on unchanged, posting login success first when it is true.
     */
    private Observable<Boolean> checkLoginSuccess(Boolean isLoginSuccess) {
        Logger.d("QRCodeViewModel", "createQRCode: isLoginSuccess", isLoginSuccess);
        if (isLoginSuccess) {
            loginSuccessData.postValue(Result.success());
        }
        return Observable.create(ignore -> isLoginSuccess);
    }

    /**
     * The login flag and UserManager.isVipValid() travel as request flags. The user JSON is an
     * empty object, {}, when the profile, token or stored cookie is missing.
     */
    private Observable<LoginQrCodeData> createQRCodeRequest(String actionType, int distributeItemType, String payContent, int albumType, Boolean isLoginSuccess) {
        String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        AccessToken accessToken = UserManager.getInstance().getAccessToken();
        Profile profile = UserManager.getInstance().getProfile();
        return ApiProvider.apis.getQrLoginApi().createQRCode(
                actionType,
                buildUserInfoJson(profile, accessToken, cookieStore.getToken()),
                buildQRCodeParamsJson(actionType, distributeItemType, payContent, albumType),
                buildDeviceInfoJson(),
                isLoginSuccess, UserManager.isVipValid(),
                true,
                deviceId,
                "TV_dcs");
    }

    /**
     * The emitted value is the same LoginQrCodeData instance, with its bitmap set when the
     * response succeeded.
     */
    private Observable decodeQRCodeBitmap(LoginQrCodeData data) {
        return Observable.create(ignore -> buildQRCodeBitmap(data, ignore));
    }

    /**
     * Failed responses pass through without decoding. An unreadable image leaves the bitmap null,
     * which handleQrCodeData then reports as an error.
     */
    private LoginQrCodeData buildQRCodeBitmap(LoginQrCodeData data, Void ignore) {
        if (!data.success()) {
            return data;
        }
        Bitmap bitmap = decodeBase64Bitmap(data.getResult().getQrCode());
        data.getResult().setBitmap(bitmap);
        return data;
    }


    private static Boolean returnFalse(Void ignore) {
        return false;
    }

    private static Boolean returnTrue(Void ignore) {
        return true;
    }

    private static Boolean needWaitCmdResult(QRCodeStatusResult result, Void ignore) {
        return result.isNeedWaitCmdData();
    }

    // polls the scan status every two seconds while monitoring is needed
    private void monitorQRCodeStatus(String sid) {
        // Each new poll is started from the previous one's result: true or any error starts
        // another, false stops. Errors repoll with no limit, two seconds apart.
        if (!TextUtils.equals(sid, monitoringSid)) {
            return;
        }
        // The sid is checked again once the status response arrives. A code replaced while the
        // request was running therefore emits false, and its loop ends instead of calling
        // handleQRCodeStatus.
        addSubscription(ApiProvider.apis.getQrLoginApi()
                .getQRCodeStatus(sid, System.currentTimeMillis(), "TV_dcs")
                .delay(2000L)
                .flatMap(result -> TextUtils.equals(sid, monitoringSid)
                        ? handleQRCodeStatus(result)
                        : Observable.create(QRCodeViewModel::returnFalse))
                .subscribeOnMainUI(new CommonObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean isNeedMonitor) {
                        handleNeedMonitor(isNeedMonitor);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus onError: ", errorMsg);
                        // An error repolls after the same two seconds, not at once.
                        addSubscription(Observable.create(QRCodeViewModel::returnTrue).delay(2000L)
                                .subscribeOnMainUI(new CommonObserver<Boolean>() {
                                    @Override
                                    public void onNext(Boolean retry) {
                                        // Both outcomes of the delayed retry poll again; the sid
                                        // check at the top still ends the loop once a newer code
                                        // has been requested.
                                        monitorQRCodeStatus(sid);
                                    }

                                    @Override
                                    public void onError(String retryMessage) {
                                        monitorQRCodeStatus(sid);
                                    }
                                }));
                    }

                    private void handleNeedMonitor(Boolean isNeedMonitor) {
                        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus onNext: isNeedMonitor", isNeedMonitor);
                        // False ends polling for this sid; only a new requestQRCode call starts
                        // polling again.
                        if (isNeedMonitor) {
                            monitorQRCodeStatus(sid);
                        }
                    }
                })
        );
    }

    /**
     * Turns one status response into whether polling should go on. An invalid code posts an error
     * and stops. A code not yet scanned, or scanned without success, keeps polling. A scanned code
     * with login data, while logged out, signs in first. In the remaining scanned cases, pay data
     * is published and the server's need-wait flag decides.
     */
    private Observable handleQRCodeStatus(QRCodeStatusResult result) {
        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus call: isScanQRCode", result.isScanQRCode(),
                "hasQRCodeInvalid", result.hasQRCodeInvalid(),
                "isNeedWaitCmdData", result.isNeedWaitCmdData());
        if (result.hasQRCodeInvalid()) {
            // This uses the error form that takes a message, here empty, unlike the Result.error()
            // posted for request failures.
            qrCodeData.postValue(Result.error(""));
            return Observable.create(QRCodeViewModel::returnFalse);
        }

        if (result.isScanQRCode() && result.hasSuccess()) {
            boolean isLoginState = UserManager.isLoggedIn();
            Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus call: isContainsLoginMsg", result.isContainsLoginMsg(),
                    isLoginState);
            // Login data is ignored when the user is already logged in; then only pay data and the
            // wait flag matter.
            if (result.isContainsLoginMsg() && !isLoginState) {
                return dealLoginMsg2(result.getUserLogin())
                        .flatMap(isLoginSuccess -> handleLoginResult(result, isLoginSuccess));
            } else {
                Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus call: isContainsPayMsg", result.isContainsPayMsg(),
                        result.getPay());
                if (result.isContainsPayMsg()) {
                    // The pay message emitted by dealPayMessage is discarded; waitPayResult reads
                    // only the wait flag.
                    return dealPayMessage(result.getPay())
                            .flatMap(payMessage -> waitPayResult(result, payMessage));
                } else {
                    return Observable.create(ignore -> needWaitCmdResult(result, ignore));
                }
            }
        } else {
            // Not scanned yet, or the status call did not succeed: poll again.
            return Observable.create(QRCodeViewModel::returnTrue);
        }
    }

    private static Observable waitPayResult(QRCodeStatusResult result, String payMessage) {
        return Observable.create(ignore -> needWaitCmd(result, ignore));
    }

    private static Boolean needWaitCmd(QRCodeStatusResult result, Void ignore) {
        return result.isNeedWaitCmdData();
    }

    /**
     * Posts login success if the sign-in worked, then treats pay data as for a logged-in user. A
     * failed sign-in does not stop polling by itself; the wait flag still decides.
     */
    private Observable handleLoginResult(QRCodeStatusResult result, Boolean isLoginSuccess) {
        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus: isLoginSuccess", isLoginSuccess);
        if (isLoginSuccess) {
            loginSuccessData.postValue(Result.success());
        }

        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus: isContainsPayMsg", result.isContainsPayMsg());
        if (!result.isContainsPayMsg()) {
            return Observable.create(ignore -> isNeedWaitCmdData(result, ignore));
        } else {
            return dealPayMessage(result.getPay())
                    .flatMap(payMessage -> waitPayStatus(result, payMessage));
        }
    }

    /**
     * Like waitPayResult, this ignores the pay message and continues polling only while the server
     * asks to wait.
     */
    private static Observable waitPayStatus(QRCodeStatusResult result, String payMessage) {
        return Observable.create(ignore -> isWaitingCmd(result, ignore));
    }

    private static Boolean isWaitingCmd(QRCodeStatusResult result, Void ignore) {
        return result.isNeedWaitCmdData();
    }

    private static Boolean isNeedWaitCmdData(QRCodeStatusResult result, Void ignore) {
        return result.isNeedWaitCmdData();
    }

    /**
     * Emits true at once when already logged in. Otherwise it asks the server for login info bound
     * to this device id and, when some is returned, signs in with it through dealLoginMsg2,
     * emitting that sign-in result.
     */
    private static Observable<Boolean> checkUnionLogin() {
        if (UserManager.isLoggedIn()) {
            return Observable.create(QRCodeViewModel::returnTrueForUnion);
        }
        String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        return ApiProvider.apis.getQrLoginApi().getUnionLoginInfo(deviceId)
                .flatMap(result -> handleUnionLoginInfo(result))
                ;
    }

    private static Boolean returnTrueForUnion(Void ignored) {
        return true;
    }

    private static Observable handleUnionLoginInfo(UnionLoginInfoResult result) {
        Logger.d("QRCodeViewModel", "getUserLoginStatus: hasSuccess", result.hasSuccess(), "getUserInfo", result.getUserInfo());
        // A failed call or absent user info yields false, so the QR code is then requested as for
        // a logged-out device.
        if (!result.hasSuccess() || result.getUserInfo() == null) {
            return Observable.create(QRCodeViewModel::returnFalseForUnion);
        }
        // The user info is serialised back to JSON so it goes through the same parser as a scan's
        // login message.
        return dealLoginMsg2(GsonHelper.toJson(result.getUserInfo()));
    }

    private static Boolean returnFalseForUnion(Void ignored) {
        return false;
    }

    /**
     * The result is only logged, and the subscription is not added to any owner, because this
     * method is static.
     */
    public static void logoutQRCodeLogin2(boolean clearUserInfo) {
        requestLogout(clearUserInfo)
                .subscribeOnMainUI(new CommonObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        Logger.d("QRCodeViewModel", "logoutQRCodeLogin onNext() called with: s = [" + s + "]");
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Logger.d("QRCodeViewModel", "logoutQRCodeLogin onError() called with: s = [" + errorMsg + "]");
                    }
                });
    }

    private static Observable<String> requestLogout(boolean clearUserInfo) {
        // Sends the current user's details; with no profile, token or stored cookie this is the
        // empty object {}.
        String userInfo = buildUserInfoJson(
                UserManager.getInstance().getProfile(),
                UserManager.getInstance().getAccessToken(),
                new AppConfig(AppInstance.get()).getToken());
        Logger.d("QRCodeViewModel", "logoutQRCodeLogin() called");

        String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();

        return ApiProvider.apis.getQrLoginApi().logoutQRCodeLogin(
                1 == (clearUserInfo ? 1 : 2) ? 1 : 2,
                deviceId,
                deviceId,
                true,
                userInfo);
    }

    private static String buildDeviceInfoJson() {
        JSONObject deviceInfoJson = new JSONObject();
        try {
            deviceInfoJson.put("device_name", Build.MODEL);
            final AccessToken accessToken = UserManager.getInstance().getAccessToken();
            // Login time in milliseconds, as a string, or "0" when no token is stored.
            deviceInfoJson.put("login_time", String.valueOf(accessToken != null ? accessToken.getLoginTime() : 0L));
            return deviceInfoJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure an empty string is sent in place of JSON.
            return "";
        }
    }

    /**
     * Returns {} when any input is missing or the cookie is empty, and an empty string if building
     * the JSON throws.
     */
    private static String buildUserInfoJson(Profile profile, AccessToken accessToken, String cookie) {
        JSONObject object = new JSONObject();
        try {
            if (profile == null || accessToken == null || TextUtils.isEmpty(cookie)) {
                return object.toString();
            }

            object.put("uid", profile.getId());
            object.put("access_token", accessToken.getAccessToken());
            // replace removes every occurrence of the marker that LoginManager adds, not only a
            // leading one, so the server receives the bare refresh token.
            object.put("refresh_token",
                    TextUtils.isEmpty(accessToken.getRefreshToken())
                            ? ""
                            : accessToken.getRefreshToken().replace("______", ""));
            object.put("cookie", cookie);
            object.put("nick_name", profile.getNickname());
            object.put("avatar", profile.getAvatarUrl());

            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private String buildQRCodeParamsJson(String actionType, int distributeItemType, String payContent, int albumType) {
        // actionType must not be null here. Every other action type sends the item type, pay
        // content and album type, with album_id fixed to "0".
        if (actionType.equals("login") || actionType.equals("report_user_info")) {
            return "";
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("distribute_item_type", distributeItemType);
                jsonObject.put("pay_content", payContent);
                jsonObject.put("album_type", albumType);
                jsonObject.put("album_id", "0");
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Parses and publishes the pay status. The emitted string is always empty; only the fact that
     * something is emitted matters to the chain.
     */
    public Observable<String> dealPayMessage(String payMessage) {
        return Observable.create(ignore -> parsePayStatus(payMessage, ignore));
    }

    private String parsePayStatus(String payMessage, Void ignore) {
        // Missing or unreadable pay data leaves status 0, which is reported as an error; for
        // example, {"pay_status":2} also posts an error, and only 1 posts success.
        int status = 0;
        try {
            status = new JSONObject(payMessage).getInt("pay_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("QRCodeViewModel", "dealPayMsg call: status", status);

        if (1 != status) {
            payStatusData.postValue(Result.error());
            return "";
        }

        payStatusData.postValue(Result.success());
        return "";
    }

    /**
     * Signs in from a login JSON in order. It parses the JSON, queries the profile with its access
     * token, and uploads the combined user info for this device. Only if the upload succeeds does
     * it store the profile, user info, access token and cookie, then post event 1. It emits
     * whether the upload succeeded. The one-element arrays carry values from earlier steps into
     * later lambdas, since each flatMap receives only the previous result.
     */
    public static Observable<Boolean> dealLoginMsg2(String msg) {
        Logger.d("QRCodeViewModel", "dealLoginMsg() called");
        final UserInfo[] userInfo = new UserInfo[1];
        final Profile[] profile = new Profile[1];
        return Observable.create(ignore -> parseUserInfo(msg, ignore))
                .flatMap(info -> queryProfileFor(userInfo, info))
                .flatMap(profileInfo -> uploadUnionLoginInfo2(profile, userInfo, profileInfo))
                .flatMap(new Func1<BaseResult, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResult result) {
                        boolean isUploadUserSuccess = result.hasSuccess();
                        Logger.d("QRCodeViewModel", "dealLoginMsg call: isUploadUserSuccess", isUploadUserSuccess);
                        if (isUploadUserSuccess) {
                            UserManager.getInstance().setProfile(profile[0]);
                            UserManager.getInstance().setUserInfo(userInfo[0]);
                            AccessToken accessToken = toAccessToken(userInfo[0]);
                            UserManager.getInstance().setAccessToken(accessToken);
                            new AppConfig(AppInstance.get()).setToken(userInfo[0].cookie);
                            // Posted only after all user state above has been saved.
                            EventBus.getInstance().post(1, new RxMessage(1, null));
                        }
                        return Observable.create(ignored -> returnFlag(isUploadUserSuccess, ignored));
                    }

                    private Boolean returnFlag(boolean isSuccess, Void ignored) {
                        return isSuccess;
                    }
                });
    }

    /**
     * cookie, uid, access_token, logo_pic and nick_name are required; any missing one becomes a
     * RuntimeException that fails the stream. refresh_token is optional and stays unset when
     * absent. Creation times are in seconds, and the expiry is 0.
     */
    private static UserInfo parseUserInfo(String msg, Void ignore) {
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject userInfoJson = new JSONObject(msg);
            userInfo.cookie = userInfoJson.getString("cookie");
            userInfo.cookieCreateTime = System.currentTimeMillis() / 1000;
            try {
                userInfo.refreshToken = userInfoJson.getString("refresh_token");
                userInfo.refreshTokenCreateTime = System.currentTimeMillis() / 1000;
            } catch (JSONException e1) {
                Logger.w("QRCodeViewModel", "dealLoginMsg() refresh_token " + e1);
            }
            userInfo.uid = userInfoJson.getLong("uid");
            userInfo.tokenCreateTime = System.currentTimeMillis() / 1000;
            userInfo.token = userInfoJson.getString("access_token");
            userInfo.avatar = userInfoJson.getString("logo_pic");
            userInfo.nickName = userInfoJson.getString("nick_name");
            userInfo.tokenExpiresIn = 0;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return userInfo;
    }

    /**
     * Stores the parsed info for the later upload and save steps before its token is used for the
     * profile query.
     */
    private static Observable<Profile> queryProfileFor(UserInfo[] userInfo, UserInfo info) {
        userInfo[0] = info;
        return ApiProvider.apis.getLoginApi().queryProfile(userInfo[0].token);
    }

    /**
     * The user info JSON built here takes its cookie from the parsed login, not from the stored
     * AppConfig token.
     */
    private static Observable uploadUnionLoginInfo2(Profile[] profile, UserInfo[] userInfo, Profile value) {
        profile[0] = value;
        return ApiProvider.apis.getQrLoginApi()
                .uploadUnionLoginInfo(true,
                        DeviceIdUtil.get(AppInstance.get()).deviceId(),
                        buildUserInfoJson(profile[0], toAccessToken(userInfo[0]), userInfo[0].cookie),
                        buildDeviceInfoJson());
    }

    /**
     * ExpiresAfter copies ExpiresIn, which is 0 for tokens from parseUserInfo; the login time is
     * in milliseconds.
     */
    private static AccessToken toAccessToken(UserInfo userInfo) {
        AccessToken accessToken = new AccessToken();
        accessToken.setAccessToken(userInfo.token);
        accessToken.setRefreshToken(userInfo.refreshToken);
        accessToken.setExpiresIn(userInfo.tokenExpiresIn);
        accessToken.setExpiresAfter(accessToken.getExpiresIn());
        accessToken.setUid(String.valueOf(userInfo.uid));
        accessToken.setLoginTime(System.currentTimeMillis());
        return accessToken;
    }

    /**
     * A value starting with the PNG data-URL header keeps only the part after its first comma,
     * while plain base64 passes unchanged. Any failure, including null input or bytes
     * BitmapFactory cannot decode, gives null.
     */
    private Bitmap decodeBase64Bitmap(String qrCodeBase64) {
        try {
            if (qrCodeBase64.startsWith("data:image/png;base64")) {
                qrCodeBase64 = qrCodeBase64.split(",")[1];
            }
            byte[] bytes = Base64.decode(qrCodeBase64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
