/*
 * Turns album tracks into player Playables, attaching the album's id, title and cover to each one.
 * It chooses a playback type from the album's free-track list, the album's VIP status, the user's
 * VIP validity and the purchase state. The free-track id set is parsed once, when the converter is
 * built, and is reused for every track of that album.
 */
package com.jaltalor.app.smarttv.utils.convert;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.HashSet;
import java.util.Set;

/**
 * 喜马拉雅单曲转播放单曲
 */
public class AlbumTrackConverter implements Converter<Track, Playable> {
    private Set<String> freeTrackIds;
    private Album album;

    public AlbumTrackConverter(Album album) {
        freeTrackIds = parseIds(album.getFreeTrackIds());
        this.album = album;
    }

    @Override
    public Playable convert(Track track) {
        Playable playable = new Playable();
        playable.setId(String.valueOf(track.getDataId()));
        playable.setTitle(track.getTrackTitle());
        playable.setOrderNum(track.getOrderNum());
        playable.setImgUrl(track.getValidCover());
        // Duration is multiplied by 1000, and the download size is cast to int.
        playable.setDuration(track.getDuration() * 1000);
        playable.setSize((int) track.getDownloadSize());//bytes
        playable.setArtist(track.getAnnouncer().getNickname());
        // The URL is the track id as text, not a stream address.
        playable.setUrl(String.valueOf(track.getDataId()));

        //关联的专辑信息
        playable.setAlbumId(String.valueOf(album.getId()));
        playable.setAlbumTitle(String.valueOf(album.getAlbumTitle()));
        // String.valueOf turns a null title or cover into the text "null" rather than leaving the
        // field null.
        playable.setAlbumImgUrl(String.valueOf(album.getValidCover()));

        /* 优先判断是否专辑内免费集 > 然后判断VIP > 最后全部付费  */
        if (freeTrackIds != null && freeTrackIds.contains(String.valueOf(track.getDataId()))) {
            //免费试听
            playable.setType(4098);
            //是否已经购买过整个专辑
            playable.putExtraBoolean("TRACK_BUY", album.isAlbumPaid() || track.isAuthorized());
        } else if (AlbumVipUtils.isVipAlbum(album) && UserManager.isVipValid()) {
            //VIP付费，用户有有效的VIP
            playable.setType(4100);
        } else if ((AlbumVipUtils.isVipFreeAlbum(album) && !UserManager.isVipValid() && (track.isAuthorized() || album.isAlbumPaid()))
                || (track.isAuthorized() || album.isAlbumPaid())) {
            //已购买专辑(VIP免费专辑+用户无有效VIP+单集或全集购买)
            //或单集购买或整专购买
            playable.setType(4096);
        } else {
            //非会员并且未购买，为锁定状态
            playable.setType(4097);
        }
        // Exactly one type is set, by the first branch that matches. A track in the free-id list
        // always gets the free-trial type, even on a VIP album. Any authorized track, or any track
        // of a paid album, that reaches the third test gets the purchased type whatever the
        // VIP-free check says.
        return playable;
    }

    /**
     * Removes every space, splits on commas and drops empty pieces. For example, "12, 15,,18"
     * gives {"12","15","18"}, and null gives an empty set.
     */
    public static Set<String> parseIds(String ids) {
        Set<String> set = new HashSet<>();
        if (ids == null) {
            return set;
        }
        String[] idArr = ids.replace(" ", "").split(",");
        for (String id : idArr) {
            if (!TextUtils.isEmpty(id)) {
                set.add(id);
            }
        }
        return set;
    }
}
