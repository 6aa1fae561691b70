/*
 * Each load asks for page 1 of the scene's tracks using the page size current at that moment, and
 * the answer is handled through the main-UI subscription. Every request goes into one subscription
 * holder, which release tears down.
 */
package com.jaltalor.app.smarttv.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SimpleSubscriptionEnable;

import java.util.List;

/**
 * Loads the first page of a hotspot scene's tracks (a scene of a channel). A failed request
 * answers null; release drops a request still running.
 */
public class SceneRequest {

    public interface SceneCallback {
        void onLoaded(List<Track> tracks);
    }

    private final SimpleSubscriptionEnable subscriptions = new SimpleSubscriptionEnable();
    /**
     * This is read when load builds the request, so setPageSize affects only later loads; the
     * value is 20 until changed.
     */
    private int pageSize = 20;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void load(String channelId, String sceneId, SceneCallback callback) {
        subscriptions.addSubscription(Apis.getTrackApi().getSceneTracks(channelId, sceneId, 1, pageSize)
                .subscribeOnMainUI(new CommonObserver<TrackPage>() {
                    @Override
                    public void onNext(TrackPage page) {
                        // A null page becomes a null list, the same answer a failure gives, so the
                        // callback cannot tell the two apart.
                        callback.onLoaded(page == null ? null : page.getTracks());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onLoaded(null);
                    }
                }));
    }

    /**
     * Several loads may be running at once; they share one holder, so release drops all of them.
     */
    public void release() {
        subscriptions.destroySubscription();
    }
}
