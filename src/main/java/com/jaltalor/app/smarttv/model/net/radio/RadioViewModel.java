/*
 * Fetches the program schedules of one radio for the current weekday and publishes either the
 * schedule list or an error message as a Result through a LiveData.
 */
package com.jaltalor.app.smarttv.model.net.radio;

import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;

import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.bean.radio.RadioProgramResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.Calendar;
import java.util.List;

public class RadioViewModel extends BaseViewModel {
    private final MutableLiveData<Result<List<RadioProgramResult.RadioSchedule>>> schedules;

    public RadioViewModel(@NonNull Application application) {
        super(application);
        schedules = new MutableLiveData<>();
    }

    public LiveData<Result<List<RadioProgramResult.RadioSchedule>>> getSchedules2() {
        return schedules;
    }

    public void loadSchedules(long radioId) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day runs from 0 to 6
        // starting on Sunday; on a Wednesday (4) the request sends 3. The value comes from the
        // device clock in the default time zone.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        Observable<RadioProgramResult> observable = Apis.getRadioApi().getSchedules(radioId, day, DeviceIdUtil.get(AppInstance.get()).deviceId());
        addSubscription(observable.subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object data) {
                handleSchedules((RadioProgramResult) data);
            }

            private void handleSchedules(RadioProgramResult dataResponse) {
                // A response that arrived but reports no success and a failed request both post
                // Result.error, each with its own message string.
                if (!dataResponse.hasSuccess()) {
                    schedules.postValue(Result.error(dataResponse.getMsg()));
                } else {
                    schedules.postValue(Result.success(dataResponse.getRadioSchedules()));
                }
            }

            @Override
            public void onError(String errMsg) {
                schedules.postValue(Result.error(errMsg));
            }
        }));
    }
}
