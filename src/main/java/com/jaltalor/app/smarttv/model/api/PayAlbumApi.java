/*
 * Declares the paid-content requests: paged tracks of a paid album, bought status for albums or
 * tracks, paid tags, albums for a tag, a user's bought albums, batch paid-album details, and price
 * info. Per-user calls take an access token, and some also take a third-party uid. The tag and
 * price calls use absolute URLs and carry no @AddCommonParams.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.AlbumPage;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.app.smarttv.model.bean.pay.PriceInfoRequestBean;
import com.jaltalor.app.smarttv.model.bean.payalbum.SuperiorTagBean;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

import java.util.List;

public interface PayAlbumApi {
    /**
     * Paged paid-album tracks. contains_track_rich_intro chooses whether rich track intros are
     * included, and access_token must belong to the current user.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/browse_paid_album_tracks_v2")
    Observable<TrackPage> albumsIdTracks(@Query("album_id") String ablum_id, @Query("sort") String sort,
                                         @Query("contains_track_rich_intro") boolean contains_track_rich_intro,
                                         @Query("page") int page, @Query("count") int count, @Query("access_token") String access_token);

    /**
     * Takes the same ids, token and third_uid shape as getTrackWhetherPaid, and returns one Bought
     * entry per result, for albums instead of tracks.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/album_bought_status")
    Observable<List<Bought>> getAlbumWhetherPaid(@Query("ids") String ids, @Query("access_token") String access_token, @Query("third_uid") String third_uid);

    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/track_bought_status")
    Observable<List<Bought>> getTrackWhetherPaid(@Query("ids") String ids, @Query("access_token") String access_token, @Query("third_uid") String third_uid);

    /**
     * Lists all paid tags; its names can feed tag_name in openPayPaidAlbumsByTag.
     */
    @GET("http://api.ximalaya.com/ximalayaos-api/api/jaltalor/openPay/openPayTags")
    Observable<SuperiorTagBean> getAllSuperiorTag();

    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/paid_albums_by_tag")
    Observable<AlbumPage> openPayPaidAlbumsByTag(@Query("tag_name") String tag_name, @Query("page") int page, @Query("count") int count);

    /**
     * Needs both the access token and the third-party uid to list what the user has bought.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/get_bought_albums")
    Observable<List<Album>> openPayGetBoughtAlbums(@Query("access_token") String access_token, @Query("third_uid") String third_uid);

    /**
     * Same path as getPayBatchGetPaidAlbums in CategoryAlbumApi, so both return the same data.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/batch_get_paid_albums")
    Observable<List<Album>> openPayBatchGetPaidAlbums(@Query("ids") String ids);

    /**
     * Price lookup for an album or a pack, by packId; the token goes under the camel-case key
     * accessToken, unlike the snake-case keys above.
     */
    @GET("http://api.ximalaya.com/ximalayaos-api/api/jaltalor/openPayOrder/openPayGetPriceInfo")
    Observable<PriceInfoRequestBean> getAlbumPrice(@Query("albumId") String albumId, @Query("accessToken") String accessToken, @Query("packId") String packId);

}
