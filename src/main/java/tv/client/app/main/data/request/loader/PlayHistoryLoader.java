package tv.client.app.main.data.request.loader;

import android.content.Context;

import com.jaltalor.app.smarttv.utils.LoginHelper;

import tv.client.app.main.util.PlayHistoryCallback;

/**
 * Play history needs a logged-in user: the callback selects once the token is valid, otherwise
 * the login screen opens and it cancels.
 */
public final class PlayHistoryLoader {

    private PlayHistoryLoader() {
    }

    public static void load(PlayHistoryCallback callback, Context context) {
        LoginHelper.requireLoginThen(callback.select, callback.cancel, context);
    }
}
