package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.album.AlbumPage;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

/**
 * Album charts.
 */
public interface RankApi {

    /**
     * One page of the albums of a chart, best first.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/ranks/albums")
    Observable<AlbumPage> queryRankAlbumById(@Query("rank_id") String rankId, @Query("page") int page, @Query("count") int count);
}
