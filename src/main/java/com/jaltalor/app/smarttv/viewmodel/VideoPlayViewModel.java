/*
 * Each call sends one play-info request for a track, together with the album's VIP flag. The
 * result or the error message goes to the callback through the main-UI subscription. The class
 * keeps no state besides the owner's subscription holder it was built with.
 */
package com.jaltalor.app.smarttv.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.VideoPlayInfo;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * Asks for a track's video play info; the request is kept by the owner's subscriptions, so the
 * owner can drop a late answer.
 */
public class VideoPlayViewModel {

    public interface VideoUrlCallback {
        void onSuccess(VideoPlayInfo videoPlayInfo);

        void onError(String message);
    }

    /**
     * This holder belongs to the caller; this class only adds to it and never clears it.
     */
    private final SubscriptionEnable subscriptionEnable;

    public VideoPlayViewModel(SubscriptionEnable subscriptionEnable) {
        this.subscriptionEnable = subscriptionEnable;
    }

    public void requestVideoUrl(String trackId, boolean isVipAlbum, VideoUrlCallback callback) {
        // Each call starts its own request, so two calls for the same track both send requests and
        // both answer.
        subscriptionEnable.addSubscription(Apis.getTrackApi().getVideoPlayInfo(trackId, isVipAlbum)
                .subscribeOnMainUI(new CommonObserver<VideoPlayInfo>() {
                    @Override
                    public void onNext(VideoPlayInfo videoPlayInfo) {
                        callback.onSuccess(videoPlayInfo);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError(errorMsg);
                    }
                }));
    }
}
