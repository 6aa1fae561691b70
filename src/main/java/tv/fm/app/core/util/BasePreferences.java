package tv.fm.app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named private preference file, open to its users as it is.
 */
public class BasePreferences {
    public final SharedPreferences preferences;

    public BasePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
