package tv.client.app.main.util;

import android.content.Context;

/**
 * What the play-history request does once the login is known: select with a user logged in,
 * cancel when the login screen had to open instead.
 */
public class PlayHistoryCallback {
    public final Runnable select;
    public final Context context;
    public final Runnable cancel;

    public PlayHistoryCallback(Runnable select, Context context, Runnable cancel) {
        this.select = select;
        this.context = context;
        this.cancel = cancel;
    }
}
