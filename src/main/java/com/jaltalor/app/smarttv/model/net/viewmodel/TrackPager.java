/*
 * Requests one page of an album's tracks in ascending order with the current access token and
 * reports it through TrackPagerListener. loadPage stores the album id it is given, so a later
 * loadFirstPage or getAlbumId uses the last album requested. Before any load, setAlbumId supplies
 * the id. Each subscription is registered with the optional SubscriptionEnable.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * Loads one page of a free album's tracks, in ascending order. After the last page the listener
 * also gets onNoMoreData.
 */
public class TrackPager {
    private final SubscriptionEnable subscriptionEnable;
    private final TrackPagerListener listener;
    /**
     * Overwritten by every loadPage call, not only by setAlbumId.
     */
    private String albumId;

    public TrackPager(SubscriptionEnable subscriptionEnable, TrackPagerListener listener) {
        this.subscriptionEnable = subscriptionEnable;
        this.listener = listener;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void loadFirstPage() {
        loadPage(1, albumId);
    }

    public void loadPage(int page, String albumId) {
        this.albumId = albumId;
        Subscription subscription = Apis.getAlbumApi().albumsBrowse(albumId, "asc", page, UserManager.getAccessTokenString())
                .subscribeOnMainUI(new CommonObserver<TrackPage>() {
                    @Override
                    public void onNext(TrackPage trackPage) {
                        // The page number passed on is the server's current page, not the one
                        // requested.
                        listener.onPageLoaded(trackPage.getCurrentPage(), trackPage);
                        // Example: page 3 of 3 gives onPageLoaded and then onNoMoreData; page 2 of
                        // 3 gives only onPageLoaded. A total of 0 with a current page of 1 also
                        // counts as the end.
                        if (trackPage.getCurrentPage() >= trackPage.getTotalPage()) {
                            listener.onNoMoreData();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        listener.onError(errorMsg);
                    }
                });
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    public interface TrackPagerListener {
        void onPageLoaded(int page, TrackPage trackPage);

        void onNoMoreData();

        void onError(String errorMsg);
    }
}
