package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.ui.module.agreement.AudioAgreementActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

/**
 * The paid albums among the one asked for: a paid album opens the paid player; a free one goes
 * on to the tracks around the link's track.
 */
public class AudioPaidAlbumsSubscriber extends CommonObserver<List<Album>> {
    private final AudioAgreementActivity activity;
    private final String albumId;

    public AudioPaidAlbumsSubscriber(AudioAgreementActivity activity, String albumId) {
        this.activity = activity;
        this.albumId = albumId;
    }

    @Override
    public void onNext(List<Album> paidAlbums) {
        if (!CommonUtils.isEmpty(paidAlbums)) {
            SuperiorPlayerActivity.start(activity, CommonUtils.safeParseLong(albumId, 0L), "", null);
            activity.finish();
            return;
        }
        String trackId = activity.getIntent().getData().getQueryParameter("trackId");
        AudioAgreementActivity.requestTrackAlbum(activity, trackId, albumId);
    }

    @Override
    public void onError(String errorMsg) {
        activity.finish();
    }
}
