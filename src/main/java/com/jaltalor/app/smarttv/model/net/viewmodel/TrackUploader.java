/*
 * Each upload method sends its JSON string and the access token to the statistics API and passes
 * the request to upload. upload subscribes on the main UI with a plain Observer and maps the
 * outcome onto UploadCallback: onNext gives onUploaded, and onError gives onUploadFailed with a
 * network flag.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.history.TrackBatchRecords;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.Observer;

import java.io.IOException;

/**
 * Uploads play records and play history, each a JSON array. A failure says whether the network
 * failed (the records may be sent again) or the server refused them.
 */
public final class TrackUploader {

    private TrackUploader() {
    }

    public static void uploadTrackRecords(String accessToken, String trackRecordsJson, UploadCallback callback) {
        upload(Apis.getStatisticsApi().trackBatchRecords(trackRecordsJson, accessToken, null), callback);
    }

    public static void uploadPlayHistory(String accessToken, String playHistoryJson, UploadCallback callback) {
        upload(Apis.getStatisticsApi().playHistoryBatchUpload(playHistoryJson, accessToken, null), callback);
    }

    private static void upload(Observable<TrackBatchRecords.Json> request, final UploadCallback callback) {
        request.subscribeOnMainUI(new Observer<TrackBatchRecords.Json>() {
            // Completion reports nothing; success is signalled only from onNext, so a request that
            // completes without emitting a value triggers neither callback.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An IOException or any subclass marks a network failure; every other throwable is
                // reported as a server refusal. The message may be null.
                callback.onUploadFailed(e instanceof IOException, e.getMessage());
            }

            @Override
            public void onNext(TrackBatchRecords.Json json) {
                // The response body is not inspected; any emitted value counts as uploaded.
                callback.onUploaded();
            }
        });
    }

    public interface UploadCallback {
        void onUploaded();

        void onUploadFailed(boolean isNetError, String errMsg);
    }
}
