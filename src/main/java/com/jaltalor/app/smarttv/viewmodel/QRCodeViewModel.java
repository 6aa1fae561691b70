/*
 * Loads a login or payment QR code, shows it, and then polls its status until the code expires or
 * the server stops asking for more data. First it checks union login status. The code is then
 * requested with session and device data, its base64 image is decoded, and the result is posted to
 * qrCodeLiveData. A successful load records the code's sid in monitoringSid and starts polling.
 * Each polling round rechecks that sid, so a new loadQRCode ends the old loop. A scan carrying
 * login data runs handleLoginMessage, which parses the message, queries the profile, uploads the
 * login and, on success, stores the session and posts event 1.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.bean.user.QRCodeStatusResult;
import com.jaltalor.app.smarttv.model.bean.user.UnionLoginInfoResult;
import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.UserInfo2;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.NonceUtil;
import com.jaltalor.app.smarttv.utils.UserSession;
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

/****************************************************
 *     Comment : 二维码ViewModel
 * ***************************************************/
public class QRCodeViewModel extends BaseViewModel {

    /**
     * Receives success with the decoded code, failure when loading or decoding fails, or error("")
     * when polling reports the code has expired.
     */
    private MutableLiveData<Resource<LoginQrCodeData.QrCode>> qrCodeLiveData;
    /**
     * Only loading is posted here: once when the union check finds a login before the code is
     * created, and again after a scan logs the user in.
     */
    private MutableLiveData<Resource<Boolean>> loginStatusLiveData;
    /**
     * Gets loading when the scanned pay message has pay_status 1, and failure for any other status
     * or an unparsable message.
     */
    private MutableLiveData<Resource<String>> payStatusLiveData;
    /**
     * Its token is sent as the cookie field of the login params attached to each QR code request.
     */
    private AppConfig cookieManager;
    /**
     * Allows exactly one automatic reload after an HTTP 504; any other outcome of a load resets
     * it.
     */
    private boolean loginRetried = false;
    /** Sid of the code whose status is currently polled; other polls stop. */
    private volatile String monitoringSid;

    public QRCodeViewModel(@NonNull Application application) {
        super(application);
        qrCodeLiveData = new MutableLiveData<>();
        loginStatusLiveData = new MutableLiveData<>();
        payStatusLiveData = new MutableLiveData<>();
        cookieManager = new AppConfig(application);
    }

    public LiveData<Resource<LoginQrCodeData.QrCode>> getQrCodeLiveData() {
        return qrCodeLiveData;
    }

    public LiveData<Resource<Boolean>> getLoginStatusLiveData() {
        return loginStatusLiveData;
    }

    public LiveData<Resource<String>> getPayStatusLiveData() {
        return payStatusLiveData;
    }

    /**
     * 请求获取 qr_code
     */
    public void requestQRCode(String type) {
        // Empty payContent and zero item and album types: for an "activity" type this yields a
        // null url, because buildQRCodeUrl needs non-empty content.
        loadQRCode(type, 0, "", 0);
    }

    public void requestActivityQRCode(String url) {
        // The url travels as payContent, so buildQRCodeUrl appends device parameters to it, and
        // buildQRCodeParams sends "" for this type.
        requestQRCodeWithType("activity", 0, url);
    }

    /**
     * 根据不同的 type 请求获取 qr_code
     */
    public void requestQRCodeWithType(String type, int distributeItemType, String payContent) {
        loadQRCode(type, distributeItemType, payContent, 0);
    }

