/*
 * Turns one loaded page of tracks into playback. The album comes from the first track's
 * subordinated album, the page is described as a PlaylistPage, and the converted tracks go to the
 * shared LocalPlayer, which starts at the link's track before the album player opens. Every path
 * ends by finishing the activity.
 */
package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubordinatedAlbum;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPageLoader;
import com.jaltalor.app.smarttv.ui.module.agreement.AudioAgreementActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.SubscribeTrackConverter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;

import java.util.List;

/**
 * Plays the page of the album that holds the link's track, from that track (the first one when
 * it is not on the page), and opens the album player.
 */
public class AudioAlbumTrackCallback implements TrackPageLoader.TrackListener {
    private final AudioAgreementActivity activity;
    private final String trackId;

    public AudioAlbumTrackCallback(AudioAgreementActivity activity, String trackId) {
        this.activity = activity;
        this.trackId = trackId;
    }

    @Override
    public void onTracksLoaded(List<Track> tracks, int pageIndex, int pageSize, int maxPageId, int totalCount, String reqType) {
        // A page whose first track has no album closes the screen without playing anything.
        if (CommonUtils.isEmpty(tracks) || tracks.get(0).getAlbum() == null) {
            activity.finish();
            return;
        }
        // The first track's album stands for the whole page.
        SubordinatedAlbum subordinated = tracks.get(0).getAlbum();
        long albumId = subordinated.getAlbumId();
        Album album = PlayerStateHelper.createAlbum(albumId, subordinated.getAlbumTitle(),
                subordinated.getCoverUrlLarge(), tracks.get(0).getTrackIntro());
        // The start and end page index are both pageIndex, because the playlist holds only this
        // one loaded page.
        PlaylistPage page = new PlaylistPage(totalCount, pageSize)
                .setStartPageIndex(pageIndex).setEndPageIndex(pageIndex).setPageId(1, String.valueOf(albumId));
        // Stays 0 when no track matches, so playback begins at the first track.
        int index = 0;
        // A trackId that does not parse becomes 0, which then matches only a track whose dataId is
        // 0.
        long id = CommonUtils.safeParseLong(trackId, 0L);
        // The loop does not stop at a match, so with duplicates the last one wins. For example,
        // dataIds [5, 7, 5] and trackId "5" give index 2.
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getDataId() == id) {
                index = i;
            }
        }
        // The playlist is set before playAt, because index is a position in this page and is
        // applied to the list set here.
        LocalPlayer.getInstance().setPlaylist(ListMapper.convertList(new SubscribeTrackConverter(), tracks),
                new PlayerExtra(album, page, String.valueOf(albumId), (byte) 1));
        LocalPlayer.getInstance().playAt(index);
        // The player screen opens after playback has started, and the agreement screen then
        // closes.
        CommonUtils.launchActivity(activity, AlbumPlayerActivity.class);
        activity.finish();
    }

    @Override
    public void onError(String errorMsg) {
        activity.finish();
    }
}
