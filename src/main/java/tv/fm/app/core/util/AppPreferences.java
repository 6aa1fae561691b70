package tv.fm.app.core.util;

import android.content.Context;

/**
 * The app's own preference file (the QR login nonce lives here).
 */
public class AppPreferences extends BasePreferences {

    public AppPreferences(Context context) {
        super(context, "app_preferences");
    }
}
