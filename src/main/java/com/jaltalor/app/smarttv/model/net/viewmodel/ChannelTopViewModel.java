/*
 * Requests the top banners of a sub-channel and passes the banner list to a listener.
 * getChannelTop is called with the sub-channel ID and a fixed second argument. Every failure path
 * ends in onError with one fixed message, so the listener cannot tell the causes apart.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.banner.ChannelTop;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Observer;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class ChannelTopViewModel {
    private ChannelTopListener listener;
    private SubscriptionEnable subscriptionEnable;

    public ChannelTopViewModel(ChannelTopListener listener, SubscriptionEnable subscriptionEnable) {
        this.listener = listener;
        this.subscriptionEnable = subscriptionEnable;
    }

    public void loadChannelTop(String subChannelId) {
        Subscription subscription = Apis.getChannelApi().getChannelTop(subChannelId, 4)
                .subscribeOnMainUI(new Observer<ChannelTop>() {
                    @Override
                    public void onCompleted() {
                        //stub
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is only logged; the listener gets the fixed text, not the
                        // exception message.
                        Logger.d("ChannelFragment", "requestChannelInfo()", e);
                        listener.onError("请求数据失败");
                    }

                    @Override
                    public void onNext(ChannelTop channelTop) {
                        handleTop(channelTop);
                    }

                    public void handleTop(ChannelTop channelTop) {
                        // An unsuccessful reply or a missing banner list is logged and the
                        // listener gets the same fixed message as for a network failure.
                        if (!channelTop.hasSuccess()) {
                            Logger.w("FragmentMusic", "getChannelList() onError");
                            listener.onError("请求数据失败");
                            return;
                        }
                        List<ChannelTop.ResultBean.BannerListBean> topList = channelTop.getResult().getBannerList();
                        // Only a null list fails; an empty list is delivered as a normal result.
                        if (topList == null) {
                            Logger.w("FragmentMusic", "getChannelList() onError");
                            listener.onError("请求数据失败");
                            return;
                        }
                        listener.onBannersLoaded(topList);
                    }
                });
        // subscriptionEnable must be non-null; the request is registered without a check.
        subscriptionEnable.addSubscription(subscription);
    }

    public interface ChannelTopListener {
        void onBannersLoaded(List<ChannelTop.ResultBean.BannerListBean> trackPage);

        void onError(String error);
    }
}
