package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.album.VideoPlayInfo;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

/**
 * Track endpoints: the album lookup by track, a track's video and the tracks of a hotspot scene.
 */
public interface TrackApi extends TrackSearchApi {

    @AddCommonParams
    @GET("openapi-jaltalor/tracks/get_video_play_info")
    Observable<VideoPlayInfo> getVideoPlayInfo(@Query("track_id") String trackId, @Query("should_consider_vip") boolean isVip);

    @AddCommonParams
    @GET("openapi-jaltalor/scenes/get_tracks")
    Observable<TrackPage> getSceneTracks(@Query("channel_id") String channelId, @Query("scene_id") String sceneId, @Query("page") int page, @Query("count") int count);
}
