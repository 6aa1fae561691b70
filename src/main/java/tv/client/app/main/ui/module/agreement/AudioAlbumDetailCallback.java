/*
 * Listens for a free album's first page from TrackPager. Each of the three callbacks ends by
 * finishing the agreement activity, so the screen closes whatever the outcome.
 */
package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackPager;
import com.jaltalor.app.smarttv.ui.module.agreement.AudioAgreementActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;

/**
 * An album with tracks opens in the album player, which plays it from its first page; one
 * without closes the screen.
 */
public class AudioAlbumDetailCallback implements TrackPager.TrackPagerListener {
    private final AudioAgreementActivity activity;
    private final String albumId;

    public AudioAlbumDetailCallback(AudioAgreementActivity activity, String albumId) {
        this.activity = activity;
        this.albumId = albumId;
    }

    @Override
    public void onPageLoaded(int page, TrackPage trackPage) {
        // A null page, or a page with no tracks, skips the player but still closes the screen.
        if (trackPage != null && !CommonUtils.isEmpty(trackPage.getTracks())) {
            // An albumId that does not parse becomes 0L. For example, "abc" starts the player with
            // album 0.
            AlbumPlayerActivity.start(activity, CommonUtils.safeParseLong(albumId, 0L));
        }
        // Runs after the player has started, so the new screen is already launched when this one
        // closes.
        activity.finish();
    }

    @Override
    public void onNoMoreData() {
        activity.finish();
    }

    @Override
    public void onError(String errorMsg) {
        activity.finish();
    }
}
