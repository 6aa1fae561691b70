/*
 * Runs every subscription request through withToken. withToken first validates the access token
 * with AccessTokenRefresher and only then builds and subscribes the request with that token. An
 * invalid token is fed to the same observer's onError, so it follows the request's ordinary
 * failure path. Status checks and add or remove answer on the shared LoadCallback. The album list
 * answers on the AlbumsCallback saved by refreshSubscribedAlbums, and a timeline cursor carries
 * its paging between calls.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubscribeAddOrDelete;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubscribeGetAlbumsByUid;
import com.jaltalor.app.smarttv.model.net.callback.LoadCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.rxcore.functions.Func1;

import java.util.List;
import java.util.Map;

/**
 * The user's album subscriptions (collection). Through LoadCallback: checkSubscribed answers
 * onStart when the album is subscribed and onFinish when it is not; addSubscribe and
 * removeSubscribe answer onResult with the action passed in, or onPartialResult when the server
 * refused. Errors, and a logged-out user, reach onFailure.
 */
public class SubscribePresenter {
    /**
     * Page size sent with every subscribed-album list request.
     */
    private static final int PAGE_SIZE = 20;
    private final SubscriptionEnable subscriptionEnable;
    private final LoadCallback callback;
    /**
     * Set by refreshSubscribedAlbums; reloadSubscribedAlbums relies on it having been set first.
     */
    private LoadCallback.AlbumsCallback albumsCallback;
    /**
     * The cursor of the next page: the smallest timeline of the albums loaded so far, 0 for the
     * first page.
     */
    private long lastTimeline;

    public SubscribePresenter(SubscriptionEnable subscriptionEnable, LoadCallback callback) {
        this.subscriptionEnable = subscriptionEnable;
        this.callback = callback;
    }

    public void checkSubscribed(final String albumId) {
        withToken(token -> Apis.getSubscribeApi().hasSubscribeAlbum(albumId, token, null), new CommonObserver<Map<String, Boolean>>() {
            @Override
            public void onNext(Map<String, Boolean> subscribed) {
                // A null map, a missing key and a false value all count as not subscribed and give
                // onFinish.
                if (subscribed != null && Boolean.TRUE.equals(subscribed.get(albumId))) {
                    callback.onStart();
                } else {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(String errorMsg) {
                callback.onFailure(errorMsg);
            }
        });
    }

    public void addSubscribe(String albumId, Object action) {
        // Operation type 1 adds a subscription; removeSubscribe sends 0. Both go through
        // updateSubscription.
        updateSubscription(1, albumId, action);
    }

    public void removeSubscribe(String albumId, Object action) {
        updateSubscription(0, albumId, action);
    }

    private void updateSubscription(final int operationType, final String albumId, final Object action) {
        withToken(token -> Apis.getSubscribeApi().subscribeAddOrDelete(operationType, albumId, token, null), new CommonObserver<SubscribeAddOrDelete>() {
            @Override
            public void onNext(SubscribeAddOrDelete result) {
                // The caller's action object comes back unchanged alongside the result flag: true
                // on success, false on refusal.
                if (result.hasSuccess()) {
                    callback.onResult(true, action);
                } else {
                    callback.onPartialResult(false, action);
                }
            }

            @Override
            public void onError(String errorMsg) {
                callback.onFailure(errorMsg);
            }
        });
    }

    /**
     * Loads the first page of subscribed albums; reloadSubscribedAlbums then loads the next ones
     * into the same callback.
     */
    public void refreshSubscribedAlbums(LoadCallback.AlbumsCallback albumsCallback) {
        this.albumsCallback = albumsCallback;
        // Resetting the cursor to 0 asks for the first page again.
        lastTimeline = 0L;
        reloadSubscribedAlbums();
    }

    public void reloadSubscribedAlbums() {
        // Captured now, so this request's response goes to the callback that was current when it
        // started, even if refreshSubscribedAlbums replaces it meanwhile.
        final LoadCallback.AlbumsCallback albums = albumsCallback;
        // lastTimeline is read when the lambda runs, after token validation, not at the moment of
        // this call.
        withToken(token -> Apis.getSubscribeApi().subscribeGetAlbumsByUid(lastTimeline, PAGE_SIZE, true, token, null),
                new CommonObserver<SubscribeGetAlbumsByUid>() {
                    @Override
                    public void onNext(SubscribeGetAlbumsByUid result) {
                        List<Album> page = result.getSubscribeAlbums();
                        // A null or empty page leaves the cursor unchanged and is still passed to
                        // onAlbums as is.
                        if (page != null && !page.isEmpty()) {
                            // The cursor becomes the smallest timeline on the page. Example:
                            // timelines 50, 30 and 40 give 30, which the next request sends.
                            lastTimeline = page.get(0).getTimeline();
                            for (Album album : page) {
                                lastTimeline = Math.min(lastTimeline, album.getTimeline());
                            }
                        }
                        albums.onAlbums(page);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        albums.onFailure(errorMsg);
                    }
                });
    }

    /**
     * Runs the request with a valid access token; a logged-out user reaches the observer's error.
     */
    private <T> void withToken(final Func1<String, Observable<T>> request, final CommonObserver<T> observer) {
        AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenReady(String accessToken) {
                // The request is built only here, once a valid token exists; with an invalid token
                // no request is made.
                Subscription subscription = request.call(accessToken).subscribeOnMainUI(observer);
                if (subscriptionEnable != null) {
                    subscriptionEnable.addSubscription(subscription);
                }
            }

            @Override
            public void onTokenInvalid() {
                // Delivered through the observer's own onError, so each caller's usual failure
                // branch handles a logged-out user.
                observer.onError("用户未登录！");
            }
        }, subscriptionEnable);
    }
}