    /**
     * The chain runs union login status, then prepareQRCode, the create request, and bitmap
     * decoding, with the observer called on the main thread.
     */
    public void loadQRCode(String type, int distributeItemType, String payContent, int albumType) {
        // Clearing the sid first makes any running poll of an older code stop at its next sid
        // check, even if this load fails.
        monitoringSid = null;
        addSubscription(getUnionLoginStatus()
                .flatMap(this::prepareQRCode)
                .flatMap(isLoginSuccess -> createQRCodeRequest(type, payContent, distributeItemType, albumType,
                        isLoginSuccess))
                .flatMap(this::generateQRBitmap)
                .subscribeOnMainUI(new Observer<LoginQrCodeData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 504 时重试一次
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            // Example: the first 504 sets the flag and reloads with the same
                            // arguments; a second 504 reaches the failure branch below, which
                            // clears the flag again.
                            if (code == 504 && !loginRetried) {
                                loginRetried = true;
                                loadQRCode(type, distributeItemType, payContent, albumType);
                                return;
                            }
                        }
                        loginRetried = false;
                        qrCodeLiveData.postValue(Resource.failure());
                    }

                    @Override
                    public void onNext(LoginQrCodeData loginQrCodeData) {
                        handleQrCodeData(loginQrCodeData);
                    }

                    public void handleQrCodeData(LoginQrCodeData loginQrCodeData) {
                        loginRetried = false;
                        // A server result marked successful can still fail here when
                        // decodeBase64Bitmap returned null.
                        if (!loginQrCodeData.success() || loginQrCodeData.getResult().getBitmap() == null) {
                            qrCodeLiveData.postValue(Resource.failure());
                        } else {
                            qrCodeLiveData.postValue(Resource.success(loginQrCodeData.getResult()));
                            // The sid must be stored before polling starts, because
                            // monitorQRCodeStatus returns at once when sid and monitoringSid
                            // differ.
                            monitoringSid = loginQrCodeData.getResult().getSid();
                            monitorQRCodeStatus(type, loginQrCodeData.getResult().getSid());
                        }
                    }
                }));
    }

    /**
     * Passes the union login flag on unchanged and only adds the loading post when it is true.
     */
    private Observable prepareQRCode(Boolean isLoginSuccess) {
        Logger.d("QRCodeViewModel", "createQRCode: isLoginSuccess", isLoginSuccess);
        if (isLoginSuccess) {
            loginStatusLiveData.postValue(Resource.loading());
        }
        return Observable.create(v -> passLoginResult(isLoginSuccess, v));
    }

    /**
     * Device id, access token and profile are read from the session at call time, so a login
     * stored by the union check is already included.
     */
    private Observable createQRCodeRequest(String type, String payContent, int distributeItemType,
                                           int albumType, Boolean isLoginSuccess) {
        String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        AccessToken accessToken = UserSession.getInstance().getAccessToken();
        UserInfo2 userInfo2 = UserSession.getInstance().getUserInfo2();
        return Apis.getQrLoginApi()
                .createQRCode(type,
                        buildQRCodeUrl(type, payContent),
                        buildLoginParams(userInfo2, accessToken, cookieManager.getToken()),
                        buildQRCodeParams(type, distributeItemType, payContent, albumType),
                        buildDeviceInfoJson(),
                        isLoginSuccess,
                        UserSession.getClientId(),
                        false,
                        deviceId,
                        "smart_watches");
    }

    /**
     * Wraps decoding in an Observable so it runs as one more flatMap step of the load chain.
     */
    private Observable generateQRBitmap(LoginQrCodeData loginQrCodeData) {
        return Observable.create(v -> decodeQRCodeBitmap(loginQrCodeData, v));
    }

    private LoginQrCodeData decodeQRCodeBitmap(LoginQrCodeData loginQrCodeData,
                                               Void aVoid) {
        // Unsuccessful results pass through untouched, with no bitmap set, and handleQrCodeData
        // then reports failure.
        if (!loginQrCodeData.success()) {
            return loginQrCodeData;
        }
        Bitmap bitmap = decodeBase64Bitmap(loginQrCodeData.getResult().getQrCode());
        loginQrCodeData.getResult().setBitmap(bitmap);
        return loginQrCodeData;
    }

    /**
     * Only an "activity" code with non-empty content gets a url; every other case returns null.
     * The device parameters are joined to payContent according to its query part.
     */
    private String buildQRCodeUrl(String type, String payContent) {
        String url = null;
        if ("activity".equals(type) && !TextUtils.isEmpty(payContent)) {
            String activityGrammar = String.format("appKey=%s&versionCode=%s&deviceId=%s&sn=%s&productType=%s" +
                            "&nonce=%s&clientOsType=%s&isLogin=%s",
                    DeviceInfo.getAppKey(),
                    DeviceInfo.getVersionCode(),
                    DeviceInfo.getDeviceId(),
                    DeviceInfo.getSn(),
                    DeviceInfo.getProductType(),
                    NonceUtil.generate(),
                    2,
                    UserSession.isLogin());
            // Examples: "page" becomes "page?appKey=…", "page?x=1" becomes "page?x=1&appKey=…",
            // and "page?" or "page?x=1&" has the parameters appended directly.
            if (!payContent.contains("?")) {
                url = payContent + "?" + activityGrammar;
            } else if (!payContent.endsWith("?") && !payContent.endsWith("&")) {
                url = payContent + "&" + activityGrammar;
            } else {
                url = payContent + activityGrammar;
            }
        }
        return url;
    }

    /**
     * 轮询查询QRCode状态，延时2秒
     *
     * @param type 二维码类型
     * @param sid  二维码 sid
     */
    private void monitorQRCodeStatus(String type, String sid) {
        // Each round sends a new request with the current time, and its result is delayed 2000 ms.
        // The next round is started from the observer, so polling ends only when
        // handleQRCodeStatus emits false, or when a newer code is requested.
        if (!TextUtils.equals(sid, monitoringSid)) {
            return;
        }
        // The current time is sent with each status query, and the flatMap checks the sid again
        // after the 2000 ms delay, since a newer code may have been requested during the wait.
        addSubscription(Apis.getQrLoginApi()
                .getQRCodeStatus(sid, System.currentTimeMillis(), "smart_watches").delay(2000)
                .flatMap(qrCodeStatusResult -> TextUtils.equals(sid, monitoringSid)
                        ? handleQRCodeStatus(type, qrCodeStatusResult)
                        : Observable.create(v -> falseResult(v))).subscribeOnMainUI(
                        new CommonObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean isNeedMonitor) {
                                handleMonitorResult(isNeedMonitor);
                            }

                            public void handleMonitorResult(Boolean isNeedMonitor) {
                                Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus onNext: isNeedMonitor",
                                        isNeedMonitor);
                                if (isNeedMonitor) {
                                    // False ends the loop; no round is scheduled unless
                                    // handleQRCodeStatus emitted true.
                                    monitorQRCodeStatus(type, sid);
                                }
                            }

                            @Override
                            public void onError(String message) {
                                // A failed round is not shown to the user; after another 2000 ms
                                // both outcomes of the timer call monitorQRCodeStatus again, which
                                // still stops if the sid has changed.
                                Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus onError: ", message);
                                // 轮询的失败不进行提示，延时静默重试
                                addSubscription(Observable.create(v -> trueResult(v)).delay(2000).subscribeOnMainUI(
                                        new CommonObserver<Boolean>() {
                                            @Override
                                            public void onNext(Boolean retry) {
                                                monitorQRCodeStatus(type, sid);
                                            }

                                            @Override
                                            public void onError(String retryMessage) {
                                                monitorQRCodeStatus(type, sid);
                                            }
                                        }));
                            }
                        }));
    }

    /**
     * Emits whether polling should go on: false once the code has expired, true while it is
     * unscanned, and otherwise the server's isNeedWaitCmdData after any login or pay handling.
     */
    private Observable handleQRCodeStatus(String type, QRCodeStatusResult qrCodeStatusResult) {
        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus call: isScanQRCode", qrCodeStatusResult.isScanQRCode(),
                "hasQRCodeInvalid", qrCodeStatusResult.hasQRCodeInvalid(),
                "isNeedWaitCmdData", qrCodeStatusResult.isNeedWaitCmdData());
        // 二维码失效了
        if (qrCodeStatusResult.hasQRCodeInvalid()) {
            // 二维码失效了，也提示一下
            qrCodeLiveData.postValue(Resource.error(""));
            // Expiry ends polling for good; a new code must be requested through loadQRCode.
            return Observable.create(v -> falseResult(v));
        }
        // 已扫描二维码
        if (qrCodeStatusResult.isScanQRCode() && qrCodeStatusResult.hasSuccess() || "activity".equals(type)) {
            // Login data is only processed when no user is logged in yet; otherwise the same
            // status is checked for pay data instead.
            boolean isLogin = UserSession.isLogin();
            Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus call: isContainsLoginMsg",
                    qrCodeStatusResult.isContainsLoginMsg(), isLogin);
            // 包含登录信息且尚未登录
            if (qrCodeStatusResult.isContainsLoginMsg() && !isLogin) {
                // Login handling finishes first, and handleLoginResult then decides whether
                // polling continues.
                return handleLoginMessage(qrCodeStatusResult.getUserLogin())
                        .flatMap(isLoginSuccess -> handleLoginResult(qrCodeStatusResult, isLoginSuccess));
            } else {
                Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus call: isContainsPayMsg",
                        qrCodeStatusResult.isContainsPayMsg(), qrCodeStatusResult.getPay());
                // 包含支付信息
                if (qrCodeStatusResult.isContainsPayMsg()) {
                    // The pay status is posted to payStatusLiveData; the string it emits is
                    // ignored, and continuation depends only on isNeedWaitCmdData.
                    return requestPayStatus(qrCodeStatusResult.getPay())
                            .flatMap(payMsg -> waitCmdData(qrCodeStatusResult, payMsg));
                } else {
                    // With no login or pay data to handle, polling continues only while the server
                    // says more command data is pending.
                    return Observable.create(v -> cmdWaitStatus(qrCodeStatusResult, v));
                }
            }
        } else {
            // 未扫描二维码，继续轮询
            return Observable.create(v -> trueResult(v));
        }
    }

    /**
     * Used with Observable.create to build single-value streams that stop polling or leave the
     * union check false.
     */
    private static Boolean falseResult(Void ignored) {
        return false;
    }

    /**
     * Used with Observable.create to build single-value streams that continue polling or retry
     * after an error.
     */
    private static Boolean trueResult(Void ignored) {
        return true;
    }

    /**
     * Posts loading when the login succeeded. Whether it succeeded or not, polling continues only
     * if isNeedWaitCmdData is true, after handling any pay data.
     */
    private Observable handleLoginResult(QRCodeStatusResult qrCodeStatusResult,
                                         Boolean isLoginSuccess) {
        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus: isLoginSuccess", isLoginSuccess);
        if (isLoginSuccess) {
            loginStatusLiveData.postValue(Resource.loading());
        }
        Logger.d("QRCodeViewModel", "startMonitorQRCodeStatus: isContainsPayMsg",
                qrCodeStatusResult.isContainsPayMsg());
        if (qrCodeStatusResult.isContainsPayMsg()) {
            return requestPayStatus(qrCodeStatusResult.getPay())
                    .flatMap(payMsg -> waitPayCmd(qrCodeStatusResult, payMsg));
        } else {
            return Observable.create(v -> isNeedWaitCmdDataResult(qrCodeStatusResult, v));
        }
    }

    /**
     * Ends the login branch when the status has no pay data.
     */
    private static Boolean isNeedWaitCmdDataResult(QRCodeStatusResult qrCodeStatusResult,
                                                   Void aVoid) {
        return qrCodeStatusResult.isNeedWaitCmdData();
    }

    /**
     * payMsg is not read; the emitted value comes from the status result alone.
     */
    private static Observable waitPayCmd(QRCodeStatusResult qrCodeStatusResult, String payMsg) {
        return Observable.create(v -> payCmdWaitResult(qrCodeStatusResult, v));
    }

    /**
     * Emits the pay-after-login decision for waitPayCmd.
     */
    private static Boolean payCmdWaitResult(QRCodeStatusResult qrCodeStatusResult,
                                            Void aVoid) {
        return qrCodeStatusResult.isNeedWaitCmdData();
    }

    /**
     * Same as waitPayCmd, used for pay data when no login took place.
     */
    private static Observable waitCmdData(QRCodeStatusResult qrCodeStatusResult, String payMsg) {
        return Observable.create(v -> cmdWaitResult(qrCodeStatusResult, v));
    }

    /**
     * Emits the decision for waitCmdData from the status result.
     */
    private static Boolean cmdWaitResult(QRCodeStatusResult qrCodeStatusResult,
                                         Void aVoid) {
        return qrCodeStatusResult.isNeedWaitCmdData();
    }

    /**
     * Emits the decision when a scan had neither login nor pay data to handle.
     */
    private static Boolean cmdWaitStatus(QRCodeStatusResult qrCodeStatusResult,
                                         Void aVoid) {
        return qrCodeStatusResult.isNeedWaitCmdData();
    }

    /**
     * 检查联合登录
     */
    public static void checkUnionLogin() {
        // The result is only logged; if union login info is found, handleLoginMessage still stores
        // the session and posts the login event as a side effect.
        getUnionLoginStatus().subscribeOnMainUI(new CommonObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                logCheckResult(aBoolean);
            }

            public void logCheckResult(Boolean aBoolean) {
                Logger.d("QRCodeViewModel", "onNext: aBoolean", aBoolean);
            }

            @Override
            public void onError(String message) {
                Logger.d("QRCodeViewModel", "onError: message", message);
            }
        });
    }

    /**
     * A logged-in session emits true without a network call; otherwise the union login info for
     * this device id decides.
     */
    private static Observable<Boolean> getUnionLoginStatus() {
        if (UserSession.isLogin()) {
            return Observable.create(v -> trueResultUnion(v));
        }
        String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        return Apis.getQrLoginApi().getUnionLoginInfo(deviceId)
                .flatMap(QRCodeViewModel::toUnionLoginObservable);
    }

    private static Boolean trueResultUnion(Void ignored) {
        return true;
    }

    private static Observable toUnionLoginObservable(UnionLoginInfoResult unionLoginInfoResult) {
        Logger.d("QRCodeViewModel", "getUserLoginStatus: hasSuccess", unionLoginInfoResult.hasSuccess(),
                "hasUserInfo", unionLoginInfoResult.getUserInfo() != null);
        // Success alone is not enough; the user info must be present. It is serialized to JSON and
        // re-parsed by parseUserInfo, so it must carry the keys that method requires.
        if (unionLoginInfoResult.hasSuccess() && unionLoginInfoResult.getUserInfo() != null) {
            return handleLoginMessage(GsonHelper.toJson(unionLoginInfoResult.getUserInfo()));
        } else {
            return Observable.create(v -> falseResultUnion(v));
        }
    }

    private static Boolean falseResultUnion(Void ignored) {
        return false;
    }

    /**
     * 退出扫码登录
     */
    public static void logout(boolean isUnbindDevice) {
        // Fire-and-forget: the result and any error are only logged, and no local session data is
        // cleared here.
        requestLogout(isUnbindDevice)
                .subscribeOnMainUI(new CommonObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        logoutResult(s);
                    }

                    public void logoutResult(String s) {
                        Logger.d("QRCodeViewModel", "logoutQRCodeLogin onNext() called with: s = [" + s + "]");
                    }

                    @Override
                    public void onError(String message) {
                        Logger.d("QRCodeViewModel", "logoutQRCodeLogin onError() called with: s = [" + message + "]");
                    }
                });
    }

    private static Observable<String> requestLogout(boolean isUnbindDevice) {
        String userInfo = buildLoginParams(UserSession.getInstance().getUserInfo2(),
                UserSession.getInstance().getAccessToken(), new AppConfig(AppInstance.get()).getToken());
        Logger.d("QRCodeViewModel", "logoutQRCodeLogin() called");
        // Unbinding the device sends type 1; any other logout sends type 2.
        int type = isUnbindDevice ? 1 : 2;
        String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        // The same device id is passed as two separate arguments.
        return Apis.getQrLoginApi()
                .logoutQRCodeLogin(type, deviceId, deviceId, true, userInfo);
    }

    /**
     * login_time comes from the stored access token, or 0 when there is none. Any JSON error
     * yields "" instead of a partial object.
     */
    private static String buildDeviceInfoJson() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("device_name", Build.MODEL);
            AccessToken accessToken = UserSession.getInstance().getAccessToken();
            deviceInfo.put("login_time",
                    String.valueOf(accessToken != null ? accessToken.getLoginTime() : 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return deviceInfo.toString();
    }

    /**
     * 构建登录信息
     */
    private static String buildLoginParams(UserInfo2 userInfo2, AccessToken accessToken, String cookie) {
        // Returns an empty JSON object, "{}", when the profile, token or cookie is missing, so
        // requests never carry a partial login.
        JSONObject userInfo = new JSONObject();
        try {
            if (userInfo2 == null || accessToken == null || TextUtils.isEmpty(cookie)) {
                return userInfo.toString();
            }
            userInfo.put("uid", userInfo2.getUid());
            userInfo.put("access_token", accessToken.getAccessToken());
            // A null or empty refresh token becomes ""; otherwise every run of six underscores is
            // removed from it before sending.
            userInfo.put("refresh_token", TextUtils.isEmpty(accessToken.getRefreshToken()) ? "" :
                    accessToken.getRefreshToken().replace("______", ""));
            userInfo.put("cookie", cookie);
            userInfo.put("nick_name", userInfo2.getNickName());
            userInfo.put("avatar", userInfo2.getAvatar());
        } catch (Exception e) {
            return "";
        }
        return userInfo.toString();
    }

    /**
     * 构建二维码参数
     *
     * @param type 二维码类型
     */
    private String buildQRCodeParams(String type, int distributeItemType, String payContent, int albumType) {
        // These three types send "" instead of pay JSON; all other types send item type, content
        // and album type, with album_id fixed to "0".
        if (type.equals("login") || type.equals("report_user_info") || type.equals("activity")) {
            return "";
        }
        JSONObject payInfo = new JSONObject();
        try {
            payInfo.put("distribute_item_type", distributeItemType);
            payInfo.put("pay_content", payContent);
            payInfo.put("album_type", albumType);
            payInfo.put("album_id", "0");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return payInfo.toString();
    }

    /**
     * 设备支付结果
     */
    public Observable<String> requestPayStatus(String payMsg) {
        return Observable.create(v -> parsePayStatus(payMsg, v));
    }

    /**
     * A missing key or unparsable message leaves status at 0, which is posted as failure. The
     * empty string returned only carries the stream forward.
     */
    private String parsePayStatus(String payMsg, Void aVoid) {

        int status = 0;
        try {
            JSONObject object = new JSONObject(payMsg);
            status = object.getInt("pay_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("QRCodeViewModel", "dealPayMsg call: status", status);
        if (status == 1) {
            payStatusLiveData.postValue(Resource.loading());
        } else {
            payStatusLiveData.postValue(Resource.failure());
        }
        return "";
    }

    /**
     * 处理登录消息
     */
    public static Observable<Boolean> handleLoginMessage(String msg) {
        // One-element arrays let the later flatMap lambdas keep the parsed UserInfo and the
        // fetched profile, because lambdas cannot assign local variables.
        final UserInfo[] userInfo = new UserInfo[1];
        final UserInfo2[] userInfo2 = new UserInfo2[1];
        Logger.d("QRCodeViewModel", "dealLoginMsg() called");
        // Steps: parse the message, query the profile with its token, upload the login info, then
        // turn the upload result into the emitted Boolean.
        return Observable.create(v -> parseUserInfo(msg, v))
                .flatMap(info -> queryProfileForUser(userInfo, info))
                .flatMap(profileResult -> uploadUnionLogin(userInfo2, userInfo, profileResult))
                .flatMap(new Func1<BaseResult, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseResult baseResult) {
                        return convertResult(baseResult);
                    }

                    public Observable<Boolean> convertResult(BaseResult baseResult) {
                        boolean isUploadUserSuccess = baseResult.hasSuccess();
                        Logger.d("QRCodeViewModel", "dealLoginMsg call: isUploadUserSuccess", isUploadUserSuccess);

                        // The session is changed only after the upload succeeds: profile, user
                        // info, a fresh access token and the cookie are stored in that order, and
                        // event 1 is posted last.
                        if (isUploadUserSuccess) {
                            UserSession.getInstance().setUserInfo2(userInfo2[0]);
                            UserSession.getInstance().setUserInfo(userInfo[0]);
                            AccessToken accessToken = buildAccessToken(userInfo[0]);
                            UserSession.getInstance().setAccessToken(accessToken);
                            AppConfig cookieManager = new AppConfig(AppInstance.get());
                            cookieManager.setToken(userInfo[0].cookie);
                            EventBus.getInstance().post(1, new RxMessage(1, null));
                        }
                        return Observable.create(v -> returnResult(isUploadUserSuccess, v));
                    }

                    private Boolean returnResult(boolean isUploadUserSuccess,
                                                 Void aVoid) {
                        return isUploadUserSuccess;
                    }
                });
    }

    /**
     * cookie, uid, access_token, logo_pic and nick_name are required; a missing one throws a
     * RuntimeException that fails the whole login stream. refresh_token is optional and is only
     * logged when absent.
     */
    private static UserInfo parseUserInfo(String msg, Void aVoid) {
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject object = new JSONObject(msg);
            userInfo.cookie = object.getString("cookie");
            // Creation times here are in seconds, while buildAccessToken records loginTime in
            // milliseconds.
            userInfo.cookieCreateTime = System.currentTimeMillis() / 1000;
            try {
                userInfo.refreshToken = object.getString("refresh_token");
                userInfo.refreshTokenCreateTime = System.currentTimeMillis() / 1000;
            } catch (JSONException e) {
                Logger.w("QRCodeViewModel", "dealLoginMsg() refresh_token " + e);
            }

            userInfo.uid = object.getLong("uid");
            userInfo.tokenCreateTime = System.currentTimeMillis() / 1000;
            userInfo.token = object.getString("access_token");
            userInfo.avatar = object.getString("logo_pic");
            userInfo.nickName = object.getString("nick_name");
            userInfo.tokenExpiresIn = 0;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return userInfo;
    }

    private static Observable queryProfileForUser(UserInfo[] userInfos, UserInfo userInfo) {
        // The parsed info is kept before the profile query so the upload and success steps can
        // still use its token and cookie.
        userInfos[0] = userInfo;
        return Apis.getLoginApi().queryProfile(userInfo.token);
    }

    private static Observable uploadUnionLogin(UserInfo2[] userInfo2, UserInfo[] userInfo,
                                               UserInfo2 profileResult) {
        // The fetched profile is kept for the final step, which stores it in the session once the
        // upload succeeds.
        userInfo2[0] = profileResult;
        String deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        return Apis.getQrLoginApi().uploadUnionLoginInfo(true, deviceId,
                buildLoginParams(userInfo2[0], buildAccessToken(userInfo[0]), userInfo[0].cookie),
                buildDeviceInfoJson());
    }

    /**
     * Builds a token from the parsed info, with expiresIn 0 as parseUserInfo set it and loginTime
     * as the current time in milliseconds.
     */
    private static AccessToken buildAccessToken(UserInfo userInfo) {
        AccessToken accessToken = new AccessToken();
        accessToken.setAccessToken(userInfo.token);
        accessToken.setRefreshToken(userInfo.refreshToken);
        accessToken.setExpiresIn(userInfo.tokenExpiresIn);
        accessToken.setUid(String.valueOf(userInfo.uid));//记录id
        accessToken.setLoginTime(System.currentTimeMillis());//授权时间
        return accessToken;
    }

    private Bitmap decodeBase64Bitmap(String qrCodeBase64) {
        Bitmap bitmap;
        try {
            // A "data:image/png;base64" prefix is removed by taking the part after the first
            // comma; other strings are decoded as they are.
            byte[] bytes = Base64.decode(
                    qrCodeBase64.startsWith("data:image/png;base64") ? qrCodeBase64.split(",")[1] :
                            qrCodeBase64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            // Any failure yields null, and BitmapFactory also returns null for bytes it cannot
            // decode; either way handleQrCodeData posts failure.
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Emits the union login flag unchanged so the next step in the load chain receives it.
     */
    private static Boolean passLoginResult(Boolean isLoginSuccess, Void aVoid) {
        return isLoginSuccess;
    }

}
