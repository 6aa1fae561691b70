/*
 * Handles the user's subscribed albums: paging through them with a timeline cursor, checking
 * whether one album is subscribed, and adding or removing a subscription. Every server call first
 * goes through TokenCallback; onToken starts the subscribe API request and onNotLogin posts a
 * fallback result. Paging state lives in lastTimeline and hasMore: refresh resets both, each
 * non-empty page moves the cursor to the smallest timeline in that page, and an empty page stops
 * further loadMore calls. Subscribe results go to a separate LiveData as album id paired with a
 * subscribed flag.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.converter.PayAlbumConverter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubscribeAddOrDelete;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubscribeGetAlbumsByUid;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.model.net.viewmodel.TokenCallback;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.rxcore.Observer;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：专辑订阅视图模型
 */
public class AlbumCollectViewModel extends BaseViewModel {

    /**
     * Cursor sent with each page request; 0 starts from the beginning, afterwards it holds the
     * smallest timeline of the latest non-empty page.
     */
    private long lastTimeline = 0L;
    /**
     * Set from paging results: false after an empty page, true after a non-empty page or a
     * refresh. loadMore does nothing while it is false.
     */
    private boolean hasMore = true;
    /**
     * Each post carries only the newly loaded page, not an accumulated list.
     */
    private final MutableLiveData<Resource<List<AlbumItem>>> albumsLiveData = new MutableLiveData<>();
    /**
     * Shared by checkSubscribed, subscribeAlbum and unsubscribeAlbum, so observers see results
     * from all three on one stream.
     */
    private final MutableLiveData<Resource<Pair<String, Boolean>>> subscribeStateLiveData = new MutableLiveData<>();

    public AlbumCollectViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<AlbumItem>>> getAlbums() {
        return albumsLiveData;
    }

    public LiveData<Resource<Pair<String, Boolean>>> getSubscribeState() {
        return subscribeStateLiveData;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Resetting hasMore before the request lets a refresh load again after an earlier empty page
     * stopped paging.
     */
    public void refresh() {
        lastTimeline = 0L;
        hasMore = true;
        requestSubscribedAlbums();
    }

    /**
     * Keeps lastTimeline, so the request continues from the previous page's smallest timeline.
     */
    public void loadMore() {
        if (!hasMore) return;
        requestSubscribedAlbums();
    }

    private void requestSubscribedAlbums() {
        TokenCallback.request(new TokenCallback.Callback() {
            @Override
            public void onToken(String token) {
                // Asks for a page of 18 starting from the current cursor.
                Subscription subscription = ApiProvider.Apis.getSubscribeApi()
                        .subscribeGetAlbumsByUid(lastTimeline, 18, true, token, null)
                        .subscribeOnMainUI(new CommonObserver() {
                            @Override
                            public void onNext(Object o) {
                                onResult((SubscribeGetAlbumsByUid) o);
                            }

                            public void onResult(SubscribeGetAlbumsByUid result) {
                                // An empty page posts an empty success and marks that no more
                                // pages remain.
                                if (result == null || ListUtils.isEmpty(result.getSubscribeAlbums())) {
                                    hasMore = false;
                                    albumsLiveData.postValue(Resource.success(new ArrayList()));
                                    return;
                                }
                                // 取最小的 timeline 作为下次查询的起始点
                                List<Album> albums = result.getSubscribeAlbums();
                                // Example: timelines 900, 750 and 820 make the next request start
                                // from 750.
                                lastTimeline = findMinTimeline(albums);
                                hasMore = true;
                                albumsLiveData.postValue(Resource.success(ListMapper.convertList(
                                        new PayAlbumConverter(),
                                        albums)));
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Errors leave lastTimeline and hasMore untouched, so the next
                                // loadMore asks for the same page again.
                                albumsLiveData.postValue(Resource.error(errorMsg));
                            }
                        });
                addSubscription(subscription);
            }

            @Override
            public void onNotLogin() {
                // Not logged in posts a failure without a message, unlike the error resources used
                // elsewhere.
                albumsLiveData.postValue(Resource.failure());
            }
        }, this);
    }

    /**
     * Returns 0 for an empty list, the same value refresh starts from; otherwise starting at
     * Long.MAX_VALUE lets the first album set the minimum.
     */
    private long findMinTimeline(List<Album> albums) {
        if (ListUtils.isEmpty(albums)) return 0L;
        long min = Long.MAX_VALUE;
        for (Album album : albums) {
            if (album.getTimeline() < min) min = album.getTimeline();
        }
        return min;
    }

    public void subscribeAlbum(String albumId) {
        // optType 1 means add here; updateSubscription posts optType == 1 as the new subscribed
        // flag.
        updateSubscription(albumId, 1);
    }

    public void unsubscribeAlbum(String albumId) {
        // optType 0 means remove, posted as subscribed false on success.
        updateSubscription(albumId, 0);
    }

    public void checkSubscribed(final String albumId) {
        TokenCallback.request(new TokenCallback.Callback() {
            @Override
            public void onToken(String token) {
                Subscription subscription = ApiProvider.Apis.getSubscribeApi()
                        .hasSubscribeAlbum(albumId, token, null)
                        .subscribeOnMainUI(new CommonObserver() {
                            @Override
                            public void onNext(Object o) {
                                onResult((Map<String, Boolean>) o);
                            }

                            public void onResult(Map<String, Boolean> stringBooleanMap) {
                                // The value is null when the map has no entry for this album id,
                                // and is posted as null in that case.
                                Boolean subscribed = stringBooleanMap.get(albumId);
                                subscribeStateLiveData.postValue(Resource.success(Pair.create(albumId, subscribed)));
                            }

                            @Override
                            public void onError(String errorMsg) {
                                subscribeStateLiveData.postValue(Resource.error(errorMsg));
                            }
                        });
                addSubscription(subscription);
            }

            @Override
            public void onNotLogin() {
                // Not logged in is an error here, while updateSubscription reports it as a
                // success.
                subscribeStateLiveData.postValue(Resource.error("未登录"));
            }
        }, this);
    }

    private void updateSubscription(final String albumId, final int optType) {
        TokenCallback.request(new TokenCallback.Callback() {
            @Override
            public void onToken(String token) {
                Subscription subscription = ApiProvider.Apis.getSubscribeApi()
                        .subscribeAddOrDelete(optType, albumId, token, null)
                        .subscribeOnMainUI(new Observer() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error is posted as an error.
                                subscribeStateLiveData.postValue(Resource.error(e.getMessage()));
                            }

                            @Override
                            public void onNext(Object o) {
                                onResult((SubscribeAddOrDelete) o);
                            }

                            public void onResult(SubscribeAddOrDelete subscribeAddOrDelete) {
                                // The requested state is posted only after hasSuccess is checked. A
                                // successful result also broadcasts event 5 carrying optType and
                                // albumId.
                                if (!subscribeAddOrDelete.hasSuccess()) {
                                    subscribeStateLiveData.postValue(Resource.failure());
                                    return;
                                }
                                // The pair holds the state just requested, not a value read back
                                // from the server.
                                subscribeStateLiveData.postValue(Resource.success(Pair.create(albumId, optType == 1)));
                                EventBus.getInstance().post(
                                        5,
                                        new RxMessage(optType, albumId));
                            }
                        });
                addSubscription(subscription);
            }

            @Override
            public void onNotLogin() {
                // Without a login the requested state is posted as success with no server call, so
                // observers see the toggle applied locally.
                subscribeStateLiveData.postValue(Resource.success(Pair.create(albumId, optType == 1)));
            }
        }, this);
    }
}
