/*
 * Requests a QR code for login or payment from LoginApi and handles login messages from the
 * message broker, publishing results through three LiveData fields. Each request saves a fresh
 * nonce in preferences under "nonce", the key MQService.handleMsg checks before passing a login
 * message on. Helper objects that receive this model do the response mapping, the subscribing and
 * the message parsing.
 */
package com.jaltalor.app.smarttv.ui.module.login.mq;

import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import base.common.util.CommonUtils;

import tv.fm.app.core.ui.module.login.mq.LoginMsgOnSubscribe;
import tv.fm.app.core.ui.module.login.mq.LoginResultSubscriber;
import tv.fm.app.core.ui.module.login.mq.QrCodeResponseMapper;
import tv.fm.app.core.ui.module.login.mq.QrCodeSubscriber;
import tv.fm.app.core.ui.module.login.mq.UserInfoMapper;
import tv.fm.app.core.ui.module.login.mq.UserProfileMapper;
import tv.fm.app.core.util.AppPreferences;

import com.jaltalor.app.smarttv.model.api.LoginApi;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.updater.apk.download.AppInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeViewModel extends BaseViewModel {

    /**
     * Guards requestQrCode against overlapping requests. Nothing in this class sets it back to
     * false; only the static setRequesting can.
     */
    public boolean requesting;
    public MutableLiveData<Resource<LoginQrCodeData.QrCode>> qrCodeData;
    public MutableLiveData<Resource<Boolean>> loginStatus;
    public MutableLiveData<Resource<String>> messageResult;

    public QRCodeViewModel(@NonNull Application application) {
        super(application);
        requesting = false;
        qrCodeData = new MutableLiveData<>();
        loginStatus = new MutableLiveData<>();
        messageResult = new MutableLiveData<>();
    }

    public static boolean setRequesting(QRCodeViewModel model, boolean requesting) {
        model.requesting = requesting;
        return requesting;
    }

    public static MutableLiveData getQrCodeLiveData(QRCodeViewModel model) {
        return model.qrCodeData;
    }

    public LiveData<Resource<Boolean>> getLoginStatus() {
        return loginStatus;
    }

    public MutableLiveData<Resource<String>> getMessageResult() {
        return messageResult;
    }

    public LiveData<Resource<LoginQrCodeData.QrCode>> getQrCodeData() {
        return qrCodeData;
    }

    public void startMqService() {
        MQService.startService(getApplication());
    }

    /**
     * Uses the current login state as isLogin.
     */
    public void requestQrCode(String cmd, int pt, long paymentObjectId, int type) {
        requestQrCode(cmd, pt, paymentObjectId, type, UserManager.isLoggedIn());
    }

    public void requestQrCode(String cmd, int pt, long paymentObjectId, int type, boolean isLogin) {
        // A call made while a request is in flight is ignored, not queued.
        if (requesting) {
            return;
        }
        requesting = true;

        // The nonce is saved before the request goes out, so MQService.handleMsg can match the
        // broker reply for this request.
        String nonce = CommonUtils.createNonce();
        new AppPreferences(AppInstance.get()).preferences
                .edit()
                .putString("nonce", nonce)
                .apply();
        Log.d("QRCodeViewModel", "reqLoginQrCode: nonce " + nonce);
        LoginApi service = ApiProvider.apis.getLoginApi();

        String deviceInfo = buildDeviceInfo();
        String suid = buildUserInfoParam();
        String param = "";
        // Login and user-info commands send an empty param. Other commands send the payment
        // details as URL-encoded JSON: pt 2, id 15 and type 1 give
        // {"distribute_item_type":2,"pay_content":"15","album_type":1} before encoding. If
        // encoding fails, the param stays empty.
        if (cmd.equals("login") || cmd.equals("REPORT_USER_INFO")) {
            //do nothing

        } else {
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("distribute_item_type", pt);
                paramObject.put("pay_content", String.valueOf(paymentObjectId));
                paramObject.put("album_type", type);
                param = URLEncoder.encode(paramObject.toString(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The request sends device info, user info, param, login flag, cmd, "TV", the nonce and
        // the app version code. The response goes through QrCodeResponseMapper before
        // QrCodeSubscriber gets it.
        addSubscription(service.reqQrCode(deviceInfo,
                suid, param, isLogin, cmd, "TV", nonce, AppInfo.getVersionCode(AppInstance.get()))
                .flatMap(new QrCodeResponseMapper(this))
                .subscribeOnMainUI(new QrCodeSubscriber(this)));
    }

    /**
     * Logged out gives "{}" unencoded. Logged in gives URL-encoded JSON with uid, tokens, nickname
     * and avatar, using 0 or "" for a missing profile or token. Any exception gives "".
     */
    public final String buildUserInfoParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!UserManager.isLoggedIn()) {
                return jsonObject.toString();
            }
            Profile userInfo = UserManager.getInstance().getProfile();
            AccessToken accessToken = UserManager.getInstance().getAccessToken();

            jsonObject.put("uid", userInfo == null ? 0 : userInfo.getId());
            jsonObject.put("access_token", accessToken == null ? "" : accessToken.getAccessToken());
            jsonObject.put("refresh_token", accessToken == null ? "" : accessToken.getRefreshToken());
            jsonObject.put("nickname", userInfo == null ? "" : userInfo.getNickname());
            jsonObject.put("avatar", userInfo == null ? "" : userInfo.getAvatarUrl());
            return URLEncoder.encode(jsonObject.toString(), "utf-8");
        } catch (Exception e) {
        }
        return "";
    }

    public final String buildDeviceInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceName", Build.MODEL);

            // URLEncoder turns spaces into "+" and a literal plus into "%2B", so the replace
            // changes only spaces: model "A B" ends as A%20B.
            return URLEncoder.encode(object.toString(), "utf-8")
                    //Build.MODEL存在空格，替换为%20
                    .replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only status 1 posts SUCCESS; any other status posts nothing. Unparsable JSON or a missing
     * status posts ERROR.
     */
    public void handleLoginResult(String msg) {
        try {
            JSONObject data = new JSONObject(msg);
            int status = data.getInt("status");
            if (status == 1) {
                messageResult.postValue(new Resource<>(Resource.Status.SUCCESS));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            messageResult.postValue(new Resource<>(Resource.Status.ERROR));
        }
    }

    /**
     * 解析mq消息中的cmd字段
     *
     * @param msg mq消息
     */
    public String parseCmd(String msg) {
        // A missing cmd yields "" through optString, and malformed JSON also returns "".
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String cmd = jsonObject.optString("cmd");
            Log.d("MQSerivce", "onChanged: cmd " + cmd);
            return cmd;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void dealLoginMsg2(String msg) {
        Log.d("QRCodeViewModel", "dealLoginMsg() called with: msg = ["+msg+"]");
        // The same single-element arrays go to the mappers and to the subscriber, so whatever a
        // mapper stores in one is visible to LoginResultSubscriber.
        final UserInfo[] userInfo = new UserInfo[1];
        final Profile[] userNFO = new Profile[1];

        // The message passes through LoginMsgOnSubscribe and then the two mappers in order, and
        // the result is delivered to LoginResultSubscriber through subscribeOnMainUI.
        addSubscription(Observable.create(new LoginMsgOnSubscribe(this, msg)).
                flatMap(new UserInfoMapper(this, userInfo))
                .flatMap(new UserProfileMapper(this, userNFO))
                .subscribeOnMainUI(new LoginResultSubscriber(this, userNFO, userInfo)));
    }
}
