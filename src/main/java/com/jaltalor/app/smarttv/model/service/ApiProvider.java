/*
 * Maps each API interface to a base URL and fetches its implementation through the ApiClient
 * singleton. ApiClient caches by interface name, so repeated getter calls return the same
 * instance. Any later createService call for the same interface gets the cached object whatever
 * URL it passes. All but two interfaces share getBaseUrl(); the payment and QR-login interfaces
 * use their own roots.
 */
package com.jaltalor.app.smarttv.model.service;

import com.jaltalor.app.smarttv.model.api.AccountApi;
import com.jaltalor.app.smarttv.model.api.AlbumApi;
import com.jaltalor.app.smarttv.model.api.BannerApi;
import com.jaltalor.app.smarttv.model.api.CategoryApi;
import com.jaltalor.app.smarttv.model.api.CommonApi;
import com.jaltalor.app.smarttv.model.api.ChannelApi;
import com.jaltalor.app.smarttv.model.api.ColumnApi;
import com.jaltalor.app.smarttv.model.api.ConfigApi;
import com.jaltalor.app.smarttv.model.api.KeyListenApi;
import com.jaltalor.app.smarttv.model.api.LocationApi;
import com.jaltalor.app.smarttv.model.api.LoginApi;
import com.jaltalor.app.smarttv.model.api.ListApi;
import com.jaltalor.app.smarttv.model.api.OAuthApi;
import com.jaltalor.app.smarttv.model.api.PayAlbumApi;
import com.jaltalor.app.smarttv.model.api.PlayHistoryApi;
import com.jaltalor.app.smarttv.model.api.ProductApi;
import com.jaltalor.app.smarttv.model.api.QrLoginApi;
import com.jaltalor.app.smarttv.model.api.RadioApi;
import com.jaltalor.app.smarttv.model.api.RankApi;
import com.jaltalor.app.smarttv.model.api.StatisticsApi;
import com.jaltalor.app.smarttv.model.api.SubscribeApi;
import com.jaltalor.app.smarttv.model.api.TclPayApi;
import com.jaltalor.app.smarttv.model.api.TrackApi;

/**
 * Holds no state of its own beyond the apis field.
 */
public final class ApiProvider {

    /**
     * The getters are static; this instance lets callers reach them as ApiProvider.apis.getX().
     */
    public static final Apis apis = new Apis();

    /**
     * Each getter uses the two-argument createService, so every service here is requested with
     * useCommonParams set to true.
     */
    public static class Apis {

        /**
         * The trailing slash matters. Interface paths have no leading slash, so they are appended
         * after the final path segment, not in place of it. For example, api/jaltalor/live/provinces
         * ends up under this prefix.
         */
        public static String getBaseUrl() {
            // StatisticsApi and SubscribeApi declare some absolute URLs that repeat this prefix.
            // Changing this string leaves those requests where they are.
            return "https://api.ximalaya.com/ximalayaos-api/";
        }

        /**
         * Returns the cached implementation if one exists; otherwise this first call builds it
         * against getBaseUrl().
         */
        public static CommonApi getCommonApi() {
            return ApiClient.getInstance().createService(CommonApi.class, getBaseUrl());
        }

        public static RadioApi getRadioApi() {
            return ApiClient.getInstance().createService(RadioApi.class, getBaseUrl());
        }

        public static LoginApi getLoginApi() {
            return ApiClient.getInstance().createService(LoginApi.class, getBaseUrl());
        }

        public static ConfigApi getConfigApi() {
            return ApiClient.getInstance().createService(ConfigApi.class, getBaseUrl());
        }

        public static StatisticsApi getStatisticsApi() {
            return ApiClient.getInstance().createService(StatisticsApi.class, getBaseUrl());
        }

        public static SubscribeApi getSubscribeApi() {
            return ApiClient.getInstance().createService(SubscribeApi.class, getBaseUrl());
        }

        public static PlayHistoryApi getPlayHistoryApi() {
            return ApiClient.getInstance().createService(PlayHistoryApi.class, getBaseUrl());
        }

        public static AlbumApi getAlbumApi() {
            return ApiClient.getInstance().createService(AlbumApi.class, getBaseUrl());
        }

        public static ListApi getListApi() {
            return ApiClient.getInstance().createService(ListApi.class, getBaseUrl());
        }

        public static CategoryApi getCategoryApi() {
            return ApiClient.getInstance().createService(CategoryApi.class, getBaseUrl());
        }

        public static BannerApi getBannerApi() {
            return ApiClient.getInstance().createService(BannerApi.class, getBaseUrl());
        }

        public static AccountApi getAccountApi() {
            return ApiClient.getInstance().createService(AccountApi.class, getBaseUrl());
        }

        public static TrackApi getTrackApi() {
            return ApiClient.getInstance().createService(TrackApi.class, getBaseUrl());
        }

        public static TclPayApi getTclPayApi() {
            // The payment interface targets its own host, written inline here instead of through
            // getBaseUrl(). Its trailing slash matters for the same reason as the shared root's.
            return ApiClient.getInstance().createService(TclPayApi.class, "https://pay.tvvendor.example/");
        }

        public static ProductApi getProductApi() {
            return ApiClient.getInstance().createService(ProductApi.class, getBaseUrl());
        }

        /**
         * Named getPayApi but returns PayAlbumApi on the shared root, not the payment-host
         * interface from getTclPayApi.
         */
        public static PayAlbumApi getPayApi() {
            return ApiClient.getInstance().createService(PayAlbumApi.class, getBaseUrl());
        }

        public static LocationApi getLocationApi() {
            return ApiClient.getInstance().createService(LocationApi.class, getBaseUrl());
        }

        public static ChannelApi getChannelApi() {
            return ApiClient.getInstance().createService(ChannelApi.class, getBaseUrl());
        }

        public static KeyListenApi getKeyApi() {
            return ApiClient.getInstance().createService(KeyListenApi.class, getBaseUrl());
        }

        /**
         * Returns ColumnApi despite the getter's name, so search for getV2Api when looking for
         * ColumnApi callers.
         */
        public static ColumnApi getV2Api() {
            return ApiClient.getInstance().createService(ColumnApi.class, getBaseUrl());
        }

        public static OAuthApi getOAuthApi() {
            return ApiClient.getInstance().createService(OAuthApi.class, getBaseUrl());
        }

        public static RankApi getRankApi() {
            return ApiClient.getInstance().createService(RankApi.class, getBaseUrl());
        }

        public static QrLoginApi getQrLoginApi() {
            // The login service is a sibling of the shared base path: its paths start with
            // ximalayaos-login-api/, so they resolve against the host root.
            return ApiClient.getInstance().createService(QrLoginApi.class, "https://api.ximalaya.com/");
        }
    }

}
