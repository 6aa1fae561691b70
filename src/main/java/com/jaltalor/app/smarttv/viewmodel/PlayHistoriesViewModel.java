/*
 * Loads play history. A token is fetched through TokenCallback, the history API is called with it,
 * entries with an empty album title are dropped, and the rest go to playHistoriesLiveData. Token
 * failure posts failed and a request error posts error, so observers can tell the two apart.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.model.net.viewmodel.TokenCallback;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.Iterator;
import java.util.List;

/**
 * 播放历史加载ViewModel
 *
 */
public class PlayHistoriesViewModel extends BaseViewModel {
    /**
     * Holds the filtered history list, failed when no token was obtained, or an error from the
     * request.
     */
    private final MutableLiveData<Resource<List<PlayHistoryGetByUid.PlayHistories>>> playHistoriesLiveData = new MutableLiveData<>();

    public PlayHistoriesViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<PlayHistoryGetByUid.PlayHistories>>> getPlayHistoriesLiveData() {
        return playHistoriesLiveData;
    }

    /* 加载播放历史
     * */
    public void loadPlayHistories() {
        TokenCallback.fetchToken(new TokenCallback.Callback() {
            @Override
            public void onToken(String token) {
                // The request starts only inside onToken, so no history call is made without a
                // token. Its subscription is registered with addSubscription after it is created.
                Subscription subscription = ApiProvider.Apis.getPlayHistoryApi()
                        .playHistoryGetByUid(token, null, true, 1, 50)
                        .subscribeOnMainUI(new CommonObserver<PlayHistoryGetByUid>() {
                            @Override
                            public void onNext(PlayHistoryGetByUid data) {
                                handlePlayHistories(data);
                            }

                            @Override
                            public void onError(String error) {
                                playHistoriesLiveData.postValue(Resource.error(error));
                            }

                            // Removes entries through the iterator, editing the response list in
                            // place without a ConcurrentModificationException. For three entries
                            // where one has an empty title, two are posted.
                            public void handlePlayHistories(PlayHistoryGetByUid data) {
                                List<PlayHistoryGetByUid.PlayHistories> playHistoriesList = data.getPlay_histories();
                                Iterator<PlayHistoryGetByUid.PlayHistories> iterator = playHistoriesList.iterator();
                                while (iterator.hasNext()) {
                                    if (TextUtils.isEmpty(iterator.next().getAlbumTitle())) {
                                        iterator.remove();
                                    }
                                }
                                playHistoriesLiveData.postValue(Resource.success(playHistoriesList));
                            }
                        });
                addSubscription(subscription);
            }

            @Override
            public void onFailure() {
                playHistoriesLiveData.postValue(Resource.failed());
            }
        },this);
    }
}
