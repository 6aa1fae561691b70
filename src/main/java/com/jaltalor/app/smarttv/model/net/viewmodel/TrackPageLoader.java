package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

/**
 * Loads the page of an album that holds a given track, 20 tracks a page, with the paging the
 * playlist needs.
 */
public class TrackPageLoader {
    private static final int PAGE_SIZE = 20;
    private final SubscriptionEnable subscriptionEnable;
    private final TrackListener listener;

    public TrackPageLoader(SubscriptionEnable subscriptionEnable, TrackListener listener) {
        this.subscriptionEnable = subscriptionEnable;
        this.listener = listener;
    }

    public void loadTracks(String albumId, String trackId) {
        Subscription subscription = Apis.getAlbumApi().tracksGetLastPlayTracks(albumId, trackId, PAGE_SIZE)
                .subscribeOnMainUI(new CommonObserver<TrackPage>() {
                    @Override
                    public void onNext(TrackPage page) {
                        if (page == null || page.getTracks() == null || page.getTracks().isEmpty()) {
                            listener.onError("专辑已下架");
                            return;
                        }
                        listener.onTracksLoaded(page.getTracks(), page.getCurrentPage(), page.getTotalPage(), PAGE_SIZE,
                                page.getTotalCount(), page.getAlbumIntro());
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

    public interface TrackListener {
        /**
         * @param page       the page that holds the track
         * @param totalPage  the album's page count
         * @param pageSize   tracks per page
         * @param totalCount the album's track count
         * @param albumIntro the album's intro
         */
        void onTracksLoaded(List<Track> tracks, int page, int totalPage, int pageSize, int totalCount, String albumIntro);

        void onError(String errorMsg);
    }
}
