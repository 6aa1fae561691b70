/*
 * Retrofit-style declarations for album, track and search requests. Each method maps one endpoint
 * to an Observable of a parsed bean, or of a raw String for the untyped call. Relative paths carry
 * @AddCommonParams, while the two absolute-URL methods and the @Url method do not. Multi-item
 * calls take their ids as one String, so callers must assemble that string themselves.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.AlbumPage;
import com.jaltalor.app.smarttv.model.bean.album.OpenPayBatchGetPlayInfo;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.program.HotResultBean;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.httpcore.http.Url;
import com.jaltalor.rxcore.Observable;

import java.util.List;

public interface AlbumServiceApi {

    /**
     * Search suggestions for a keyword within one industry id, returned as the nested JsonBean
     * type of the search result.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/search/suggest_words")
    Observable<SearchResultBean.ResultBean.JsonBean> searchByFW(@Query("q") String keyword, @Query("industryId") int id);

    /**
     * Batch album lookup: every requested id travels in the single ids query value.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/albums/get_batch")
    Observable<List<Album>> queryAlbumById(@Query("ids") String albumIds);

    @AddCommonParams(1)
    @GET("openapi-jaltalor/v2/search/albums")
    Observable<AlbumPage> searchAlbumsV2(@Query(value = "title",encoded = true) String keyword, @Query("is_paid") String is_paid, @Query("page") int pageId, @Query("industry_id") int industryId, @Query("desc") boolean isDesc, @Query("sort_by") String sort_by, @Query("count") int count, @Query("uid") String uid);

    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/batch_get_paid_tracks")
    Observable<List<Track>> openPayBatchGetPaidTracks(@Query("ids") String ids);

    /**
     * Pages through an album's tracks by album id, sort and page number, with the user id
     * attached.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/albums/browse")
    Observable<TrackPage> albumsBrowse(@Query("album_id") String albumId, @Query("sort") String sort, @Query("page") int page, @Query("uid") String uid);

    /**
     * Returns the tracks around a given track in an album, limited by count.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/tracks/get_last_play_tracks")
    Observable<TrackPage> tracksGetLastPlayTracks(@Query("album_id") String albumId, @Query("track_id") String track_id, @Query("count") int count); //查询专辑最后播放的trackid

    /**
     * Recommendations for a device, identified by type and id, with the paid-album switch sent as
     * a boolean.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/v2/albums/guess_like")
    Observable<List<Album>> v2AlbumsGuessLike(@Query("device_type") int device_type, @Query("device_id") String device_id, @Query("like_count") int like_count, @Query("contains_paid") boolean contains_paid);

    /**
     * should_consider_vip is filled from a parameter named isPay, and the caller's uid is sent as
     * third_uid.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/get_play_info")
    Observable<OpenPayBatchGetPlayInfo> openPayGetPlayInfo(@Query("track_id") String track_id, @Query("access_token") String access_token, @Query("third_uid") String uid, @Query("should_consider_vip") boolean isPay);

    @GET("http://api.ximalaya.com/ximalayaos-api/api/jaltalor/baseData/v2AlbumsList")
    Observable<HotResultBean> getCollectList(@Query("categoryId") int categoryId, @Query("calcDimension") int calcDimension, @Query("page") int page, @Query("count") int count, @Query("industryId") int id);

    @GET("http://api.ximalaya.com/ximalayaos-api/api/jaltalor/baseData/v2SearchAlbums")
    Observable<HotResultBean> searchAlbumById(@Query("id") String id);

    /**
     * The argument is used as the whole request URL, whatever its name says, and the body comes
     * back unparsed as a String.
     */
    @GET
    Observable<String> get(@Url String albumId);
}
