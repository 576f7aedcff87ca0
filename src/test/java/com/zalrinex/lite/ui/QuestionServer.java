package com.zalrinex.lite.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.LoginResponse;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.utils.session.SessionUtils;
import devserver.DevServer;

/**
 * The replacement server on 127.0.0.1 for the question screens' tests, with the app pointed at it.
 */
public class QuestionServer extends ExternalResource {

    public final Context context = RuntimeEnvironment.getApplication();
    public int port;

    @Override
    protected void before() throws IOException {
        port = DevServer.start(0, "stubs/devserver/seed.json");
        SessionUtils.putString(context, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + port);
        // the Facebook SDK starts as on a device, through its init provider
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zalrinex.lite.FacebookInitProvider");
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
        LoginResponse login = api().phoneLogin("fbauth:" + phone, phone, "", "app", "", "").execute().body();
        SessionUtils.saveUser(context, login.getUser());
        SessionUtils.putString(context, "keyAccessToken", login.getAccessToken());
        return SessionUtils.getUserId(context);
    }

    /** What a pull on the list does: the spinner shows and the screen's refresh listener runs. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
