/*
 * Wraps two login flows of an external login service and reports their results to a LoginCallback.
 * login passes the activity and phone number with a listener that maps its result method to
 * onSuccess and its error method to onError. loginWithPassword first stores a cookie built from
 * the returned uid and token in AppConfig. It then runs LoginManager.login with them, so its
 * success shows up as onLoginState(true) rather than onSuccess. Every report is skipped when the
 * callback is null.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.content.Context;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.login.account.LoginManager;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.a_2;

public class LoginViewModel {
    private LoginManager loginModel;
    private LoginCallback callback;

    public interface LoginCallback {
        void onSuccess();
        void onError(String message);
        void onLoginState(boolean logged);
    }
    public LoginViewModel(SubscriptionEnable subscriptionEnable,LoginCallback callback) {
        this.callback = callback;
        loginModel = new LoginManager(subscriptionEnable);
    }

    public void login(FragmentActivity activity, String phone) {
        com.ximalaya.login.b.a().a(activity, phone, new com.ximalaya.ting.android.loginservice.base.a_2<a_2>() {
            @Override
            public void a(@Nullable a_2 result) {
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void a(int errorCode, String message) {
                if (callback != null)
                    callback.onError(message);
            }
        });
    }

    /**
     * 密码登录，登录成功保存Cookie
     * @param activity
     * @param phone
     * @param pswd
     */
    public void loginWithPassword(FragmentActivity activity, String phone, String pswd) {
        com.ximalaya.login.b.a().a(activity, phone, pswd, new com.ximalaya.ting.android.loginservice.j() {
            @Override
            public void a(LoginInfoModelNew model, com.ximalaya.ting.android.loginservice.k extra) {
                Context context = AppInstance.get();
                AppConfig config = new AppConfig(context);
                // The cookie string is the cookie_format resource filled with the uid and the
                // token, and it is saved before LoginManager runs.
                String cookie = String.format(context.getString(R.string.cookie_format), model.getUid(), model.getToken());
                config.setToken(cookie);
                // This second step reports through notifyLoggedIn and notifyLoginFailed; the
                // latter passes a null message, so onError receivers must accept null.
                loginModel.login(String.valueOf(model.getUid()), model.getToken(), this::notifyLoggedIn, this::notifyLoginFailed);
            }

            @Override
            public void a() {
            }

            private void notifyLoggedIn() {
                if (callback != null)
                    callback.onLoginState(true);
            }

            private void notifyLoginFailed() {
                if (callback != null) callback.onError(null);
            }

            @Override
            public void a(com.ximalaya.ting.android.loginservice.base.f error) {
                if (callback != null) {
                    String msg = error.b();
                    // Error code 20000 replaces the service message with a fixed notice about a
                    // blocked account; any other code passes the service message through.
                    if (error.a() == 20000) {
                        msg = "当前账号已被封，请前往喜马拉雅App联系客服处理";
                    }
                    callback.onError(msg);
                }
            }
        });
    }

}
