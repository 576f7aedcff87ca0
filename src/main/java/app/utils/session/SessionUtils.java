package app.utils.session;

import android.content.Context;

/**
 * The app's session store: the "MayaLiteUserSharedInfo" preferences. Only the String members the
 * network layer uses are here.
 */
public class SessionUtils {

    public static final String PREFS = "MayaLiteUserSharedInfo";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
