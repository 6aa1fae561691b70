/*
 * Declares one lookup that returns track data, including its album, for a numeric track id.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.album.TrackResult;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

public interface TrackSearchApi {

    /**
     * Takes the id as a long, unlike the String ids used elsewhere.
     */
    @GET("api/fmxos/baseData/v2SearchTracks")
    Observable<TrackResult> getAlbumIDByTrackID(@Query("id") long id);
}
