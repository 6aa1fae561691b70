/*
 * Subscribes or unsubscribes an album through a SubscribePresenter and reports the outcome to a
 * PlaybackListener. It is a single-instance enum, and its viewModel field holds the presenter of
 * the latest call, so each call replaces the previous one. Subscribing runs in two steps:
 * checkSubscribed starts the request, and the presenter's onFinish then calls addSubscribe with
 * the same callback. Unsubscribing calls removeSubscribe directly. After a completed change an
 * event is posted on the app EventBus so other parts can react.
 */
package com.jaltalor.app.smarttv.xyos;

import com.jaltalor.app.smarttv.model.net.callback.LoadCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.SubscribePresenter;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.SubscriptionEnable;

public enum AlbumSubscriptionManager {
    INSTANCE;

    private SubscribePresenter viewModel;

    /**
     * On this path onStart and onResult both call onSuccess, so the listener can be told of
     * success more than once. A partial result counts as failure.
     */
    public void subscribe(final String albumId, SubscriptionEnable enable, final PlaybackListener listener) {
        viewModel = new SubscribePresenter(enable, new LoadCallback() {

            @Override
            public void onStart() {
                listener.onSuccess();
            }

            @Override
            public void onResult(boolean isEmpty, Object data) {
                listener.onSuccess();
                // Event 6 carries 1 after a subscribe and 2 after an unsubscribe, with the album id.
                EventBus.getInstance().post(6, new RxMessage(1, albumId));
            }

            @Override
            public void onFinish() {
                // The add runs only after checkSubscribed has finished, through the presenter held
                // in the field at that moment.
                viewModel.addSubscribe(albumId, null);
            }

            @Override
            public void onFailure(String errorMsg) {
                listener.onFailure();
            }

            @Override
            public void onPartialResult(boolean isRefresh, Object data) {
                listener.onFailure();
            }

        });
        // Starts the chain; the actual subscription happens in onFinish above.
        viewModel.checkSubscribed(albumId);
    }

    public void unsubscribe(final String albumId, SubscriptionEnable enable, final PlaybackListener listener) {
        // Lifecycle callbacks are empty here because removal is a single step with no follow-up
        // request.
        viewModel = new SubscribePresenter(enable, new LoadCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean isEmpty, Object data) {
                listener.onSuccess();
                EventBus.getInstance().post(6, new RxMessage(2, albumId));
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errorMsg) {
                listener.onFailure();
            }

            @Override
            public void onPartialResult(boolean isRefresh, Object data) {
                listener.onFailure();
            }

        });
        // Success is reported only from onResult, which also posts the unsubscribe event.
        viewModel.removeSubscribe(albumId, null);
    }

}
