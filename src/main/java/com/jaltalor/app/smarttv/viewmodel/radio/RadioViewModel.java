/*
 * Supplies the list of radio categories through categoriesLiveData. It serves the list from the
 * shared AppCache when the cache holds categories and otherwise fetches it from the radio API. A
 * successful fetch stores the list in that cache, so later calls post the cached list without a
 * request.
 */
package com.jaltalor.app.smarttv.viewmodel.radio;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.radio.AppCache;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

public class RadioViewModel extends BaseViewModel {

    private final MutableLiveData<Resource<List<RadioCategoriesResult.RadioCategories>>> categoriesLiveData = new MutableLiveData<>();

    public RadioViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<RadioCategoriesResult.RadioCategories>>> getCategoriesLiveData() {
        return categoriesLiveData;
    }

    public void loadCategories() {
        // When the cache check passes, the cached list is posted at once and no request is made.
        if (!ListUtils.isEmpty(AppCache.getInstance().getCategories())) {
            categoriesLiveData.postValue(Resource.success(AppCache.getInstance().getCategories()));
            return;
        }

        // The device id is sent as the user's open id with the category request.
        String userOpenId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        Observable observable = ApiProvider.Apis.getRadioApi().getRadioCategories(userOpenId);
        addSubscription(observable
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object model) {
                        handleCategories((RadioCategoriesResult) model);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Transport failures are posted as errors and leave the cache untouched.
                        categoriesLiveData.postValue(Resource.error(errorMsg));
                    }

                    public void handleCategories(RadioCategoriesResult vo) {
                        // Responses with hasSuccess false are posted as errors with the server
                        // message and are not cached, so the next call sends the request again.
                        if (!vo.hasSuccess()) {
                            categoriesLiveData.postValue(Resource.error(vo.getMsg()));
                            return;
                        }
                        // The cache is filled before posting, so an observer that calls
                        // loadCategories again on receipt is served from the cache.
                        AppCache.getInstance().setCategories(vo.getRadioCategories());
                        categoriesLiveData.postValue(Resource.success(vo.getRadioCategories()));
                    }
                })
        );
    }

}
