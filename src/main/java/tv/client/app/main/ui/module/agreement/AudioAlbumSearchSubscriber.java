package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.program.HotResultBean;
import com.jaltalor.app.smarttv.ui.module.agreement.AudioAgreementActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.rxcore.common.CommonObserver;

/**
 * The link's album: a paid one opens the paid player, a free one goes on to its first page of
 * tracks; an album that is not found closes the screen.
 */
public class AudioAlbumSearchSubscriber extends CommonObserver<HotResultBean> {
    private final AudioAgreementActivity activity;
    private final String albumId;

    public AudioAlbumSearchSubscriber(AudioAgreementActivity activity, String albumId) {
        this.activity = activity;
        this.albumId = albumId;
    }

    @Override
    public void onNext(HotResultBean result) {
        if (result.isEmptyResult()) {
            activity.finish();
            return;
        }
        Album album = result.getResult().getAlbumPage().getAlbums().get(0);
        if (album.isPaid()) {
            SuperiorPlayerActivity.start(activity, CommonUtils.safeParseLong(albumId, 0L), "", null);
            activity.finish();
            return;
        }
        AudioAgreementActivity.requestAlbumInfo(activity, albumId);
    }

    @Override
    public void onError(String errorMsg) {
        activity.finish();
    }
}
