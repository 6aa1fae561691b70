/*
 * Loads an album and, when it is a paid album, adds the signed-in user's purchase status before
 * passing it to a listener. loadAlbum fetches the album list by ID. When the first price entry has
 * price type 2 and a user is logged in, it calls checkAlbumPaid. checkAlbumPaid gets a valid
 * access token through AccessTokenRefresher and then asks the pay API for the purchase record.
 * Results and errors come back on the main thread through CommonObserver callbacks. Each request
 * is registered with the optional SubscriptionEnable so its owner can cancel it.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

/**
 * On every path, a loadAlbum call ends in either onAlbumLoaded or onError on the
 * AlbumPaymentListener given to the constructor.
 */
public class AlbumPaymentViewModel {
    private AlbumPaymentListener listener;
    /**
     * May be null; requests are then not registered and the owner cannot cancel them.
     */
    private final SubscriptionEnable subscriptionEnable;

    public AlbumPaymentViewModel(SubscriptionEnable subscriptionEnable, AlbumPaymentListener listener) {
        this.listener = listener;
        this.subscriptionEnable = subscriptionEnable;
    }

    /**
     * 加载专辑
     *
     * @param albumId 专辑ID
     */
    public void loadAlbum(final String albumId) {
        final Subscription subscription = Apis.getAlbumApi()
                .getPayBatchGetPaidAlbums(albumId).subscribeOnMainUI(new CommonObserver<List<Album>>() {
                    @Override
                    public void onNext(List<Album> albums) {
                        handleAlbums(albums);
                    }

                    @Override
                    public void onError(String msg) {
                        // The server message is passed on to the listener.
                        listener.onError(msg);
                    }

                    public void handleAlbums(List<Album> albums) {
                        // A null or empty list is treated as an unavailable album. The listener
                        // gets a fixed message and no album.
                        if (albums == null || albums.isEmpty()) {
                            listener.onError("该专辑已下架");
                            return;
                        }
                        // Only the first album and its first price entry are examined; the rest of
                        // each list is ignored.
                        final Album album = albums.get(0);
                        final List<AlbumPriceTypeDetail> priceTypeInfos = album.getPriceTypeInfos();
                        final AlbumPriceTypeDetail priceTypeInfo = priceTypeInfos.get(0);
                        // Purchase status is fetched only for price type 2 with a logged-in user.
                        // Otherwise the album is delivered as the server returned it, and its paid
                        // flag is left untouched.
                        if (priceTypeInfo.getPriceType() == 2 && UserManager.isLoggedIn()) {
                            checkAlbumPaid(albumId, new PaidStatusListener() {
                                @Override
                                public void onPaidStatus(Bought bought) {
                                    // The paid flag is written onto the album before delivery, so
                                    // the listener sees the outcome of the purchase check.
                                    album.setAlbumPaid(bought.isHasBought());
                                    listener.onAlbumLoaded(album);
                                }
                            });
                        } else {
                            listener.onAlbumLoaded(album);
                        }
                    }
                });

        // The request is registered only when an owner was supplied.
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    /**
     * 检查用户是否已经购买了专辑
     *
     * @param albumId        专辑ID
     * @param listener       购买状态监听器
     */
    public void checkAlbumPaid(final String albumId, final PaidStatusListener listener) {
        // With no logged-in user the callback gets null instead of a Bought. loadAlbum never
        // reaches this branch, because it checks login before calling here.
        if (!UserManager.isLoggedIn()) {
            listener.onPaidStatus(null);
            return;
        }
        // The token callback either reports a fixed error or runs the purchase query with the
        // token it receives.
        AccessTokenRefresher.ValidTokenCallback callback = new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenInvalid() {
                // This error goes to the view model's AlbumPaymentListener, not to the
                // PaidStatusListener passed in, so the caller of checkAlbumPaid gets no
                // onPaidStatus in this case.
                AlbumPaymentViewModel.this.listener.onError("刷新token失败");
            }

            @Override
            public void onTokenReady(final String accessToken) {
                Subscription subscription = Apis.getPayApi()
                        .getAlbumWhetherPaid(albumId, accessToken, null)
                        .subscribeOnMainUI(new CommonObserver<List<Bought>>() {
                            @Override
                            public void onNext(List<Bought> boughts) {
                                handleBought(boughts);
                            }

                            @Override
                            public void onError(String msg) {
                                AlbumPaymentViewModel.this.listener.onError(msg);
                            }

                            public void handleBought(List<Bought> boughts) {
                                // A null or empty purchase list is reported to the view model's
                                // listener with a fixed message, and no paid status is delivered.
                                if (boughts == null || boughts.isEmpty()) {
                                    AlbumPaymentViewModel.this.listener.onError("未找到付费信息");
                                    return;
                                }
                                // The unqualified listener here is the PaidStatusListener
                                // parameter, which shadows the field. The qualified calls above
                                // target the view model's own listener.
                                listener.onPaidStatus(boughts.get(0));
                            }
                        });

                // Registration happens inside onTokenReady because the subscription only exists
                // once a token is available.
                if (subscriptionEnable != null) {
                    subscriptionEnable.addSubscription(subscription);
                }
            }
        };
        AccessTokenRefresher.refreshAccessToken(callback);
    }

    public interface AlbumPaymentListener {
        void onAlbumLoaded(Album album);

        void onError(String error);
    }

    /**
     * Receives the first Bought record, or null when no user is logged in.
     */
    public interface PaidStatusListener {
        void onPaidStatus(Bought bought);
    }
}
