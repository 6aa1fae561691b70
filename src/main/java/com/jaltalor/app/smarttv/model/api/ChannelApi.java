/*
 * Declares the channel home-page requests: one device activation report, the channel list, a
 * channel's top section, paged channel cards, and full subject resources. All but the report
 * return Observables. The card and subject calls also pass device and app identifiers as explicit
 * query values, next to those that @AddCommonParams brings.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.banner.ChannelCardPage;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelList;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelTop;
import com.jaltalor.app.smarttv.model.bean.banner.GetSubject;
import com.jaltalor.httpcore.Call;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Headers;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

public interface ChannelApi {
    /**
     * Unlike the other methods, this returns a Call instead of an Observable, so the caller must
     * run it itself; ext_records goes as a form field.
     */
    @FormUrlEncoded
    @AddCommonParams
    @POST("openapi-jaltalor/reporting/device_activate")
    Call<String> reportDeviceActivate(@Field("ext_records") String ext_records);

    @Headers("skip-cache:true") //禁用缓存
    @AddCommonParams
    @GET("api/app/getChannelList")
    Observable<ChannelList> getChannelList(@Query("paramString") String paramString);

    /**
     * The parameter named paramString is sent under the query key id, with showType choosing the
     * top-section variant.
     */
    @AddCommonParams
    @GET("api/app/getChannelTop")
    Observable<ChannelTop> getChannelTop(@Query("id") String paramString, @Query("showType") int showType);

    /**
     * pageNo and pageSize do the paging; sp_key_device_id is sent as sn and deviceId as deviceId,
     * so both identifiers travel separately.
     */
    @AddCommonParams
    @GET("api/app/getChannelCardPage")
    Observable<ChannelCardPage> getChannelCardPage(@Query("id") String paramString, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                   @Query("replaceJaltalorCommonParam") String replaceJaltalorCommonParam, @Query("clientOsType") int type, @Query("sn") String sp_key_device_id,
                                                   @Query("version") String version, @Query("appKey") String appKey, @Query("deviceId") String deviceId);

    //完整专题资源获取
    @AddCommonParams
    @GET("api/resource/getSubject")
    Observable<GetSubject> getSubject(@Query("id") String id, @Query("tags") String tags, @Query("appKey") String appKey, @Query("deviceId") String deviceId, @Query("uid") String uid);
}
