/*
 * Loads the next tracks of a one-click-listening channel into the player's playlist. The request
 * uses the channel from the playlist value and the id of the track now playing, not the page
 * number. pageIndex and isLoadTop only decide where the result is recorded and inserted. An empty
 * or null converted list counts as a failure.
 */
package com.jaltalor.app.smarttv.playlist;

import com.jaltalor.app.smarttv.model.bean.keylistener.KeyAlbumBean;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.model.net.callback.KeyListCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.KeyAlbumViewModel;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

public class KeyAlbumPlaylistLoader extends BasePlaylistLoader {
    @Override
    public void loadPage(final int pageIndex, final boolean isLoadTop) {
        if (null == pageCallback) {
            return;
        }
        // The callback is set up before fetching, and onKeyChannels is left empty because this
        // loader only asks for tracks.
        KeyAlbumViewModel viewModel = new KeyAlbumViewModel(subscriptions, new KeyListCallback() {
            @Override
            public void onKeyChannels(List<KeyChannelBean.DataBean> data) {
            }

            @Override
            public void onAlbum(KeyAlbumBean data) {
                // An album result is handled exactly like an album-detail result.
                onAlbumDetail(data);
            }

            @Override
            public void onAlbumDetail(KeyAlbumBean data) {
                List<Playable> playlist = ListMapper.convertList(new SubscribeTrackConverter(), data.getTracks());
                // An empty page is reported as a failure with an empty message instead of
                // advancing the window.
                if (null != playlist && !playlist.isEmpty()) {
                    notifySuccess(playlist, pageIndex, isLoadTop);
                } else {
                    notifyFailure("");
                }
            }

            @Override
            public void onFailure(String error) {
                notifyFailure(error);
            }
        });

        // When nothing is playing, null is passed as the current track id.
        Playable currentPlayable = LocalPlayer.getInstance().getCurrentPlayable();
        String currentPlayableId = null == currentPlayable ? null : currentPlayable.getId();
        viewModel.fetchKeyAlbumAtPosition(playlistPage.getPlaylistValue(), currentPlayableId);
    }
}
