package tv.client.app.main.data.request.loader;

import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackResult;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

/**
 * Reads the album id from the first track the track lookup found; no track, or one without its
 * album, is an error.
 */
public class TrackAlbumSubscriber extends CommonObserver<TrackResult> {
    private final TrackAlbumResolver resolver;

    public TrackAlbumSubscriber(TrackAlbumResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onNext(TrackResult result) {
        List<Track> tracks = result.hasSuccess() && result.getTrackPage() != null
                ? result.getTrackPage().getTracks() : null;
        if (tracks == null || tracks.isEmpty() || tracks.get(0).getAlbum() == null) {
            resolver.callback.onError("");
            return;
        }
        resolver.callback.onAlbumId(String.valueOf(tracks.get(0).getAlbum().getAlbumId()));
    }

    @Override
    public void onError(String errorMsg) {
        resolver.callback.onError(errorMsg);
    }
}
