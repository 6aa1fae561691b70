/*
 * Sends click and purchase statistics to the statistics API. A single, lazily created instance
 * caches the app key and device ID. collectClickEvent2 routes each EventCollection by its event
 * type to the banner, navigation or card report, and recordPayAlbum reports an album purchase. No
 * subscription is kept for any request. Replies are at most logged, and failures only produce log
 * lines.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.content.Context;

import com.jaltalor.app.smarttv.model.bean.subscribe.EventCollection;
import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Observer;
import com.jaltalor.rxcore.common.CommonObserver;

public class ClickEventCollector {
    /**
     * Created on the first getInstance call. The Context passed then is the only one used to read
     * the app key.
     */
    private static ClickEventCollector instance;
    private String appKey;
    /**
     * Cached at construction. The navigation and banner reports overwrite it with a fresh lookup,
     * which later card reports then reuse.
     */
    private String deviceId;

    private ClickEventCollector(Context context) {
        appKey = AppConfig2.getInstance(context).getAppKey();
        deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();
    }

    public static ClickEventCollector getInstance(Context context) {
        // Later calls return the first instance, whatever Context they pass.
        if (instance == null) {
            instance = new ClickEventCollector(context);
        }
        return instance;
    }

    public void collectClickEvent2(EventCollection data) {
        Logger.v("ClickEventCollect", "collectClickEvent() " + data);
        // Event type 1 goes to the banner report, 2 to navigation and 3 to card. Any other value
        // is only logged.
        switch (data.getEventType()) {
            case 1:
                reportBannerClick(data);
                break;
            case 2:
                reportNavigationClick(data);
                break;
            case 3:
                reportCardClick(data);
                break;
            default:
                Logger.d("ClickEventCollect", "collectClickEvent() default " + data);
        }
    }

    /**
     * 购买专辑统计
     *
     * @param modelName 状态id
     * @param time      时间
     * @param targetId  专辑ID
     */
    public void recordPayAlbum(String modelName, String time, int targetId) {
        // Sends appKey, the fixed values 2 and 0, the deviceId, and the access token string from
        // UserManager, followed by the caller's time, modelName and targetId. The reply's message
        // is logged.
        Apis.getStatisticsApi().recordPayAlbuM(appKey, 2, deviceId, 0, UserManager.getAccessTokenString(), time, modelName, targetId)
                .subscribeOnMainUI(new CommonObserver<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        handleResult(baseResult);
                    }

                    public void handleResult(BaseResult baseResult) {
                        Logger.v(baseResult.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.v(msg);
                    }
                });
    }

    /**
     * 统计卡片点击
     *
     * @param eventCollection 事件数据
     */
    private void reportCardClick(EventCollection eventCollection) {
        String UIId = eventCollection.getUIId();
        String UIName = eventCollection.getUITitle();
        int targetType = eventCollection.getResourceType();
        String targetId = eventCollection.getResourceId();
        String targetName = eventCollection.getResourceName();

        // Uses the cached deviceId without refreshing it, and passes null for the last two
        // arguments.
        Apis.getStatisticsApi().recordCardClick(appKey, eventCollection.getChannelId(), UIId, UIName, targetType, targetId, targetName, 2, deviceId, getAccessToken(), null, null)
                .subscribeOnMainUI(new Observer<BaseResult>() {

                    @Override
                    public void onCompleted() {
                        //stub
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("ClickEventCollect", "Card", e);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        handleResult(baseResult);
                    }

                    // The reply is ignored; only failures leave a trace in the log.
                    public void handleResult(BaseResult baseResult) {
                    }
                });

    }

    /**
     * 统计导航点击
     *
     * @param eventCollection 事件数据
     */
    private void reportNavigationClick(EventCollection eventCollection) {
        String UIId = eventCollection.getUIId();
        String UIName = eventCollection.getUITitle();
        int targetType = eventCollection.getResourceType();
        String targetId = eventCollection.getResourceId();
        String targetName = eventCollection.getResourceName();
        // Re-reads the device ID and stores it in the shared field, so later card reports use this
        // value as well.
        deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();

        Apis.getStatisticsApi().recordNavigationClick(appKey, eventCollection.getChannelId(), UIId, UIName, targetType, targetId, targetName, 2, deviceId, getAccessToken())
                .subscribeOnMainUI(new Observer<BaseResult>() {

                    @Override
                    public void onCompleted() {
                        //stub
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("ClickEventCollect", "Navigation", e);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        handleResult(baseResult);
                    }

                    public void handleResult(BaseResult baseResult) {

                    }
                });
    }

    /**
     * 统计Banner点击事件
     *
     * @param eventCollection banner数据
     */
    private void reportBannerClick(EventCollection eventCollection) {
        String UIId = eventCollection.getUIId();
        String UIName = eventCollection.getUITitle();
        int targetType = eventCollection.getResourceType();
        String targetId = eventCollection.getResourceId();
        String targetName = eventCollection.getResourceName();
        // Same device ID refresh as the navigation report, updating the shared field.
        deviceId = DeviceIdUtil.get(AppInstance.get()).deviceId();

        Apis.getStatisticsApi().recordBannerClick(appKey, eventCollection.getChannelId(), UIId, UIName, targetType, targetId, targetName, 2, deviceId, getAccessToken())
                .subscribeOnMainUI(new Observer<BaseResult>() {

                    @Override
                    public void onCompleted() {
                        //stub
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("ClickEventCollect", "Banner", e);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        handleResult(baseResult);
                    }

                    public void handleResult(BaseResult baseResult) {

                    }
                });
    }

    /**
     * Returns the uid of the token loaded through UserManager, or null when none is stored, so
     * reports are sent without a user when nobody is signed in. recordPayAlbum uses
     * UserManager.getAccessTokenString instead.
     */
    private String getAccessToken() {
        AccessToken accessToken = UserManager.getInstance().loadAccessToken();
        if (accessToken != null) {
            return accessToken.getUid();
        }
        return null;
    }
}
