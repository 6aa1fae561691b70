/*
 * Converts a track into a Playable that carries only track data: no album fields and no type are
 * set.
 */
package com.jaltalor.app.smarttv.utils.convert;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * 单曲信息转换播放实体
 */
public class TrackPlayableConverter implements Converter<Track, Playable> {

    @Override
    public Playable convert(Track track) {
        Playable playable = new Playable();
        playable.setId(String.valueOf(track.getDataId()));
        playable.setTitle(track.getTrackTitle());
        playable.setImgUrl(track.getValidCover());
        playable.setDuration(track.getDuration() * 1000);
        playable.setSize((int) track.getDownloadSize());//bytes
        playable.setArtist(track.getAnnouncer().getNickname());
        // The URL is getPlayUrl64 when that is non-empty, and otherwise the track id as text,
        // which is the value AlbumTrackConverter uses for every track.
        if (TextUtils.isEmpty(track.getPlayUrl64())) {
            playable.setUrl(String.valueOf(track.getDataId()));
        } else {
            playable.setUrl(String.valueOf(track.getPlayUrl64()));
        }
        return playable;
    }
}
