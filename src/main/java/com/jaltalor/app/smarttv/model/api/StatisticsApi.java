/*
 * Declares the reporting requests: batch uploads of play records and play history, click events
 * for banners, cards and navigation entries, and a GET for paid-album events, each answering with
 * a small result bean. The two batch uploads are marked @AddCommonParams and carry access_token
 * and third_uid. The click and paid-album reports are not marked, and instead pass appKey,
 * clientOsType and deviceId themselves. Every method sets a form-urlencoded UTF-8 Content-Type
 * header explicitly.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.history.TrackBatchRecords;
import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Headers;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

/**
 * The two batch uploads use absolute URLs, which ignore the base URL given to ApiClient. They
 * equal getBaseUrl() plus a relative path today, but editing getBaseUrl() will not move them.
 * track_records is declared encoded = true, so statJson must already be URL-encoded by the caller,
 * while play_history_records is encoded by the client. The three click reports share their leading
 * fields in the same order, and recordCardClick appends cardDataId and cardDataTitle. Java
 * parameter names do not reach the wire: both uid and xmlyUserId are sent as the field xmlyUserId.
 */
public interface StatisticsApi {

    /**
     * 用户播放数据上传
     */
    @AddCommonParams
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("https://api.ximalaya.com/ximalayaos-api/openapi-jaltalor/openapi-collector-app/track_batch_records")
    Observable<TrackBatchRecords.Json> trackBatchRecords(@Field(encoded = true ,value = "track_records") String statJson,
                                                                            @Field("access_token") String access_token,
                                                                            @Field("third_uid") String third_uid);

    /**
     * 用户播放历史批量上传
     */
    @AddCommonParams
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("https://api.ximalaya.com/ximalayaos-api/openapi-jaltalor/play_history/batch_upload")
    Observable<TrackBatchRecords.Json> playHistoryBatchUpload(@Field("play_history_records") String statJson,
                                                                             @Field("access_token") String access_token,
                                                                             @Field("third_uid") String third_uid);

    /**
     * banner点击上报
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("api/app/recordBannerClick")
    Observable<BaseResult> recordBannerClick(@Field("appKey") String appKey,
                                             @Field("channelId") String channelId,
                                             @Field("bannerId") String bannerId,
                                             @Field("bannerTitle") String bannerTitle,
                                             @Field("resourceType") int resourceType,
                                             @Field("resourceId") String resourceId,
                                             @Field("resourceName") String resourceName,
                                             @Field("clientOsType") int clientOsType,
                                             @Field("deviceId") String deviceId,
                                             @Field("xmlyUserId") String uid);

    /**
     * 卡片点击上报
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("api/app/recordCardClick")
    Observable<BaseResult> recordCardClick(@Field("appKey") String appKey,
                                           @Field("channelId") String channelId,
                                           @Field("cardId") String cardId,
                                           @Field("cardTitle") String cardTitle,
                                           @Field("resourceType") int resourceType,
                                           @Field("resourceId") String resourceId,
                                           @Field("resourceName") String resourceName,
                                           @Field("clientOsType") int clientOsType,
                                           @Field("deviceId") String deviceId,
                                           @Field("xmlyUserId") String uid,
                                           @Field("cardDataId") String cardDataId,
                                           @Field("cardDataTitle") String cardDataTitle);

    /**
     * 导航栏点击上报
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("api/app/recordNavigationClick")
    Observable<BaseResult> recordNavigationClick(@Field("appKey") String appKey,
                                                 @Field("channelId") String channelId,
                                                 @Field("navigationId") String navigationId,
                                                 @Field("navigationTitle") String navigationTitle,
                                                 @Field("resourceType") int resourceType,
                                                 @Field("resourceId") String resourceId,
                                                 @Field("resourceName") String resourceName,
                                                 @Field("clientOsType") int clientOsType,
                                                 @Field("deviceId") String deviceId,
                                                 @Field("xmlyUserId") String xmlyUserId);

    /**
     * 数据采集(收费专辑)
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @GET("api/statisticsSystem/recordPayAlbum")
    Observable<BaseResult> recordPayAlbuM(@Query("appKey") String appKey,
                                          @Query("clientOsType") int clientOsType,
                                          @Query("deviceId") String deviceId,
                                          @Query("source") int source,
                                          @Query("uid") String uid,
                                          @Query("albumId") String albumId,
                                          @Query("albumName") String albumName,
                                          @Query("behaviorType") int behaviorType);
}
