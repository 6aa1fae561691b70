/*
 * Base callback stub for the user-center service in which most methods only log. TclPayManager
 * subclasses it and overrides the events its pay flow needs. Those overrides replace the behaviour
 * here, including the delay in userDetail.
 */
package com.jaltalor.app.smarttv.ui.module.tclpay;

import android.os.RemoteException;
import android.util.Log;

import com.jaltalor.platform.utils.Logger;
import com.ralsadex.usercenter.aidl.IUserCenterListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterListener extends IUserCenterListener.Stub {
    private static final String TAG = "TclUserCenterListener";

    @Override
    public void isUserLogin(boolean isLogin) throws RemoteException {
        Logger.d(TAG, "isUserLogin isLogin:" + isLogin);

    }

    @Override
    public void userDetail(String userInfo) throws RemoteException {

        Logger.d(TAG, "userDetail 1000 info:" + userInfo);
        try {
            // Sleeps one second on the calling binder thread before parsing, holding that callback
            // for the whole second.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Expects a JSON object whose medal value is a JSON array of objects with a url each;
            // a medal of [{"url":"a"},{"url":"b"}] logs a and then b.
            JSONObject mJson = new JSONObject(userInfo);

            // Bad JSON, a missing medal key or an element without url stops parsing there, after
            // any earlier urls were logged, and the exception is ignored.
            String medal = mJson.getString("medal");

            JSONArray mJsonArray = new JSONArray(medal);
            int length = mJsonArray.length();
            for (int index = 0; index < length; index++) {
                JSONObject info = mJsonArray.getJSONObject(index);
                String imgUrl = info.getString("url");
                Logger.d(TAG, "userDetail  url:" + imgUrl);
            }

        } catch (Exception e) {
            // 数据格式不符时忽略
        }
    }

    @Override
    public void onMemberExpires(String s) {

    }

    @Override
    public void onGetAddressSuccess(String s) {
        Log.d(TAG, "onGetAddressSuccess...list:" + s);
    }

    @Override
    public void onGetAddressFail(String s) {
        Log.d(TAG, "onGetAddressFail...reason:" + s);
    }

    @Override
    public void onEditAddressFinish() {
        Log.d(TAG, "onEditAddressFinish...");
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        Log.d(TAG, "onLoginSuccess...");
    }

    @Override
    public void onLoginFail() {
        Log.d(TAG, "onLoginFail...");
    }

    @Override
    public void onAutoLoginSuccess(String userInfo) {

        Log.d(TAG, "onAutoLoginSuccess...");
    }

    @Override
    public void onAutoLoginFail() {
        Log.d(TAG, "onAutoLoginFail...");
    }

    @Override
    public void onLogoutSuccess() {
        Log.d(TAG, "onLogoutSuccess...");
    }

    @Override
    public void onLogoutFail() {
        Log.d(TAG, "onLogoutFail...");
    }


    @Override
    public void onPayQRCodeSuccess(String url, String params, String index) {
        // Only the thread id is logged, not the url, params or index.
        Log.d(TAG, "onPayQRCodeSuccess  content:" + ";thradid =" + Thread.currentThread().getId());

    }

    @Override
    public void onPayQRCodeFail(String url, String params, String index) {
        Log.d(TAG, "onPayQRCodeFail  content:");
    }

    @Override
    public void onPaySuccess(String url, String params) {
        Log.d(TAG, "onPaySuccess...content:" + ";thradid =" + Thread.currentThread().getId());

    }

    @Override
    public void onPayFail(String url, String params, String number) {
        Log.d(TAG, "onPayFail  content:");
    }


}
