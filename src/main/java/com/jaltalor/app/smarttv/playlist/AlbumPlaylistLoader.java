/*
 * Loads one page of a paid album's tracks and hands it to the shared playlist machinery in
 * BasePlaylistLoader. Each track is converted into a Playable through AlbumTrackConverter, bound
 * to an Album. That Album is the player's current playlist data when it is one, else a stub
 * carrying only the id from the playlist value. Success and failure both end in notifySuccess or
 * notifyFailure.
 */
package com.jaltalor.app.smarttv.playlist;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.net.callback.TrackPageCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.PayAlbumViewModel;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.convert.AlbumTrackConverter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

public class AlbumPlaylistLoader extends BasePlaylistLoader {

    @Override
    public void loadPage(final int pageIndex, final boolean isLoadTop) {
        // With no page callback nobody could receive the result, so nothing is requested.
        if (null == pageCallback) {
            return;
        }
        // A new view model is created per call, but it shares the subscriptions holder, which
        // unsubscribes any earlier subscription it was given before keeping the new one.
        new PayAlbumViewModel(subscriptions, new TrackPageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPage(int pageIndex, TrackPage data) {
                Album album;
                // Reuses the player's current album so converted tracks point at the full Album
                // object, not a stub.
                if (LocalPlayer.getInstance().getPlaylistData() instanceof Album) {
                    album = (Album) LocalPlayer.getInstance().getPlaylistData();
                } else {
                    album = null;
                }
                // The stub id is parsed from the playlist value with 0L passed as the fallback.
                if (null == album) {
                    album = new Album();
                    album.setId(CommonUtils.safeParseLong(playlistPage.getPlaylistValue(), 0L));
                }
                List<Playable> playlist = ListMapper.convertList(new AlbumTrackConverter(album), data.getTracks());
                notifySuccess(playlist, pageIndex, isLoadTop);
            }

            // A refreshed page goes through the same conversion and window update as a normal
            // page.
            @Override
            public void onPageRefresh(int pageIndex, TrackPage data) {
                onPage(pageIndex, data);
            }

            @Override
            public void onFailure(String error) {
                notifyFailure(error);
            }
        }).loadPayTracks(playlistPage.getPlaylistValue(), pageIndex, true);
    }
}
