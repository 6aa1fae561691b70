package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * The user's access token for the screens that ask for it by these names; AccessTokenRefresher
 * does the work. request reports a logged-out user through onNotLogin, fetchToken through
 * onFailure.
 */
public final class TokenCallback {

    private TokenCallback() {
    }

    public static void request(Callback callback, SubscriptionEnable subscriptionEnable) {
        fetch(callback, callback::onNotLogin, subscriptionEnable);
    }

    public static void fetchToken(Callback callback, SubscriptionEnable subscriptionEnable) {
        fetch(callback, callback::onFailure, subscriptionEnable);
    }

    private static void fetch(final Callback callback, final Runnable onInvalid, SubscriptionEnable subscriptionEnable) {
        AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenReady(String accessToken) {
                callback.onToken(accessToken);
            }

            @Override
            public void onTokenInvalid() {
                onInvalid.run();
            }
        }, subscriptionEnable);
    }

    public interface Callback {
        void onToken(String token);

        default void onNotLogin() {
        }

        default void onFailure() {
        }
    }
}
