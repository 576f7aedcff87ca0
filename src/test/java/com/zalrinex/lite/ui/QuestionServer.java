/*
 * A JUnit rule plus static helpers shared by the screen tests. As a rule, before starts DevServer
 * on a free port with the seed file, saves that URL as the app's server and runs newInstall; after
 * stops the server. The static helpers sign in over the API, reset SDK state for a new
 * application, fake a pull-to-refresh, stand up an always-failing server and pump the main looper.
 */
package com.zalrinex.lite.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.sun.net.httpserver.HttpServer;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.LoginResponse;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import app.utils.session.SessionUtils;
import devserver.DevServer;

/**
 * The replacement server on 127.0.0.1 for the screens' tests, with the app pointed at it, on a new
 * install.
 */
public class QuestionServer extends ExternalResource {

    public final Context context = RuntimeEnvironment.getApplication();
    /**
     * Public and non-final, so a test that restarts the server stores the new port here and
     * after() stops that one.
     */
    public int port;

    @Override
    protected void before() throws Exception {
        port = DevServer.start(0, "stubs/devserver/seed.json");
        SessionUtils.putString(context, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + port);
        newInstall(context);
    }

    @Override
    protected void after() {
        DevServer.stop(port);
    }

    public ApiService api() {
        return ApiClient.getApiClient(context, "https://api.example/api/v1/").getApi();
    }

    /** Signs in the seed user with this phone, as the login screens leave the session. */
    public String signIn(String phone) throws IOException {
        return signIn(context, phone);
    }

    /** The same against whichever server the app points at; returns the user id. */
    public static String signIn(Context context, String phone) throws IOException {
        // The access-token header is "fbauth:" plus the phone. A failed call yields a null body,
        // and login.getUser() then throws.
        LoginResponse login = ApiClient.getApiClient(context, "https://api.example/api/v1/").getApi()
                .phoneLogin("fbauth:" + phone, phone, "", "app", "", "").execute().body();
        // Saving the user and the token is what the session-reading screens check; getUserId reads
        // back the user just saved.
        SessionUtils.saveUser(context, login.getUser());
        SessionUtils.putString(context, "keyAccessToken", login.getAccessToken());
        return SessionUtils.getUserId(context);
    }

    /**
     * A new install: the Facebook SDK's static state from an earlier test's application goes, and
     * the host starts the manifest's providers (the SDK's init among them).
     */
    public static void newInstall(Context context) throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        // Clears the SDK's private static sdkInitialized flag so it initializes again against the
        // new application; a renamed field throws NoSuchFieldException.
        Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Acquiring and closing a client per declared authority makes Robolectric create each
            // provider, which runs its onCreate.
            context.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** What a pull on the list does: the spinner shows and the screen's refresh listener runs. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // setRefreshing(true) never calls the listener, so the private mListener is read by
        // reflection and onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A server on 127.0.0.1 (port 0 picks a free one) that answers every request with HTTP 500 and no body. */
    public static HttpServer failing(int port) throws IOException {
        // A backlog of 0 lets the system choose its default.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", ex -> {
            // A length of -1 sends the 500 with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        return failing;
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idle plus a 10 ms sleep, about 5 s. A final idle and check let a
        // condition met during the last sleep still pass.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
