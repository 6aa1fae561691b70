package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.user.RefreshAccessToken;
import com.jaltalor.app.smarttv.model.net.callback.SimpleCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * Hands out the logged-in user's access token, refreshed first when it has expired. Logged out,
 * or when the login is too old or the refresh fails, the token is invalid.
 */
public class AccessTokenRefresher {
    private final SimpleCallback callback;
    private final SubscriptionEnable subscriptionEnable;

    public AccessTokenRefresher(SimpleCallback callback, SubscriptionEnable subscriptionEnable) {
        this.callback = callback;
        this.subscriptionEnable = subscriptionEnable;
    }

    /**
     * Trades a fresh login (uid and the "______"-prefixed login token) for an access token and
     * stores it with the refresh token as given.
     */
    public void refreshToken(final String refreshToken, String uid) {
        Subscription subscription = Apis.getOAuthApi()
                .translateAccessToken(uid, refreshToken.replaceFirst("______", ""))
                .subscribeOnMainUI(new CommonObserver<RefreshAccessToken>() {
                    @Override
                    public void onNext(RefreshAccessToken result) {
                        if (result == null || TextUtils.isEmpty(result.getAccess_token())) {
                            callback.onFailure();
                            return;
                        }
                        UserManager.getInstance().updateTokens(result.getAccess_token(), refreshToken, result.getExpires_in());
                        callback.onSuccess(result.getAccess_token());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onFailure();
                    }
                });
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    public static void validateToken(ValidTokenCallback callback) {
        validateToken(callback, null);
    }

    public static void validateToken(final ValidTokenCallback callback, SubscriptionEnable subscriptionEnable) {
        if (!UserManager.isLoggedIn()) {
            callback.onTokenInvalid();
            return;
        }
        Subscription subscription = UserManager.ensureValidAccessToken().subscribeOnMainUI(new CommonObserver<String>() {
            @Override
            public void onNext(String accessToken) {
                // ensureValidAccessToken answers this placeholder when the login has expired.
                if (TextUtils.isEmpty(accessToken) || "null_observable_string".equals(accessToken)) {
                    callback.onTokenInvalid();
                } else {
                    callback.onTokenReady(accessToken);
                }
            }

            @Override
            public void onError(String errorMsg) {
                callback.onTokenInvalid();
            }
        });
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    /**
     * The same as validateToken: an expired token is refreshed before it is handed out.
     */
    public static void refreshAccessToken(ValidTokenCallback callback) {
        validateToken(callback, null);
    }

    public static void refreshAccessToken(ValidTokenCallback callback, SubscriptionEnable subscriptionEnable) {
        validateToken(callback, subscriptionEnable);
    }

    public static void getAccessToken(ValidTokenCallback callback) {
        validateToken(callback, null);
    }

    public interface ValidTokenCallback {
        void onTokenReady(String accessToken);

        void onTokenInvalid();
    }
}
