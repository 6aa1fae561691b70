/*
 * Declares the category browsing requests: covers of the albums in one category, the category
 * list, and paid-album details for a set of ids. Every method carries @AddCommonParams and returns
 * an Observable of the parsed bean.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

import java.util.List;

public interface CategoryAlbumApi {

    @AddCommonParams
    @GET("openapi-jaltalor/smallClientLocalApi/app_content_category_album/list")
    Observable<AlbumCoverResult> getAlbumByCategoryId(@Query("categoryId") int categoryId, @Query("page") int page, @Query("count") int count);

    /**
     * categoryId is a String here but an int in getAlbumByCategoryId, so callers convert as each
     * call expects.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/smallClientLocalApi/app_content_category/list")
    Observable<List<AlbumCategory>> getAlbumCategory(@Query("categoryId") String categoryId);

    /**
     * Same path as openPayBatchGetPaidAlbums in PayAlbumApi, with ids sent as one string.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/open_pay/batch_get_paid_albums")
    Observable<List<Album>> getPayBatchGetPaidAlbums(@Query("ids") String ids);
}
