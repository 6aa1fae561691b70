/*
 * Starts FM playback for a voice request by fetching today's schedule for a radio and opening the
 * player on the first schedule's related program, falling back to the currently playing program
 * when the schedule list is empty. Both requests deliver on the main UI thread and hand their
 * subscription to the caller's SubscriptionEnable so the caller can cancel them. The outcome goes
 * to the PlaybackListener, and buildRadio turns a program into the Radio bean that
 * FmPlayerActivity takes.
 */
package com.jaltalor.app.smarttv.xyos;

import android.app.Activity;
import android.content.Context;

import com.jaltalor.app.smarttv.model.bean.radio.RadioPlayingProgramResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioProgramResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.ui.module.player.FmPlayerActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.Calendar;

public class RadioScheduleLauncher {

    /**
     * radioId drives the schedule query and is passed as both id and radioId to the fallback.
     * subscriptionEnable is called here without a null check, so callers must supply one.
     */
    public static void playRadioSchedule(long id, long radioId, String radioName, Context context, SubscriptionEnable subscriptionEnable, final PlaybackListener listener) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one sends
        // 0 for Sunday through 6 for Saturday.
        subscriptionEnable.addSubscription(ApiProvider.Apis.getRadioApi()
                .getSchedules(radioId, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1,
                        DeviceIdUtil.get(AppInstance.get()).deviceId())
                .subscribeOnMainUI(new CommonObserver<RadioProgramResult>() {
                    @Override
                    public void onNext(RadioProgramResult result) {
                        // A failed result goes through onError, so it reaches the listener as
                        // onFailure, the same as a transport error.
                        if (!result.hasSuccess()) {
                            onError(result.getMsg());
                            return;
                        }
                        // An empty schedule hands the listener on to the fallback, which then
                        // reports success or failure itself.
                        if (CommonUtils.isEmpty(result.getRadioSchedules())) {
                            playPlayingProgram(radioId, radioId, radioName, context, subscriptionEnable, listener);
                            return;
                        }
                        RadioProgramResult.RadioSchedule radioSchedule = result.getRadioSchedules().get(0);
                        // Only an Activity context can start the player. With another context or
                        // no related program, nothing opens but onSuccess is still reported.
                        if (context instanceof Activity && radioSchedule.getRelatedProgram() != null) {
                            FmPlayerActivity.start((Activity) context, buildRadio(radioId, radioName, radioSchedule.getRelatedProgram()));
                        }
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(String message) {
                        listener.onFailure();
                    }
                }));
    }

    /**
     * Fallback lookup by the program now on air. id is sent as a string in the query and reused as
     * the Radio id, and the subscription is registered only when subscriptionEnable is non-null.
     */
    private static void playPlayingProgram(final long id, final long radioId, final String radioName, final Context context, SubscriptionEnable subscriptionEnable, final PlaybackListener listener) {
        Subscription subscription = ApiProvider.Apis.getRadioApi()
                .getPlayingProgram(String.valueOf(id), DeviceIdUtil.get(AppInstance.get()).deviceId())
                .subscribeOnMainUI(new CommonObserver<RadioPlayingProgramResult>() {
                    @Override
                    public void onNext(RadioPlayingProgramResult result) {
                        // Without a related program there is nothing to play, so the request
                        // fails.
                        if (result.getRelatedProgramBean() == null) {
                            listener.onFailure();
                            return;
                        }
                        if (context instanceof Activity) {
                            FmPlayerActivity.start((Activity) context, buildRadio(id, radioName, result.getRelatedProgramBean()));
                        }
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(String message) {
                        listener.onFailure();
                    }
                });
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    /**
     * Copies the program's 64 kbps AAC URL, its back picture as the large cover and its name, with
     * the caller's radio name.
     */
    private static RadioResult.Radio buildRadio(long id, String radioName, RadioProgramResult.RelatedProgram radioProgram) {
        RadioResult.Radio radio = new RadioResult.Radio();
        // Narrowing to int keeps only the low 32 bits, so an id above Integer.MAX_VALUE arrives
        // changed.
        radio.setId((int) id);
        radio.setRate64AacUrl(radioProgram.getRate64AacUrl());
        radio.setCoverUrlLarge(radioProgram.getBackPicUrl());
        radio.setProgramName(radioProgram.getProgramName());
        radio.setRadioName(radioName);
        return radio;
    }

}
