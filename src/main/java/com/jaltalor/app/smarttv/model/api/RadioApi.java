/*
 * Declares the live-radio lookups as GET requests, each returning an Observable of its result
 * bean. ApiProvider.Apis.getRadioApi() builds the implementation and resolves every relative path
 * under the shared base URL. None of these methods is marked @AddCommonParams, and each one takes
 * deviceId as its own query parameter.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.radio.CityResult;
import com.jaltalor.app.smarttv.model.bean.radio.ProvinceResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioPlayingProgramResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioProgramResult;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

/**
 * The two paged listings order their arguments differently: getRadioByCityCode takes cityCode,
 * deviceId, page, count, while getRadiosByCategory takes radioCategoryId, page, count, deviceId.
 * Page and count are both int, so swapped arguments still compile and silently send the wrong
 * query. radioId is a long in getSchedules but a String in getPlayingProgram.
 */
public interface RadioApi {

    /**
     * 获取radio分类列表
     */
    @GET("api/jaltalor/live/radio_categories")
    Observable<RadioCategoriesResult> getRadioCategories(
            @Query("deviceId") String deviceId);

    /**
     * 获取所有省
     */
    @GET("api/jaltalor/live/provinces")
    Observable<ProvinceResult> getRadioProvince(
            @Query("deviceId") String deviceId);

    /**
     * 获取省内城市
     */
    @GET("api/jaltalor/live/cities")
    Observable<CityResult> getCityByProvince(@Query("provinceCode") int provinceCode,
                                               @Query("deviceId") String deviceId);

    /**
     * 通过城市code获取电台
     */
    @GET("api/jaltalor/live/get_radios_by_city")
    Observable<RadioResult> getRadioByCityCode(@Query("cityCode") int cityCode,
                                                 @Query("deviceId") String deviceId,
                                                 @Query("page") int page,
                                                 @Query("count") int count);

    /**
     * 根据电台id获取节目列表
     */
    @GET("api/jaltalor/live/schedules")
    Observable<RadioProgramResult> getSchedules(@Query("radioId") long radioId, @Query("weekday") int weekday, @Query("deviceId") String deviceId);

    /**
     * 通过分类id获取电台列表
     */
    @GET("api/jaltalor/live/get_radios_by_category")
    Observable<RadioResult> getRadiosByCategory(@Query("radioCategoryId") int radioCategoryId,
                                                  @Query("page") int page,
                                                  @Query("count") int count,
                                                  @Query("deviceId") String deviceId);

    /**
     * 获取正在播放的program
     */
    @GET("api/jaltalor/live/get_playing_program")
    Observable<RadioPlayingProgramResult> getPlayingProgram(@Query("radioId") String radioId,
                                                              @Query("deviceId") String deviceId);

}
