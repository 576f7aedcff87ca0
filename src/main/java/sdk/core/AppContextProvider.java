/*
 * Static holder for a context that init sets and getContext returns; getContext returns null until
 * init has run.
 */
package sdk.core;

import android.content.Context;

/** Keeps the application context for later lookups by code that has no context of its own. */
public final class AppContextProvider {

    private static Context appContext;

    private AppContextProvider() {
    }

    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
