/*
 * Wraps one radio-categories request behind a single subscription. Each load first releases the
 * previous request, so only the latest answer reaches the callback. An answer that reports success
 * goes to onCategories. Both an unsuccessful answer, with its msg, and a request error end in
 * onError, so the callback has one error path.
 */
package tv.fm.app.core.model.net.loader;

import android.app.Activity;

import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

/**
 * Loads the radio categories for a device once per load call; release drops an answer still on
 * its way.
 */
public class RadioCategoryLoader {

    public interface Callback {
        void onCategories(List<RadioCategoriesResult.RadioCategories> categories);

        void onError(String message);
    }

    private final Callback callback;
    /**
     * Holds only the latest load's subscription and is replaced on every load.
     */
    private Subscription subscription;

    public RadioCategoryLoader(Activity activity, Callback callback) {
        this.callback = callback;
    }

    public void load(String deviceId) {
        // Cancels a request still pending, for example when a retry starts before the first
        // answer.
        release();
        subscription = ApiProvider.Apis.getRadioApi().getRadioCategories(deviceId)
                .subscribeOnMainUI(new CommonObserver<RadioCategoriesResult>() {
                    @Override
                    public void onNext(RadioCategoriesResult result) {
                        // An answer can arrive and still report failure, and it is then treated
                        // like a network error.
                        if (result.hasSuccess()) {
                            callback.onCategories(result.getRadioCategories());
                        } else {
                            callback.onError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });
    }

    public void release() {
        // Works before any load, while this is still null. After the first unsubscribe, further
        // calls do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
