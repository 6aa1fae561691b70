/*
 * Loads the channel list with a request body built from app config, device and user data and then
 * passed through EncryptUtil.encoder. On a successful reply it saves a group of display and
 * playback settings into TvPreferences and then notifies the ChannelCallback. Both the callback
 * and the SubscriptionEnable are optional; when either is null, the notification or the
 * registration is skipped.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.banner.ChannelList;
import com.jaltalor.app.smarttv.model.net.callback.ChannelCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.TvPreferences;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.EncryptUtil;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListLoader {
    private ChannelCallback callback;
    private SubscriptionEnable subscriptionEnable;

    public ChannelListLoader(ChannelCallback callback, SubscriptionEnable subscriptionEnable) {
        this.callback = callback;
        this.subscriptionEnable = subscriptionEnable;
    }

    public void loadChannelList() {
        // A null appKey makes the builder use the key from AppConfig2.
        String params = buildEncryptedParams(AppInstance.get(), null);
        // Null means building or encoding the parameters threw. A fixed failure message is
        // reported and no request is sent.
        if (params == null) {
            if (callback != null) {
                callback.onFailure("数据错误");
            }
            return;
        }
        fetchChannelList(params);
    }

    /**
     * 构建加密的频道请求参数
     *
     * @param context 上下文
     * @param appKey  应用key，为空时使用配置中的appKey
     * @return 已加密的参数，失败时返回null
     */
    private static String buildEncryptedParams(Context context, String appKey) {
        // The outer try turns any exception from config, device ID or encoding into a null return.
        // The inner catch only prints JSONException, so a partly filled object is still encoded.
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                AppConfig2 config = AppConfig2.getInstance(context);
                // A null or empty appKey falls back to the configured key.
                jsonObject.put("appKey", TextUtils.isEmpty(appKey) ? config.getAppKey() : appKey);
                jsonObject.put("deviceId", DeviceIdUtil.get(AppInstance.get()).deviceId());
                // The uid field carries the access token string from UserManager.
                jsonObject.put("uid", UserManager.getAccessTokenString());
                jsonObject.put("packId", config.getPackageName());
                jsonObject.put("clientOsType", 2);
                jsonObject.put("version", "1.4.2");
                jsonObject.put("sn", config.getSn());
                jsonObject.put("is_client_report", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole JSON text is encoded, and the result becomes the request body for
            // getChannelList.
            return EncryptUtil.encoder(jsonObject.toString());
        } catch (Exception e) {
            Logger.d("JaltalorTAG", "", e);
            return null;
        }
    }

    /**
     * 用加密数据体请求频道列表
     *
     * @param requestString 已加密请求数据
     */
    private final void fetchChannelList(String requestString) {
        CommonObserver<ChannelList> commonObserver = new CommonObserver<ChannelList>() {
            @Override
            public void onNext(ChannelList data) {
                handleChannelList(data);
            }

            @Override
            public void onError(String msg) {
                Logger.w("FragmentMusic", "getChannelList() onError", msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            public void handleChannelList(ChannelList data) {
                // An unsuccessful reply is logged with its code and message, a fixed failure text
                // is reported, and no preferences are saved.
                if (!data.hasSuccess()) {
                    Logger.d("FragmentMusic", "getChannelList() onNext getChannelList errorCode = "
                            , data.getCode(), "   msg = " + data.getMsg());
                    if (callback != null) {
                        callback.onFailure("请求数据失败");
                    }
                    return;
                }
                //保存设置
                final ChannelList.ResultBean result = data.getResult();
                // Only the value 1 counts as true; any other number, including 0, is saved as
                // false.
                boolean showXmlyCategory = result.getShowXmlyCategory() == 1;
                int subChannelId = result.getIndustryId();
                int linkHotWordsCategoryId = result.getLinkHotWordsCategoryId();
                String showModelList = result.getShowModelList();
                int isGeneralizeApp = result.getIsGeneralizeApp();
                String payType = result.getPayType();
                Logger.d("JaltalorPlatformTAG", "isBroadcastOutput", result.isBroadcastOutput());
                // The settings are saved before callback.onChannels runs, so the save has already
                // been made when the callback fires.
                TvPreferences.getInstance(AppInstance.get()).save(showXmlyCategory, subChannelId, linkHotWordsCategoryId
                        , showModelList, isGeneralizeApp, payType, result.isBroadcastVip(), result.getBroadcastFreeDuration(), result.isBroadcastOutput());
                if (callback != null) {
                    callback.onChannels(data);
                }
            }
        };
        Subscription subscription = Apis.getChannelApi().getChannelList(requestString).subscribeOnMainUI(commonObserver);
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

}
