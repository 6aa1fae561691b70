/*
 * Fetches the album category list for a tag and posts it as a success or error resource on one
 * LiveData. loadCategories forwards to requestCategories, which delays the API result by 500,
 * passes the list through unchanged and registers the subscription with the base view model.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

/**
 * 描述：分类页视图模型::分类列表
 */
public class AlbumCategoryViewModel extends BaseViewModel {

    private final MutableLiveData<Resource<List<AlbumCategory>>> categories = new MutableLiveData<>();

    public AlbumCategoryViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<AlbumCategory>>> getCategories() {
        return categories;
    }

    /**
     * Earlier subscriptions are not cleared, so every call may post its own result to the same
     * LiveData.
     */
    public void loadCategories(String tag) {
        requestCategories(tag);
    }

    private void requestCategories(String tag) {
        Subscription subscription = ApiProvider.Apis.getAlbumApi()
                .getAlbumCategory(tag)
                .delay(500L)
                .subscribeOnMainUI(new CommonObserver() {

                    @Override
                    public void onNext(Object o) {
                        onResult((List<AlbumCategory>) o);
                    }

                    public void onResult(List<AlbumCategory> data) {
                        // The list is posted exactly as received, including null or empty, with no
                        // conversion.
                        categories.postValue(Resource.success(data));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        categories.postValue(Resource.error(errorMsg));
                    }
                });
        addSubscription(subscription);
    }
}
