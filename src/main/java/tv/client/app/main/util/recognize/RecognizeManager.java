package tv.client.app.main.util.recognize;

import com.jaltalor.platform.xiaoyaos.PlaybackCallbacks;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.b.AsyncNluRequest;
import com.jaltalor.platform.xiaoyaos.b.NluRequest;
import com.jaltalor.rxcore.Subscription;

import java.io.Closeable;
import java.io.IOException;

/**
 * Sends spoken words to the voice OS's language service, one search at a time: the caller keeps
 * the running search in subscription and cancels it before the next.
 */
public class RecognizeManager {

    public static class Holder {
        public static final RecognizeManager INSTANCE = new RecognizeManager();
    }

    public Subscription subscription;
    public final SearchService searchService = new SearchService();
    /**
     * The app key the language service knows this app by.
     */
    public final String serviceKey = PlayerHub.Holder.INSTANCE.get().getAppKey();

    public static class SearchService {

        public Subscription search(String serviceKey, String keyword, RecognizeSubscriber subscriber) {
            PlaybackCallbacks holder = PlayerHub.Holder.INSTANCE.get();
            NluRequest.RequestParams params = new NluRequest.RequestParams(serviceKey, holder.getAppSecret(),
                    holder.getSn(), holder.getDeviceId());
            final Closeable request = new AsyncNluRequest().requestNlu(params, keyword, subscriber);
            return new Subscription() {
                private boolean unsubscribed;

                @Override
                public boolean isUnsubscribed() {
                    return unsubscribed;
                }

                @Override
                public void unsubscribe() {
                    unsubscribed = true;
                    subscriber.close();
                    try {
                        request.close();
                    } catch (IOException ignored) {
                        // the request is dropped either way
                    }
                }
            };
        }
    }
}
