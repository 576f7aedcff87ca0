/*
 * Tests ApiClient and ApiService against the QuestionServer rule, which serves every base URL the
 * app names from one local port. It covers SMS login with a code read from the server's console
 * output, and how the session token governs later calls. It checks that OkHttp's logger records
 * neither the code nor the token, that enqueued callbacks arrive on the main thread, how URLs map,
 * and the offline exception.
 */
package com.zalrinex.lite.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalrinex.lite.data.model.ArticleDetailsPojo;
import com.zalrinex.lite.data.model.QuestionStreamPojo;
import com.zalrinex.lite.data.model.QuestionSubmitResponse;
import com.zalrinex.lite.data.network.responses.LoginResponse;
import com.zalrinex.lite.ui.QuestionServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.utils.session.SessionUtils;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String LOGIN_BASE = "https://backend.example/service/api/v3/";
    @Rule
    public final QuestionServer server = new QuestionServer();
    private final Context context = server.context;

    private ApiService api(String baseUrl) {
        return ApiClient.getApiClient(context, baseUrl).getApi();
    }

    /** Asks for a code by SMS and returns the one the server printed. */
    private String smsCode(String phone) throws IOException {
        // Captures System.out, where the server prints the code, and restores it in finally even
        // if the request fails. Autoflush makes every println reach the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals("success", api(LOGIN_BASE).sendBdVerificationCode(phone, "dev", "app", "", "").execute().body().getStatus());
        } finally {
            System.setOut(out);
        }
        // The regex takes the digits after the phone number. With no match, the test fails and
        // shows the printed text as its message.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), m.find());
        return m.group(1);
    }

    private Response<QuestionSubmitResponse> ask(String userId, String body) throws IOException {
        // The whole response is returned so callers can read either status or error_code.
        return api("https://api.example/service/api/v3/").askQuestion(userId, body, "YOUR_APP_KEY", 2, "app", "text", "", "", "maya_lite").execute();
    }

    @Test
    public void phoneLoginWithPrintedCodeGivesTheTokenLaterCallsSend() throws IOException {
        String code = smsCode("1711555000");
        // Changes only the sixth digit and wraps 9 to 0, so for example 123459 becomes 123450. The
        // code must have at least six digits.
        String wrongCode = code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1));
        LoginResponse wrong = api(LOGIN_BASE).phoneLogin("", "1711555000", wrongCode, "app", "", "").execute().body();
        assertEquals("failed", wrong.getStatus());
        assertEquals(Long.valueOf(2), wrong.getErrorCode());

        LoginResponse login = api(LOGIN_BASE).phoneLogin("", "1711555000", code, "app", "23.8", "90.4").execute().body();
        assertEquals("success", login.getStatus());
        assertEquals("1711555000", login.getUser().getPhone());
        String userId = String.valueOf(login.getUser().getId());

        // Until the token is saved in the session the server answers 401. Once it is saved the ask
        // succeeds, which shows the client reads the token from the session on each call.
        assertEquals(401, ask(userId, "Before the token is saved").body().error_code);
        SessionUtils.putString(context, "keyAccessToken", login.getAccessToken());
        assertEquals("success", ask(userId, "Is my token sent?").body().status);

        // a code works once, and logout drops the token
        assertEquals("failed", api(LOGIN_BASE).phoneLogin("", "1711555000", code, "app", "", "").execute().body().getStatus());
        // The session still holds the same token, so the 401 afterwards shows the server no longer
        // accepts it.
        api("https://api.example/app/api/v3/").logoutUser(userId).execute();
        assertEquals(401, ask(userId, "After logout").body().error_code);
    }

    @Test
    public void aReleaseBuildLogsNeitherTheSignInCodeNorTheToken() throws IOException {
        List<String> logged = new ArrayList<>();
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler collects whatever is logged under the logger named for OkHttpClient.
        // Removing it in finally keeps it out of other tests.
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(handler);
        try {
            String code = smsCode("1711555001");
            LoginResponse login = api(LOGIN_BASE).phoneLogin("", "1711555001", code, "app", "", "").execute().body();
            assertEquals("success", login.getStatus());
            assertFalse(logged.toString(), logged.toString().contains(code));
            assertFalse(logged.toString(), logged.toString().contains(login.getAccessToken()));
        } finally {
            okhttp.removeHandler(handler);
        }
    }

    @Test
    public void askedQuestionIsListedAsPendingThroughAMainThreadCallback() throws Exception {
        // Logs in with an empty code, using a first argument the server accepts in place of the
        // SMS step.
        LoginResponse login = api(LOGIN_BASE).phoneLogin("fbauth:+8801711000042", "1711000042", "", "app", "", "").execute().body();
        SessionUtils.putString(context, "keyAccessToken", login.getAccessToken());
        String userId = String.valueOf(login.getUser().getId());
        assertEquals("success", ask(userId, "Why do my knees hurt?").body().status);

        AtomicReference<Response<QuestionStreamPojo>> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // enqueue is asynchronous, and the callback records its thread so the test can prove
        // delivery on the main thread.
        api("https://api.example/api/v2/").fetchUserQuestion("0", "0", "50", 1, userId, "YOUR_API_KEY").enqueue(new Callback<QuestionStreamPojo>() {
            @Override
            public void onResponse(Call<QuestionStreamPojo> call, Response<QuestionStreamPojo> response) {
                thread.set(Thread.currentThread());
                answer.set(response);
            }

            @Override
            public void onFailure(Call<QuestionStreamPojo> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        // The callback is posted to the main looper, so it runs only when the loop is drained, for
        // up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        QuestionStreamPojo list = answer.get().body();
        assertEquals(1, list.data.size());
        assertEquals("Why do my knees hurt?", list.data.get(0).body);
        assertEquals("pending", list.data.get(0).status);
        // With "1" as the first argument the list is empty, because the only question is still
        // pending.
        assertEquals(0, api("https://api.example/api/v2/").fetchUserQuestion("1", "0", "50", 1, userId, "YOUR_API_KEY").execute().body().data.size());
    }

    @Test
    public void aBaseUrlTheCodeNamesReachesTheConfiguredServer() throws IOException {
        HashMap<String, String> query = new HashMap<>();
        query.put("lan", "en");
        Call<ArticleDetailsPojo> call = api("https://api.example/service/api/v1/").getArticleDetails("201", query);
        // The request keeps the path and query of the named base URL, but the scheme, host and
        // port are those of the configured server.
        assertEquals("http://127.0.0.1:" + server.port + "/service/api/v1/fetch/article/201?lan=en", call.request().url().toString());
        ArticleDetailsPojo article = call.execute().body();
        assertEquals("Eating well in the first trimester", article.data.title);
        assertEquals("http://127.0.0.1:" + server.port + "/files/article1.png", article.data.image_url);
        // a path from the host root, on a base url without a trailing slash
        assertNotNull(api(ApiClient.mongoDbServerBaseUrl).getAdData("101").execute().body().data.get(0).img_url);
    }

    @Test(expected = ApiClient.NoInternetConnection.class)
    public void offlineCallsFailWithNoInternetConnection() throws IOException {
        // With no active network, execute throws ApiClient.NoInternetConnection, which is the
        // exception the test expects.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        api("https://api.example/api/v1/").getInviteContent().execute();
    }
}
