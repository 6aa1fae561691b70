package tv.client.app.main.data.request.loader;

import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * Finds the album a track belongs to; host keeps the request, callback gets the album id.
 */
public class TrackAlbumResolver {

    public interface Callback {
        void onAlbumId(String albumId);

        void onError(String message);
    }

    public final SubscriptionEnable host;
    public final Callback callback;

    public TrackAlbumResolver(SubscriptionEnable host, Callback callback) {
        this.host = host;
        this.callback = callback;
    }
}
