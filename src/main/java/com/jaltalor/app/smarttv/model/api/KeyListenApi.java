/*
 * Declares the one-click listening requests. The first fetches the channel carousel for a device
 * and app key from an absolute URL. The second asks for the next track of a channel, given the
 * previous track and how long it was played.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.keylistener.KeyAlbumBean;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

public interface KeyListenApi {

    //获取配置的个性化电台轮播列表接口
    @GET("http://api.ximalaya.com/ximalayaos-api/api/app/getFmByAppKey")
    Observable<KeyChannelBean> getKeyChannelList(@Query("device_id") String device_id, @Query("appKey") String appKey);

    /**
     * Both pre_track_id and pre_track_played_seconds are sent as Strings; KeyAlbumPlaylistLoader
     * reaches this flow through KeyAlbumViewModel.
     */
    @AddCommonParams
    @GET("openapi-jaltalor/one_click_listen/get_next_track")
    Observable<KeyAlbumBean> getKeyAlbum(@Query("channel_id") String channel_id, @Query("device_id") String deviceId,
                                         @Query("pre_track_id") String pre_track_id, @Query("pre_track_played_seconds") String pre_track_played_seconds);

}
