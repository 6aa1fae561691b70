package com.ximalaya.login;

import androidx.fragment.app.FragmentActivity;

import com.jaltalor.app.smarttv.model.bean.user.FastLoginResult;
import com.jaltalor.app.smarttv.model.bean.user.LoginVerifyCode;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.rxcore.common.CommonObserver;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.f;
import com.ximalaya.ting.android.loginservice.j;
import com.ximalaya.ting.android.loginservice.k;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): the SMS-code sign-in. It is a
 * plain sign-in service over the app's own endpoints (LoginApi: mobile_login/get_verify_code and
 * mobile_login/verify_code); the server decides whether a code is right. Callbacks come on the
 * main thread.
 */
public class b {

    private static final b INSTANCE = new b();
    private a_2 environment;

    public static b a() {
        return INSTANCE;
    }

    /** Takes the app's environment (context, device token, client, cookie, user agent, uid). */
    public void a(a_2 environment) {
        this.environment = environment;
    }

    /** Asks the server to send a sign-in code to the phone. */
    public void a(FragmentActivity activity, String phone,
                  com.ximalaya.ting.android.loginservice.base.a_2<com.ximalaya.ting.android.loginservice.a_2> callback) {
        ApiProvider.Apis.getLoginApi().getVerifyCode(phone).subscribeOnMainUI(new CommonObserver<LoginVerifyCode>() {
            @Override
            public void onNext(LoginVerifyCode result) {
                if (result != null && result.getRet() == 0) {
                    callback.a(new com.ximalaya.ting.android.loginservice.a_2(result.getRet(), result.getMsg()));
                } else {
                    callback.a(result == null ? -1 : result.getRet(), result == null ? null : result.getMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                callback.a(-1, errorMsg);
            }
        });
    }

    /** Signs in with the phone and the code the server sent. */
    public void a(FragmentActivity activity, String phone, String code, j callback) {
        ApiProvider.Apis.getLoginApi().loginByVerifyCode(phone, code).subscribeOnMainUI(new CommonObserver<FastLoginResult>() {
            @Override
            public void onNext(FastLoginResult result) {
                if (result != null && result.getRet() == 0) {
                    callback.a(new LoginInfoModelNew(result.getUid(), result.getToken()),
                            new k());
                } else {
                    callback.a(new f(result == null ? -1 : result.getRet(), result == null ? null : result.getMsg()));
                }
            }

            @Override
            public void onError(String errorMsg) {
                callback.a(new f(-1, errorMsg));
            }
        });
    }
}
