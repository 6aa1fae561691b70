package tv.client.app.main.ui.module.agreement;

import com.jaltalor.app.smarttv.ui.module.agreement.AudioAgreementActivity;

import tv.client.app.main.data.request.loader.TrackAlbumResolver;

/**
 * Once the track's album is known, asks whether that album is a paid one; a track that cannot be
 * found closes the screen.
 */
public class AudioTrackCallback implements TrackAlbumResolver.Callback {
    private final AudioAgreementActivity activity;

    public AudioTrackCallback(AudioAgreementActivity activity, String trackId) {
        this.activity = activity;
    }

    @Override
    public void onAlbumId(String albumId) {
        AudioAgreementActivity.requestPaidAlbums(activity, albumId);
    }

    @Override
    public void onError(String message) {
        activity.finish();
    }
}
