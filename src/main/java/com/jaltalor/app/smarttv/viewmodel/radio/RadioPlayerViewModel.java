/*
 * Fetches today's programme schedule for one radio station and publishes it, or an error message,
 * through schedulesLiveData. loadSchedules derives the weekday from the device clock and sends it
 * with the station id and the device id; the observer turns the response into a success or error
 * Resource.
 */
package com.jaltalor.app.smarttv.viewmodel.radio;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.radio.RadioProgramResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.Calendar;
import java.util.List;

public class RadioPlayerViewModel extends BaseViewModel {

    /**
     * Holds the latest schedule result; postValue allows updates from any thread.
     */
    private final MutableLiveData<Resource<List<RadioProgramResult.RadioSchedule>>> schedulesLiveData = new MutableLiveData<>();

    public RadioPlayerViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<RadioProgramResult.RadioSchedule>>> getSchedulesLiveData() {
        return schedulesLiveData;
    }

    public void loadSchedules(long radioId) {
        /*
            Calendar.DAY_OF_WEEK
            the week day of a Calendar. In the Gregorian calendar, this is one of SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, and SATURDAY.
            SUNDAY = 1;MONDAY = 2;TUESDAY = 3;WEDNESDAY = 4;THURSDAY= 5;FRIDAY = 6;SATURDAY= 7;
         */
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;//该方法取值，需减1，对应到枚举值
        // The device id is sent as the user's open id with the request.
        String userOpenId = DeviceIdUtil.get(AppInstance.get()).deviceId();
        addSubscription(ApiProvider.Apis.getRadioApi().getSchedules(radioId, weekDay, userOpenId)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object model) {
                        handleSchedules((RadioProgramResult) model);
                    }

                    public void handleSchedules(RadioProgramResult programResult) {
                        // A response with hasSuccess false becomes an error carrying the server's
                        // message, not an empty success.
                        if (!programResult.hasSuccess()) {
                            schedulesLiveData.postValue(Resource.error(programResult.getMsg()));
                            return;
                        }
                        schedulesLiveData.postValue(Resource.success(programResult.getRadioSchedules()));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Request failures are posted to the same LiveData, so observers see both
                        // server-reported and transport errors as error resources.
                        schedulesLiveData.postValue(Resource.error(errorMsg));
                    }
                })
        );
    }

}
