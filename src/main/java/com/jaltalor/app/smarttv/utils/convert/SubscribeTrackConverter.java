/*
 * Converts subscribed tracks into Playables using each track's own stream URL and a type of 0.
 * Album id, title and cover are copied only when the track carries album data.
 */
package com.jaltalor.app.smarttv.utils.convert;

import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubordinatedAlbum;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * 订阅单曲转播放实体
 */
public class SubscribeTrackConverter implements Converter<Track, Playable> {

    @Override
    public Playable convert(Track subscribe) {
        Playable playable = new Playable();
        playable.setId(String.valueOf(subscribe.getDataId()));
        playable.setTitle(subscribe.getTrackTitle());
        playable.setOrderNum(subscribe.getOrderNum());
        playable.setImgUrl(subscribe.getValidCover());
        playable.setDuration(subscribe.getDuration() * 1000);
        playable.setSize((int) subscribe.getDownloadSize());//bytes
        playable.setArtist(subscribe.getAnnouncer().getNickname());
        playable.setUrl(subscribe.getValidUrl());
        // Unlike AlbumTrackConverter, this makes no free, VIP or purchase check, so every item
        // gets type 0.
        playable.setType(0);
        //所属专辑信息
        SubordinatedAlbum album = subscribe.getAlbum();
        // Without an album, the album fields are left unset on the Playable.
        if (album != null) {
            playable.setAlbumId(String.valueOf(album.getAlbumId()));
            playable.setAlbumTitle(String.valueOf(album.getAlbumTitle()));
            playable.setAlbumImgUrl(String.valueOf(album.getValidCover()));
        }
        return playable;
    }
}
