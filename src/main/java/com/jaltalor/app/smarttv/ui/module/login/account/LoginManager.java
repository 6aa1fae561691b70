/*
 * Logs a user in from a uid and a refresh token, in three steps. It stores a partial access token
 * in UserManager, asks AccessTokenRefresher to trade the refresh token for an access token, then
 * fetches the profile with that access token and stores it. The success runnable runs only after
 * both the refresh and the profile load succeed. A failure at either step, or missing input, runs
 * the failure runnable instead.
 */
package com.jaltalor.app.smarttv.ui.module.login.account;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.net.callback.SimpleCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.AccessTokenRefresher;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

public class LoginManager {

    /**
     * Passed to the refresher and used to collect the profile query subscription; it may be null,
     * in which case loadProfile skips registering it.
     */
    private final SubscriptionEnable subscriptionEnable;

    public LoginManager(SubscriptionEnable subscriptionEnable) {
        this.subscriptionEnable = subscriptionEnable;
    }

    public void login(String uid, String refreshToken, Runnable successCallback, Runnable failureCallback) {

        // Both callbacks are required. With either missing, or an empty token, nothing is stored,
        // and the failure callback still runs if it is the one present.
        if (TextUtils.isEmpty(refreshToken) || successCallback == null || failureCallback == null) {
            if (failureCallback != null) {
                failureCallback.run();
            }
            return;
        }

        // Reuses any stored token object so its other fields are kept; a fresh one is made only
        // when none is stored.
        AccessToken accessToken = UserManager.getInstance().getAccessToken();
        if (accessToken == null) {
            accessToken = new AccessToken();
        }
        accessToken.setUid(uid);
        // the stored refresh token carries a "______" prefix
        if (!refreshToken.contains("______")) {
            // The check uses contains, not startsWith, so a token holding the marker anywhere is
            // left unchanged.
            refreshToken = "______" + refreshToken;
        }
        accessToken.setRefreshToken(refreshToken);
        // Saved before the refresh starts, so the stored token already holds the new uid and
        // refresh token while the request runs.
        UserManager.getInstance().setAccessToken(accessToken);

        new AccessTokenRefresher(new SimpleCallback() {
            @Override
            public void onFailure() {
                failureCallback.run();
            }

            @Override
            public void onSuccess(String accessToken) {
                // Re-reads the stored token, then stamps the uid and the login time in
                // milliseconds before saving it again.
                AccessToken token = UserManager.getInstance().getAccessToken();
                token.setUid(uid);
                token.setLoginTime(System.currentTimeMillis());
                UserManager.getInstance().setAccessToken(token);
                // Here accessToken is this callback's String parameter, which shadows the outer
                // AccessToken variable.
                loadProfile(accessToken, successCallback, failureCallback);
            }
        }, subscriptionEnable).refreshToken(refreshToken, uid);
    }

    /**
     * On success the profile is saved before the success runnable runs. On error the message is
     * shown as a toast and the error runnable runs. Both runnables are null-checked here as well.
     */
    private void loadProfile(String accessToken, Runnable successCallback, Runnable errorCallback) {
        Subscription subscription = ApiProvider.apis.getLoginApi().queryProfile(accessToken)
                .subscribeOnMainUI(new CommonObserver<Profile>() {
                    @Override
                    public void onNext(Profile profile) {
                        UserManager.getInstance().setProfile(profile);
                        if (successCallback != null) {
                            successCallback.run();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                        if (errorCallback != null) {
                            errorCallback.run();
                        }
                    }
                });

        if (this.subscriptionEnable != null) {
            this.subscriptionEnable.addSubscription(subscription);
        }
    }

}
