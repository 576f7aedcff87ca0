/*
 * A JUnit rule. In before() it starts a local HTTP server on a free port, registers the Facebook
 * init provider, points the session's server URL at the server and saves a signed-in user with id
 * 7; after() stops the server. deliver() resolves the service the manifest declares for
 * MESSAGING_EVENT, builds it and hands it a RECEIVE intent, then drains the main looper. await()
 * and posted() poll with real sleeps so that background network and image work can finish. tap()
 * and open() replay a saved intent into the activity it names and return whatever that activity
 * started next.
 */
package com.zalrinex.lite.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;
import com.zalrinex.lite.data.model.User;
import com.zalrinex.lite.data.network.ApiClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.utils.session.SessionUtils;

/**
 * For the push tests: a server on 127.0.0.1 that records each request and answers the receipt
 * calls with success (HTTP 500 for pnm_id "fail") and *.png paths with a picture; a signed-in user; delivery of a push's data
 * map to the service the manifest declares for MESSAGING_EVENT, the way FCM hands it in; and taps.
 * A test holds it as a rule.
 */
final class PushRig extends ExternalResource {
    /**
     * The fields are package-private so the tests in this package read them directly.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The server's handler thread appends while the test thread reads and streams the list, so a
     * copy-on-write list keeps iteration consistent.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 makes the system pick a free port, which url() reads back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Only the path decides between the picture and the JSON body; the query string is
            // ignored here.
            boolean image = exchange.getRequestURI().getPath().endsWith(".png");
            byte[] body = image ? png() : "{\"status\":\"success\"}".getBytes();
            exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json");
            // The status is read from the whole URI, query included. Any request containing
            // pnm_id=fail gets 500 with the same success JSON body, and everything else gets 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().toString().contains("pnm_id=fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // the host's part: the manifest's providers (the Facebook SDK starts with the app)
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zalrinex.lite.FacebookInitProvider");
        SessionUtils.putString(app, ApiClient.KEY_SERVER_URL, url(""));
        User user = new User();
        user.setId(7L);
        // The user id 7 is the key under which chat messages for this user are read in the push
        // tests.
        SessionUtils.saveUser(app, user);
    }

    @Override
    protected void after() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new 8x8 RGB image has all pixels zero, so the body is a small black PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Delivers a data message (key, value, key, value...) to the declared messaging service. */
    FirebaseMessagingService deliver(String... data) throws Exception {
        // Restricting the intent to the app's own package makes resolveService return the app's
        // declared service. If none is declared, declared is null and the next line throws.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo declared = app.getPackageManager().resolveService(event, 0);
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric
                .buildService(Class.forName(declared.serviceInfo.name).asSubclass(FirebaseMessagingService.class), event)
                .create().get();
        Bundle extras = new Bundle();
        // The arguments must come in key/value pairs. With an odd count, data[n + 1] runs past the
        // end of the array.
        for (int n = 0; n < data.length; n += 2) {
            extras.putString(data[n], data[n + 1]);
        }
        // The RECEIVE intent carries the data map as extras. Idling the main looper afterwards
        // runs whatever the service posted, so synchronous effects are in place on return.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Runs the main looper until the condition holds (network answers, image loads), up to a minute. */
    void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle. The 20 ms sleep gives background threads real
        // time, and the loop ends at the first success or after 60 s.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Reaching the deadline leaves the condition false, and this assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }

    Notification posted(String title) throws InterruptedException {
        await(() -> find(title) != null);
        return find(title);
    }

    Notification find(String title) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so a notification without a title
            // matches only when title itself is "null".
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /** Taps the notification: opens the screen its intent names, returns what that screen starts. */
    Intent tap(Notification notification) throws Exception {
        return open(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /** Opens the screen the intent names, returns what that screen starts. */
    Intent open(Intent intent) throws Exception {
        // Only create() runs, so the routing done in the activity's onCreate is what gets
        // exercised. The result is read from the application's queue and is null when nothing was
        // started.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        return shadowOf(app).getNextStartedActivity();
    }
}
