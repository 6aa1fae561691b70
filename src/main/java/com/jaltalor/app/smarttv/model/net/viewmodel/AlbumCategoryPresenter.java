/*
 * Fetches a list of album categories from the album API and hands the outcome to an
 * AlbumCategoryCallback. loadAlbumCategories goes through loadAlbumCategoriesFor with an empty id.
 * The request is subscribed on the main UI, so the callback's methods run there. The subscription
 * is registered with the SubscriptionEnable when one was given.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

/**
 * Loads album categories: the top ones (the home tabs) or the sub-categories of one category.
 */
public class AlbumCategoryPresenter {
    private final AlbumCategoryCallback callback;
    private final SubscriptionEnable subscriptionEnable;

    public AlbumCategoryPresenter(AlbumCategoryCallback callback, SubscriptionEnable subscriptionEnable) {
        this.callback = callback;
        this.subscriptionEnable = subscriptionEnable;
    }

    public void loadAlbumCategories() {
        loadAlbumCategoriesFor("");
    }

    /**
     * An empty id asks for the top categories.
     */
    public void loadAlbumCategoriesFor(String categoryId) {
        Subscription subscription = Apis.getAlbumApi().getAlbumCategory(categoryId)
                .subscribeOnMainUI(new CommonObserver<List<AlbumCategory>>() {
                    @Override
                    public void onNext(List<AlbumCategory> categories) {
                        // The list goes to the callback exactly as received, with no check for
                        // null or empty.
                        callback.onAlbumCategories(categories);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });
        // A null subscriptionEnable is allowed: the request still runs but is not registered
        // anywhere.
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    public interface AlbumCategoryCallback {
        void onAlbumCategories(List<AlbumCategory> categories);

        void onError(String message);
    }
}
