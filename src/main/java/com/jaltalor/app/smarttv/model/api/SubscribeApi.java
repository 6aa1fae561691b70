/*
 * Declares the user-library requests: listing, adding or removing subscribed albums, checking
 * subscription state, reading play history, and fetching membership info. All but getVipInfoList
 * are marked @AddCommonParams and take access_token and third_uid as arguments, so the caller
 * supplies the current user's credentials on each call. getVipInfoList instead passes appKey,
 * deviceId and sn explicitly.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubscribeAddOrDelete;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubscribeGetAlbumsByUid;
import com.jaltalor.app.smarttv.model.bean.user.VipBean;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

import java.util.Map;

/**
 * The two lists page differently, so one pager cannot serve both. subscribeGetAlbumsByUid uses a
 * timeline value plus an offset, while playHistoryGetByUid uses page and count. hasSubscribeAlbum
 * sends all ids in one string field and maps the reply straight into a Map of String to Boolean.
 * getVipInfoList has an absolute URL, so the base URL chosen in ApiProvider does not apply to it.
 */
public interface SubscribeApi {

    /**
     * 获取用户订阅专辑列表
     * @param containsPaid 是否展示付费
     */
    @AddCommonParams
    @GET("openapi-jaltalor/v2/subscribe/get_albums_by_uid")
    Observable<SubscribeGetAlbumsByUid> subscribeGetAlbumsByUid(@Query("timeline") long timeline,
                                                                @Query("offset") int offset,
                                                                @Query("contains_paid") boolean containsPaid,
                                                                @Query("access_token") String access_token,
                                                                @Query("third_uid") String third_uid);

    /**
     * 添加删除订阅
     */
    @AddCommonParams
    @FormUrlEncoded
    @POST("openapi-jaltalor/subscribe/add_or_delete")
    Observable<SubscribeAddOrDelete> subscribeAddOrDelete(@Field("operation_type") int operation_type,
                                                                     @Field("album_id") String album_id,
                                                                     @Field("access_token") String access_token,
                                                                     @Field("third_uid") String third_uid);

    /**
     * 判断专辑是否已订阅
     */
    @AddCommonParams
    @FormUrlEncoded
    @POST("openapi-jaltalor/v2/subscribe/is_subscribed")
    Observable<Map<String,Boolean>> hasSubscribeAlbum(@Field("ids") String ids,
                                                      @Field("access_token") String access_token,
                                                      @Field("third_uid") String third_uid);

    /**
     * 获取历史列表
     * @param contains_paid false：不获取收费专辑播放记录
     */
    @AddCommonParams
    @GET("openapi-jaltalor/play_history/get_by_uid")
    Observable<PlayHistoryGetByUid> playHistoryGetByUid(@Query("access_token") String access_token,
                                                        @Query("third_uid") String third_uid,
                                                        @Query("contains_paid") boolean contains_paid,
                                                        @Query("page") int page,
                                                        @Query("count") int count);


    /**
     * 获取会员信息列表
     */
    @GET("https://api.ximalaya.com/ximalayaos-api/api/xm/membership/list")
    Observable<VipBean> getVipInfoList(@Query("appKey") String appKey,
                                       @Query("deviceId") String deviceId,
                                       @Query("sn") String sn);

}
