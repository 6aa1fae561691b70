/*
 * Hands out an access token through a callback. It prefers the logged-in user's stored token, then
 * an unexpired token from its own store, and otherwise requests a new one from the OAuth API and
 * saves it with its expiry. One lazily created instance owns the store.
 */
package com.jaltalor.app.smarttv.application.extra;

import com.jaltalor.app.smarttv.model.bean.user.OAuth2RefreshToken;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.utils.AccessTokenStore;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

public class TokenManager {
    
    private static TokenManager instance;
    private AccessTokenStore tokenStore = new AccessTokenStore(AppInstance.get());
    
    private TokenManager() {
    }
    
    public interface TokenCallback {
        void onToken(String token);
        void onError2(Exception e);
    }
    
    /**
     * The callback runs synchronously when a stored token is available and later, on the main
     * thread, when a request is needed. A non-null subscriptionEnable receives the request's
     * subscription.
     */
    public void fetchAccessToken(SubscriptionEnable subscriptionEnable, TokenCallback callback) {
        String token;
        // A logged-in user whose stored token is null falls through to the app-level token below.
        if (UserManager.isLoggedIn()) {
            token = UserManager.getStoredAccessToken();
            if (token != null) {//返回用户token
                callback.onToken(token);
                return;
            }
        }
        if (!tokenStore.isTokenExpired()) {//返回未过期token
            callback.onToken(tokenStore.getAccessToken());
            return;
        }
        
        Subscription subscription = ApiProvider.Apis.getOAuthApi().oauth2SsecureAccessToken().subscribeOnMainUI(new CommonObserver() {

            @Override
            public void onError(String msg) {
                callback.onError2(new RuntimeException(msg));
            }

            @Override
            public void onNext(Object o) {
                handleRefreshToken((OAuth2RefreshToken) o);
            }

            public void handleRefreshToken(OAuth2RefreshToken token) {
                // The new token is stored along with its expires_in value, which later calls check
                // before reusing it.
                TokenManager.this.tokenStore.saveToken(token.getAccess_token(), token.getExpires_in());
                callback.onToken(token.getAccess_token());
            }
        });
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    /**
     * Created on first call and then reused, so every caller shares the same token store.
     */
    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }
}
