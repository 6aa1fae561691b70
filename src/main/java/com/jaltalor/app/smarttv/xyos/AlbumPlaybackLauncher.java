/*
 * Starts playback of an album, found by album id or by one of its track ids, and reports the
 * outcome to a PlaybackListener. Each entry point first fetches the album through loadAlbum. A
 * kind of "paid_album" sends the user to SuperiorPlayerActivity with the album id. Free albums
 * either open AlbumPlayerActivity directly or go through playPlaylistFromTrack, which loads a page
 * of tracks into the LocalPlayer singleton and starts at the requested track. Network
 * subscriptions are handed to the optional SubscriptionEnable, and results arrive through nested
 * callbacks delivered by subscribeOnMainUI.
 */
package com.jaltalor.app.smarttv.xyos;

import android.content.Context;
import android.content.Intent;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackResult;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubordinatedAlbum;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPageLoader;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class AlbumPlaybackLauncher{
    /**
     * Success is reported before the player activity is started; a failed request or an empty
     * album list reports failure instead.
     */
    public static void playAlbum(final String albumId, final Context context, SubscriptionEnable enable, final PlaybackListener listener) {
        loadAlbum(albumId, context, enable, new AlbumLoadCallback() {
            @Override
            public void onLoadFailed(String errorMsg) {
                listener.onFailure();
            }

            @Override
            public void onAlbumLoaded(Album album, boolean isPay) {
                listener.onSuccess();
                startAlbumPlayer(context, albumId, isPay);
            }
        });
    }

    /**
     * albumId must parse as a long, because Long.valueOf throws NumberFormatException otherwise.
     * Both branches put the same "albumId" and "recognize_outsize" extras; only the target
     * activity differs.
     */
    private static void startAlbumPlayer(Context context, String albumId, boolean isPay) {
        LocalPlayer localPlayer = LocalPlayer.getInstance();
        if (isPay) {
            //付费专辑
            context.startActivity(
                    new Intent(context, SuperiorPlayerActivity.class)
                            .putExtra("albumId", Long.valueOf(albumId))
                            .putExtra("recognize_outsize", true));
        } else {
            //免费专辑
            context.startActivity(
                    new Intent(context, AlbumPlayerActivity.class)
                            .putExtra("albumId", Long.valueOf(albumId))
                            .putExtra("recognize_outsize", true));
        }
    }

    /**
     * Only the first album of the result is used, and it counts as paid only when its kind equals
     * "paid_album" exactly, so a null kind means free. An empty or null list fails with an empty
     * message and also sends the off-shelf notice. When enable is null the subscription is not
     * registered anywhere.
     */
    private static void loadAlbum(final String albumId, final Context context, SubscriptionEnable enable, final AlbumLoadCallback callback) {
        Subscription subscription = ApiProvider.Apis.getAlbumApi().queryAlbumById(albumId).subscribeOnMainUI(new CommonObserver<List<Album>>() {
            @Override
            public void onNext(List<Album> albums) {
                handleAlbums(albums);
            }

            @Override
            public void onError(String errorMsg) {
                callback.onLoadFailed(errorMsg);
            }

            private void handleAlbums(List<Album> albums) {
                if (!CommonUtils.isEmpty(albums)) {
                    Album album = albums.get(0);
                    callback.onAlbumLoaded(album, "paid_album".equals(album.getKind()));
                } else {
                    callback.onLoadFailed("");
                    XyOsPlayImpl.sendAlbumOffShelf();
                }
            }
        });
        if(enable!=null){
            enable.addSubscription(subscription);
        }
    }

    public static void playAlbumByTrackId(final String trackId, final Context context, final SubscriptionEnable enable, final PlaybackListener listener) {
        // The track id is parsed with a default of 0, so a non-numeric id queries track 0. The
        // result passes through delay(300L) before onNext runs.
        Subscription subscription = ApiProvider.Apis.getTrackApi().getAlbumIDByTrackID(CommonUtils.safeParseLong(trackId, 0L)).delay(300L).subscribeOnMainUI(new CommonObserver<TrackResult>() {
            @Override
            public void onNext(TrackResult trackResult) {
                handleTrackResult(trackResult);

            }

            @Override
            public void onError(String errorMsg) {
                listener.onFailure();
            }

            private void handleTrackResult(TrackResult trackResult) {
                // Every way this chain can fail ends in listener.onFailure: an unsuccessful
                // result, a null or empty track list, or a first track without an album.
                if (!trackResult.hasSuccess()) {
                    listener.onFailure();
                    return;
                }
                List<Track> tracks = trackResult.getResult().getTrackPage().getTracks();
                if (tracks == null) {
                    listener.onFailure();
                    return;
                }
                if (tracks.size() == 0) {
                    listener.onFailure();
                    return;
                }
                final SubordinatedAlbum album = tracks.get(0).getAlbum();
                if (album == null) {
                    listener.onFailure();
                    return;
                }
                // The album to load is taken from the first returned track, not passed by the
                // caller.
                loadAlbum(String.valueOf(album.getAlbumId()), context, enable, new AlbumLoadCallback() {
                    @Override
                    public void onLoadFailed(String errorMsg) {
                        listener.onFailure();
                    }

                    @Override
                    public void onAlbumLoaded(Album album1, boolean isPaid) {
                        LocalPlayer localPlayer = LocalPlayer.getInstance();
                        // If the player is already on this album, playback resumes and the player
                        // screen for the paid or free kind opens. Otherwise a paid album opens by
                        // the loaded album's id, and a free one loads a track page so playback
                        // starts at trackId. In that last branch success or failure is reported by
                        // playPlaylistFromTrack, not here.
                        if (PlayerStateHelper.isPlayingTrack(album.getAlbumId())) {
                            localPlayer.play();
                            CommonUtils.launchActivity(context, isPaid ? SuperiorPlayerActivity.class : AlbumPlayerActivity.class);
                            listener.onSuccess();
                        } else if (isPaid) {
                            startAlbumPlayer(context, String.valueOf(album1.getId()), true);
                            listener.onSuccess();
                        } else {
                            playPlaylistFromTrack(String.valueOf(album.getAlbumId()), trackId, context, enable, listener);
                        }
                    }
                });

            }
        });
        if(enable!=null){
            enable.addSubscription( subscription);
        }
    }


    /**
     * Same routing as the track-id path, but the caller gives both ids and no track lookup is
     * needed. Only the free branch checks for an album already playing, and it does so inside
     * playPlaylistFromTrack.
     */
    public static void playAlbumOrPlaylist(final String albumId, final String trackId, final Context context, final SubscriptionEnable enable, final PlaybackListener listener) {
        loadAlbum(albumId, context, enable, new AlbumLoadCallback() {
            @Override
            public void onLoadFailed(String errorMsg) {
                listener.onFailure();
            }

            @Override
            public void onAlbumLoaded(Album album, boolean isPaid) {
                if (isPaid) {
                    startAlbumPlayer(context, albumId, true);
                    listener.onSuccess();
                } else {
                    playPlaylistFromTrack(albumId, trackId, context, enable, listener);
                }
            }
        });
    }

    /**
     * Loads one page of the album's tracks around trackId and, unless that album is already
     * playing, replaces the player's playlist with it before opening AlbumPlayerActivity.
     */
    private static void playPlaylistFromTrack(final String albumId, final String trackId, final Context context, SubscriptionEnable enable, final PlaybackListener listener) {
        new TrackPageLoader(enable, new TrackPageLoader.TrackListener() {
            @Override
            public void onError(String errorMsg) {
                listener.onFailure();
            }

            @Override
            public void onTracksLoaded(List<Track> tracks, int pageIndex, int pageSize, int maxPageId, int totalCount, String reqType) {
                LocalPlayer localPlayer = LocalPlayer.getInstance();
                // A non-numeric albumId parses to 0 here and in the Album built below.
                if (PlayerStateHelper.isPlayingTrack(CommonUtils.safeParseLong(albumId, 0L))) {
                    localPlayer.play();
                    CommonUtils.launchActivity(context, AlbumPlayerActivity.class);
                    listener.onSuccess();
                } else {
                    // The album title and cover come from the first track, so a page that is empty
                    // or has no album on its first track cannot be played.
                    if (tracks==null || tracks.isEmpty() || tracks.get(0).getAlbum()==null) {
                        listener.onFailure();
                        return;
                    }
                    Track firstTrack = tracks.get(0);
                    SubordinatedAlbum subordinatedAlbum = firstTrack.getAlbum();
                    Album album = PlayerStateHelper.createAlbum(CommonUtils.safeParseLong(albumId,0L), subordinatedAlbum.getAlbumTitle(), subordinatedAlbum.getCoverUrlLarge(), firstTrack.getTrackIntro());
                    // Only one page has been loaded, so the start and end page indices are both
                    // pageIndex, while totalCount and pageSize describe the whole album.
                    PlaylistPage playlistPage = new PlaylistPage(totalCount, pageSize)
                            .setStartPageIndex(pageIndex).setEndPageIndex(pageIndex).setPageId(1, albumId);
                    localPlayer.setPlaylist(ListMapper.convertList(new SubscribeTrackConverter(), tracks),
                            new PlayerExtra(album, playlistPage, albumId, (byte) 1));
                    // indexOfTrack falls back to 0, so a track missing from this page starts
                    // playback at the first track of the page.
                    localPlayer.playAt(indexOfTrack(tracks, CommonUtils.safeParseLong(trackId, 0L)));
                    CommonUtils.launchActivity(context, AlbumPlayerActivity.class);
                    listener.onSuccess();
                }
            }

        }).loadTracks(String.valueOf(albumId), String.valueOf(trackId));
    }

    /**
     * Linear search on getDataId. If the id is not found the result is 0, for example for trackId
     * "abc", which parses to 0 and matches only a track whose data id is 0.
     */
    private static int indexOfTrack(List<Track> tracks, long id) {
        for (int i = 0, size = tracks.size(); i < size; i++) {
            if (tracks.get(i).getDataId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * loadAlbum reports through these methods: onLoadFailed for a request error or an empty album
     * list, onAlbumLoaded with the first album and whether its kind is "paid_album".
     */
    public interface AlbumLoadCallback {

        void onLoadFailed(String errorMsg);

        void onAlbumLoaded(Album album, boolean isPay);

    }
}
