/*
 * Turns external login callbacks into Resource values for the view layer. requestVerifyCode
 * reports to verifyCodeLiveData. verifyPhoneLogin reports to loginResultLiveData, but only after
 * its success callback has saved a cookie token and LoginManager has finished the bind step. Both
 * methods pass the activity and the user's input to the login client unchanged.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.module.login.account.LoginManager;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.platform.utils.AppInstance;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.f;
import com.ximalaya.ting.android.loginservice.j;
import com.ximalaya.ting.android.loginservice.k;

/**
 * 手机号登录VM
 *
 */
public class PhoneLoginViewModel extends BaseViewModel {
    /**
     * Gets complete or an error message for each requestVerifyCode call.
     */
    private final MutableLiveData<Resource<Boolean>> verifyCodeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> loginResultLiveData = new MutableLiveData<>();
    /**
     * Built with this view model; its login call receives the success and failure callbacks that
     * post the final result.
     */
    private final LoginManager loginHelper = new LoginManager(this);

    public PhoneLoginViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> getLoginResultLiveData() {
        return loginResultLiveData;
    }

    public LiveData<Resource<Boolean>> getVerifyCodeLiveData() {
        return verifyCodeLiveData;
    }

    /* 请求验证码
     * */
    public void requestVerifyCode(FragmentActivity activity, String phone) {
        // Results go to verifyCodeLiveData. The overload taking a nullable result posts complete,
        // and the (int, String) overload posts the message as an error.
        com.ximalaya.login.b.a().a(activity, phone,
                new com.ximalaya.ting.android.loginservice.base.a_2<com.ximalaya.ting.android.loginservice.a_2>() {
            @Override
            public void a(@Nullable com.ximalaya.ting.android.loginservice.a_2 loginResult) {
                verifyCodeLiveData.postValue(Resource.complete());
            }

            @Override
            public void a(int code, String message) {
                verifyCodeLiveData.postValue(Resource.error(message));
            }
        });
    }

    /* 验证码登录
     * */
    public void verifyPhoneLogin(FragmentActivity activity, String phone, String verifyCode) {
        // All outcomes go to loginResultLiveData. complete is posted only after bind succeeds, and
        // failed after bind fails.
        com.ximalaya.login.b.a().a(activity, phone, verifyCode, new j() {
            // Stores a token string built from the cookie_format resource with the uid and token,
            // then passes the uid as a string together with the token to LoginManager. Nothing is
            // posted until LoginManager calls one of the two callbacks below.
            @Override
            public void a(LoginInfoModelNew loginInfoModelNew, k loginSession) {
                // 登录成功，保存cookie
                new AppConfig(AppInstance.get())
                        .setToken(String.format(AppInstance.get().getString(R.string.cookie_format),
                                loginInfoModelNew.getUid(), loginInfoModelNew.getToken()));
                // 执行绑定
                loginHelper.login(String.valueOf(loginInfoModelNew.getUid()),
                        loginInfoModelNew.getToken(), this::bindSuccess, this::bindFailure);
            }

            @Override
            public void a(f loginError) {
                String errorMsg = loginError.b();
                // When loginError.a() returns 20000, a fixed message replaces the text from
                // loginError.b(); any other value posts that text unchanged.
                if (loginError.a() == 20000) {
                    errorMsg = "当前账号已被封，请前往喜马拉雅App联系客服处理";
                }
                loginResultLiveData.postValue(Resource.error(errorMsg));
            }

            private void bindSuccess() {
                loginResultLiveData.postValue(Resource.complete());
            }

            // Posts failed rather than error, so observers can tell a bind failure from a login
            // failure.
            private void bindFailure() {
                loginResultLiveData.postValue(Resource.failed());
            }

            // This callback posts nothing, so loginResultLiveData keeps its previous value.
            @Override
            public void a() {
            }
        });
    }
}
