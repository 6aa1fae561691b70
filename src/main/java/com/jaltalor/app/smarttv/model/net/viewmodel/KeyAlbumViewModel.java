/*
 * Drives keyword-based album lookups. loadKeyChannels fetches the hot-word channel list.
 * searchKeyAlbum keeps one live search at a time by cancelling the previous one, and remembers the
 * keyword. fetchKeyAlbumAtPosition queries the same endpoint with an album ID and the player's
 * current position, and returns the subscription to its caller. Results go on the main thread to
 * an optional KeyListCallback, through separate methods for channels, searches and position
 * lookups.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.keylistener.KeyAlbumBean;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.model.net.callback.KeyListCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class KeyAlbumViewModel extends PagingViewModel2 {
    private String keyword;
    private int type = 2;
    /**
     * The current search, kept so the next search or cancelAlbumSubscription can stop it.
     */
    private Subscription albumSubscription;
    private SubscriptionEnable subscriptionEnable;
    private KeyListCallback listener;

    public KeyAlbumViewModel(SubscriptionEnable subscriptionEnable, KeyListCallback listener) {
        this.subscriptionEnable = subscriptionEnable;
        this.listener = listener;
    }

    /**
     * 设置分页获取热词类别
     *
     * @param type 类别
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 加载热词频道列表
     */
    public void loadKeyChannels(String appKey) {
        // Two keys are sent: the caller's appKey and the key from AppConfig2.
        Subscription subscription = Apis.getKeyApi().getKeyChannelList(appKey, AppConfig2.getInstance(AppInstance.get()).getAppKey()).subscribeOnMainUI(new CommonObserver<KeyChannelBean>() {
            @Override
            public void onNext(KeyChannelBean keyChannelBean) {
                handleKeyChannels(keyChannelBean);
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }

            public void handleKeyChannels(KeyChannelBean keyChannelBean) {
                // Only code 1 counts as success. Any other code, or a null data list, gives a
                // fixed failure message.
                if (keyChannelBean.getCode() != 1) {
                    listener.onFailure("请求数据异常");
                    return;
                }
                List<KeyChannelBean.DataBean> dataBean = keyChannelBean.getData();
                if (dataBean == null) {
                    listener.onFailure("请求数据异常");
                    return;
                }
                if (listener != null) {
                    listener.onKeyChannels(dataBean);
                }
            }
        });
        // subscriptionEnable must be non-null; the request is registered without a check.
        subscriptionEnable.addSubscription(subscription);
    }

    /**
     * 搜索专辑
     *
     * @param word 热词名
     */
    public void searchKeyAlbum(String word) {
        // Cancelling first stops an earlier, slower search from delivering after this one. The
        // keyword is stored even if the new request fails.
        cancelAlbumSubscription();
        this.keyword = word;
        // This subscription is kept only in albumSubscription and is not registered with
        // subscriptionEnable, so only cancelAlbumSubscription or a later search stops it.
        this.albumSubscription = fetchKeyAlbum(word, DeviceIdUtil.get(AppInstance.get()).deviceId());
    }

    /**
     * 取消订阅专辑
     */
    public void cancelAlbumSubscription() {
        // Clearing the field makes repeated calls do nothing.
        if (albumSubscription != null) {
            albumSubscription.unsubscribe();
            albumSubscription = null;
        }
    }

    /**
     * 通过热词进行搜索专辑
     *
     * @param keyword  热词名
     * @param deviceId 设备ID
     * @return 请求数据订阅
     */
    private Subscription fetchKeyAlbum(String keyword, String deviceId) {
        // A plain search sends null for the album ID and position; its result goes to onAlbum.
        return Apis.getKeyApi().getKeyAlbum(keyword, deviceId, null, null).subscribeOnMainUI(new CommonObserver<KeyAlbumBean>() {
            @Override
            public void onNext(KeyAlbumBean keyAlbumBean) {
                handleAlbum(keyAlbumBean);
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }

            public void handleAlbum(KeyAlbumBean keyAlbumBean) {
                if (listener != null) {
                    listener.onAlbum(keyAlbumBean);
                }
            }
        });
    }

    /**
     * 设置热词名
     *
     * @param keyword 热词名
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 获取热词名
     *
     * @return 热词名
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 通过热词在播放时间点搜索专辑
     *
     * @param word   热词名
     * @param albumId 专辑ID
     * @return 请求数据订阅
     */
    public Subscription fetchKeyAlbumAtPosition(String word, String albumId) {
        // The player position is divided by 1000 with integer division and sent as a decimal
        // string, e.g. 65432 becomes "65". The result goes to onAlbumDetail. The caller owns the
        // returned subscription, which is neither stored nor registered here.
        return Apis.getKeyApi().getKeyAlbum(word, DeviceIdUtil.get(AppInstance.get()).deviceId()
                , albumId, String.valueOf(LocalPlayer.getInstance().getCurrentPosition() / 1000)).subscribeOnMainUI(new CommonObserver<KeyAlbumBean>() {
            @Override
            public void onNext(KeyAlbumBean keyAlbumBean) {
                handleAlbumDetail(keyAlbumBean);
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }

            public void handleAlbumDetail(KeyAlbumBean keyAlbumBean) {
                if (listener != null) {
                    listener.onAlbumDetail(keyAlbumBean);
                }
            }
        });
    }
}
