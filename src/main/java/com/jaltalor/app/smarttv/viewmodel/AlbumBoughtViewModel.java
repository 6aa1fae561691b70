/*
 * Loads the signed-in user's bought albums and exposes them as one LiveData of resources holding
 * album items. loadBoughtAlbums first asks TokenCallback for a token, then calls the pay API with
 * it, maps each Album to an item through PayAlbumConverter and posts success or error. When the
 * server's error text says the access token is invalid or expired, the stored token's expiry is
 * zeroed and saved back to the user session, and the whole load starts again through
 * TokenCallback. Each request's subscription is registered with the base view model.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.converter.PayAlbumConverter;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.model.net.viewmodel.TokenCallback;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

/**
 * 描述：专辑已购视图模型
 */
public class AlbumBoughtViewModel extends BaseViewModel {

    /**
     * Single output for every load; observers read results here rather than from a return value.
     */
    private MutableLiveData<Resource<List<AlbumItem>>> boughtAlbums = new MutableLiveData<>();

    public AlbumBoughtViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<AlbumItem>>> getBoughtAlbums() {
        return boughtAlbums;
    }

    /**
     * Each call starts a new request and adds its subscription; earlier subscriptions are not
     * cleared here.
     */
    public void loadBoughtAlbums() {
        TokenCallback.request(new TokenCallback.Callback() {
            @Override
            public void onToken(String token) {
                Subscription subscription = ApiProvider.Apis.getPayApi()
                        .openPayGetBoughtAlbums(token, null)
                        .subscribeOnMainUI(new CommonObserver() {
                            @Override
                            public void onNext(Object o) {
                                // The observer delivers an untyped object, so it is cast to the
                                // album list the pay API returns; any other type would throw
                                // ClassCastException here.
                                onResult((List<Album>) o);
                            }

                            public void onResult(List<Album> albums) {
                                // A null response and an empty list are both reported as an
                                // error with the no-bought-content text, not as an empty success.
                                if (null == albums || albums.isEmpty()) {
                                    boughtAlbums.postValue(Resource.error("还没有已购内容"));
                                    return;
                                }
                                List<AlbumItem> items = ListMapper.convertList(
                                        new PayAlbumConverter(),
                                        albums);
                                boughtAlbums.postValue(Resource.success(items));
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Only this exact message text leads to a retry; null, empty or
                                // any other message goes to the error branch and is posted as is.
                                if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("access_token is invalid or expired")) {
                                    // 令牌失效：标记过期后重新请求
                                    AccessToken accessToken = UserSession.getInstance().getAccessToken();
                                    // Zero millis is the epoch, so the saved token now reads as
                                    // long past its expiry.
                                    accessToken.setExpiresAtMillis(0L);
                                    UserSession.getInstance().saveAccessToken(accessToken);
                                    // The retry goes back through TokenCallback rather than
                                    // reusing the old token string, so the next request uses
                                    // whatever token the session yields then.
                                    loadBoughtAlbums();
                                } else {
                                    boughtAlbums.postValue(Resource.error(errorMsg));
                                }
                            }
                        });
                addSubscription(subscription);
            }

            @Override
            public void onNotLogin() {
                // Not being logged in comes through the same error channel as network failures,
                // told apart only by its message text.
                boughtAlbums.postValue(Resource.error("用户未登录！"));
            }
        }, this);
    }
}
