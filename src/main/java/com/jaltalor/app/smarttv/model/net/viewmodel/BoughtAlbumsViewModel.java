/*
 * Fetches the albums the signed-in user has bought and passes them to a listener.
 * loadWithAccessToken first gets a valid token from AccessTokenRefresher and then calls
 * loadBoughtAlbums. When the server rejects the token as invalid or expired, the stored token's
 * expiry is set to zero and the whole sequence starts again. Results and errors are delivered on
 * the main thread.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class BoughtAlbumsViewModel {
    private SubscriptionEnable subscriptionEnable;
    private BoughtAlbumsListener listener;

    public BoughtAlbumsViewModel(SubscriptionEnable subscriptionEnable, BoughtAlbumsListener listener) {
        this.subscriptionEnable = subscriptionEnable;
        this.listener = listener;
    }

    public void loadWithAccessToken() {
        AccessTokenRefresher.ValidTokenCallback callback = new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenInvalid() {
                // A failed token lookup is reported with a fixed not-logged-in message.
                listener.onError("用户未登录！");
            }

            @Override
            public void onTokenReady(String accessToken) {
                loadBoughtAlbums(accessToken);
            }
        };
        // subscriptionEnable is handed to the refresher as well, so its work is tied to the same
        // owner.
        AccessTokenRefresher.refreshAccessToken(callback, subscriptionEnable);
    }

    /**
     * 获取用户已购买的专辑数据
     *
     * @param accessToken 用户令牌
     */
    public void loadBoughtAlbums(String accessToken) {
        Subscription subscription = Apis.getPayApi()
                .openPayGetBoughtAlbums(accessToken, null)
                .subscribeOnMainUI(new CommonObserver<List<Album>>() {
                    @Override
                    public void onNext(List<Album> albums) {
                        handleAlbums(albums);
                    }

                    @Override
                    public void onError(String msg) {
                        // Token expiry is recognised only by this exact text inside the server
                        // message. Any other message goes straight to the listener.
                        if (!TextUtils.isEmpty(msg) && msg.contains("access_token is invalid or expired")) {
                            AccessToken oldAccessToken = UserManager.getInstance().getAccessToken();
                            // The stored token is marked expired, with an expiry of millisecond 0,
                            // before loadWithAccessToken asks the refresher for a token again.
                            oldAccessToken.setExpiresAtMillis(0L);
                            UserManager.getInstance().setAccessToken(oldAccessToken);
                            loadWithAccessToken();
                        } else {
                            listener.onError(msg);
                        }
                    }

                    public void handleAlbums(List<Album> albums) {
                        // A null list goes through onError with a fixed message. That message
                        // lacks the expiry text, so it reaches the listener. An empty list is
                        // delivered as it is.
                        if (albums == null) {
                            onError("加载数据失败");
                            return;
                        }
                        listener.onBoughtAlbumsLoaded(albums);
                    }
                });
        subscriptionEnable.addSubscription(subscription);
    }

    public interface BoughtAlbumsListener {
        void onBoughtAlbumsLoaded(List<Album> albums);

        void onError(String error);
    }
}
