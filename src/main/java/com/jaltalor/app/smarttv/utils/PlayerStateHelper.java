/*
 * Reports what the LocalPlayer singleton is playing by comparing its playlist type code, playlist
 * data and current Playable, and builds Album objects from basic fields. Kind codes are passed as
 * bytes and compared with getPlaylistType, and ids are compared as strings.
 */
package com.jaltalor.app.smarttv.utils;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * 描述: 播放器当前状态的帮助类
 */
public class PlayerStateHelper {

  public static Album createAlbum(long albumId, String title, String coverUrl, String intro) {
    // One cover URL fills the large, middle and small cover fields.
    Album album = new Album();
    album.setId(albumId);
    album.setAlbumTitle(title);
    album.setCoverUrlLarge(coverUrl);
    album.setCoverUrlMiddle(coverUrl);
    album.setCoverUrlSmall(coverUrl);
    album.setAlbumIntro(intro);
    return album;
  }

  public static void updateAlbum(Album album, long albumId, String title, String coverUrl, String intro) {
    // The fields are set on the given album. For a null album, a new instance carrying albumId is
    // created here and filled instead.
    if (album == null) {
      album = new Album();
      album.setId(albumId);
    }
    album.setAlbumTitle(title);
    album.setCoverUrlLarge(coverUrl);
    album.setCoverUrlMiddle(coverUrl);
    album.setCoverUrlSmall(coverUrl);
    album.setAlbumIntro(intro);
  }

  public static boolean isPlayingTrack(long trackId) {
    // The track and album checks differ only in the kind code, and both compare against the id of
    // the Album held as playlist data.
    return isPlayingType(String.valueOf(trackId), (byte) 1);
  }

  public static boolean isPlayingAlbum(long albumId) {
    return isPlayingType(String.valueOf(albumId), (byte) 6);
  }

  public static boolean isPlayingType(String id, byte kind) {
    LocalPlayer player = LocalPlayer.getInstance();
    // The kind must match first. After that, an empty id or missing playlist data gives false.
    if (kind != player.getPlaylistType()) {
      return false;
    }
    if (TextUtils.isEmpty(id)) {
      return false;
    }
    Album curAlbum = (Album) player.getPlaylistData();
    // The id is compared as text, so "42" matches an album whose getId() prints 42.
    return curAlbum != null && id.equals(String.valueOf(curAlbum.getId()));
  }

  public static boolean isPlayingPlaylistItem() {
    LocalPlayer player = LocalPlayer.getInstance();
    // True only when the playlist type is 14 and the current Playable's type is 4102.
    if (player.getPlaylistType() != 14) {
      return false;
    }
    Playable playable = player.getCurrentPlayable();
    return playable != null && playable.getType() == 4102;
  }

  public static boolean isPlaylistEntryPlaying(int position) {
    LocalPlayer player = LocalPlayer.getInstance();
    // The range checks run before get, so a negative or too-large position yields false instead of
    // an exception.
    return player.getPlaylistType() == 14
        && position >= 0 && position < player.getPlaylistSize()
        && ((Playable) player.getPlaylist().get(position)).getType() == 4104;
  }

  /** The same track: both present with equal ids. */
  public static boolean isSame(Playable first, Playable second) {
    // TextUtils.equals treats two null ids as equal, so two items without ids count as the same.
    return first != null && second != null && TextUtils.equals(first.getId(), second.getId());
  }

  /** A track the player may play: present and not locked (4097). */
  public static boolean isPlayable(Playable playable) {
    return playable != null && playable.getType() != 4097;
  }
}
