/*
 * Stores the application passed to init in a static field; each call replaces the previous one.
 */
package sdk.core.events;

import android.app.Application;

/** Keeps the application that event logging reports for. */
public final class EventLogger {

    private static Application application;

    private EventLogger() {
    }

    public static void init(Application app) {
        application = app;
    }
}
