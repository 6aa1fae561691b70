/*
 * Loads one page of tracks through TrackPager and converts them into Playables with
 * SubscribeTrackConverter. A non-empty page goes to notifySuccess, while an empty page or an error
 * goes to notifyFailure.
 */
package com.jaltalor.app.smarttv.playlist;

import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPager;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

public class TrackPlaylistLoader extends BasePlaylistLoader {

    @Override
    public void loadPage(final int pageIndex, final boolean isLoadTop) {
        if (null == pageCallback) {
            return;
        }
        // Each call builds a new pager on the shared subscriptions holder, so an unfinished
        // earlier load is cancelled.
        new TrackPager(subscriptions, new TrackPager.TrackPagerListener() {
            @Override
            public void onPageLoaded(int pageIndex, TrackPage trackPage) {
                List<Playable> playlist = ListMapper.convertList(new SubscribeTrackConverter(), trackPage.getTracks());
                // An empty converted page is treated as a failure, so the window bounds stay where
                // they were.
                if (null != playlist && !playlist.isEmpty()) {
                    notifySuccess(playlist, pageIndex, isLoadTop);
                } else {
                    notifyFailure("");
                }
            }

            @Override
            public void onNoMoreData() {

            }

            @Override
            public void onError(String error) {
                notifyFailure(error);
            }
        }).loadPage(pageIndex, playlistPage.getPlaylistValue());
    }
}
