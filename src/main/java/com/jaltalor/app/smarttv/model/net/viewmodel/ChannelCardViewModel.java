/*
 * Requests the card list for one channel and hands the cards to a listener. loadChannelCards sends
 * fixed values together with the device serial, app key and device ID from app-wide config. It
 * checks the reply's success flag before delivering the page's list. Network errors and
 * unsuccessful replies both end in onCardError.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.banner.CardBean;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelCardPage;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Observer;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class ChannelCardViewModel {
    private final SubscriptionEnable subscriptionEnable;
    private ChannelCardListener listener;

    public ChannelCardViewModel(SubscriptionEnable subscriptionEnable, ChannelCardListener listener) {
        this.subscriptionEnable = subscriptionEnable;
        this.listener = listener;
    }

    public void loadChannelCards(String channelId) {
        // Only channelId varies between calls; the other arguments are fixed literals or app-wide
        // identifiers.
        Subscription subscription = Apis.getChannelApi()
                .getChannelCardPage(channelId
                        , 1
                        , 50
                        , "true"
                        , 2
                        , AppConfig2.getInstance(AppInstance.get()).getSn()
                        , "1.4.11"
                        , AppConfig2.getInstance(AppInstance.get()).getAppKey()
                        , DeviceIdUtil.get(AppInstance.get()).deviceId()).subscribeOnMainUI(new Observer<ChannelCardPage>() {

                    @Override
                    public void onCompleted() {
                        //stub
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception is only logged; the listener gets no detail about the
                        // failure.
                        Logger.d("cardViewModel loadCardData()", e);
                        listener.onCardError();
                    }

                    @Override
                    public void onNext(ChannelCardPage channelCardPage) {
                        handlePage(channelCardPage);
                    }

                    public void handlePage(ChannelCardPage channelCardPage) {
                        // An unsuccessful reply goes through onError with a null Throwable, so it
                        // shares the logging and the onCardError call used for network failures.
                        if (!channelCardPage.hasSuccess()) {
                            onError(null);
                            return;
                        }
                        // The cards are the list inside the reply's result page, passed on as the
                        // server returned it.
                        listener.onCardsLoaded(channelCardPage.getResult().getPage().getList());
                    }
                });
        // subscriptionEnable must be non-null; the request is registered without a check.
        subscriptionEnable.addSubscription(subscription);
    }

    public interface ChannelCardListener {
        void onCardsLoaded(List<CardBean> cards);

        void onCardError();
    }
}
