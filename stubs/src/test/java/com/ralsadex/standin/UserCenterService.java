package com.ralsadex.standin;

import android.os.RemoteException;

import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.IUserCenterService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TV vendor's user-centre service (package com.ralsadex.usercenter, action
 * com.ralsadex.usercenter.UserCenterService). Answers through the listener added for the app id:
 * a login always succeeds, and as a billing service it answers every pay unpaid (onPayFail).
 */
public class UserCenterService extends IUserCenterService.Stub {
    private final Map<String, IUserCenterListener> listeners = new HashMap<>();
    private final Map<String, String> loggedIn = new HashMap<>();
    private int orders;

    @Override
    public void addListener(IUserCenterListener listener, String appId) {
        listeners.put(appId, listener);
    }

    @Override
    public void removeListener(IUserCenterListener listener, String appId) {
        listeners.remove(appId);
    }

    @Override
    public void getUserLoginStatus(String appId) throws RemoteException {
        listeners.get(appId).isUserLogin(loggedIn.containsKey(appId));
    }

    @Override
    public void getUserDetailInfo(String appId) throws RemoteException {
        try {
            listeners.get(appId).userDetail(new JSONObject().put("appId", appId)
                    .put("packageName", loggedIn.get(appId)).toString());
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public void userLogin(String appId, String packageName, boolean showPage, String fromPage)
            throws RemoteException {
        loggedIn.put(appId, packageName);
        listeners.get(appId).onLoginSuccess();
    }

    @Override
    public void userPay(String appId, String tradeInfo, String userInfo, String fromPage)
            throws RemoteException {
        String merchantOrderNo;
        try {
            merchantOrderNo = new JSONObject(tradeInfo).optString("out_trade_no");
        } catch (JSONException e) {
            merchantOrderNo = "";
        }
        System.out.println("user centre: pay " + tradeInfo + " from " + fromPage + ", unpaid");
        listeners.get(appId).onPayFail(String.valueOf(++orders), merchantOrderNo, "unpaid");
    }
}
