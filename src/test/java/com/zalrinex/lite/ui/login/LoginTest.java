/*
 * Walks LoginActivity through each sign-in method, phone, email and Facebook, and the screens
 * after it, up to a saved session and a started MainActivity. The server prints one-time codes to
 * standard output, so setUp redirects System.out into a buffer that printedCode searches. Non-880
 * phone codes are read from the PhoneAuthProvider log tag instead. Screens are built by hand from
 * the intents the previous screen started: next pulls those intents while skipping permission
 * requests, enter builds the code-entry screen, verify submits a code, and assertLoggedInAndOnMain
 * waits for MainActivity. Failure tests point the app at a small local HttpServer or feed it a
 * token the server refuses.
 */
package com.zalrinex.lite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.katana.ProxyAuth;
import com.hbb20.CountryCodePicker;
import com.sun.net.httpserver.HttpServer;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.QuestionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.utils.session.SessionUtils;

/** Each login path from LoginActivity to a saved session and MainActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final QuestionServer server = new QuestionServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects everything printed to standard output during a test; the old stream is saved in
     * stdout so it can be put back.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void setUp() throws Exception {
        // the host's part: install-time permissions (the rule starts the manifest's providers)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        stdout = System.out;
        // Auto-flush makes each printed line show up in the buffer at once, so printedCode can see
        // a code as soon as it is printed.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so later tests print to the real output again.
        System.setOut(stdout);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus 10 ms of real sleep, so about five real seconds. Unlike
        // a plain assertion, running out of rounds throws "timed out".
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The next activity started in this app, passing over the permission requests. */
    private Intent next() {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction()));
        return started;
    }

    private String printedCode(String to, int nth) throws InterruptedException {
        // The address is quoted so characters such as "." or "+" match literally, and a code is
        // exactly six digits. For example, "code for 8801712345678: 123456" gives 123456.
        Pattern p = Pattern.compile("code for " + Pattern.quote(to) + ": (\\d{6})");
        waitFor(() -> p.matcher(printed.toString()).results().count() >= nth);
        // skip(nth - 1) picks the nth printed code for that address, so 2 reads the code sent by a
        // resend.
        return p.matcher(printed.toString()).results().skip(nth - 1).findFirst().get().group(1);
    }

    private LoginActivity loginScreen(boolean agreed) {
        // The page key passed in here must come out unchanged on the MainActivity intent.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("keyLastOpenPage", "keyMyProfile");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The disclaimer is set after setup, so the screen starts unchecked and each test chooses
        // its state.
        login.disclaimerCheckBox.setChecked(agreed);
        return login;
    }

    /** LoginActivity → method → NewPhoneLoginActivity with the entry typed and sent → NewPhoneVerificationActivity. */
    private NewPhoneVerificationActivity enter(int method, int countryCode, String entry) {
        loginScreen(true).findViewById(method).performClick();
        NewPhoneLoginActivity entryScreen = Robolectric.buildActivity(NewPhoneLoginActivity.class, next()).setup().get();
        // Runs posted work on the entry screen before the country and number are set.
        shadowOf(Looper.getMainLooper()).idle();
        // A country code of 0 keeps the picker's default; with it, "01712345678" is sent as
        // 8801712345678, as printedCode expects.
        if (countryCode != 0) ((CountryCodePicker) entryScreen.findViewById(R.id.country_code_picker)).setCountryForPhoneCode(countryCode);
        ((EditText) entryScreen.findViewById(R.id.phone_edit_text)).setText(entry);
        // The send button is only enabled for an entry the screen accepts; the email test shows a
        // bad address keeps it disabled.
        assertTrue(entryScreen.sendButton.isEnabled());
        entryScreen.sendButton.performClick();
        return Robolectric.buildActivity(NewPhoneVerificationActivity.class, next()).setup().get();
    }

    private void verify(NewPhoneVerificationActivity screen, String code) throws InterruptedException {
        // Typing before the button is enabled would risk clicking it while it is disabled.
        waitFor(screen.verifyButton::isEnabled);
        screen.codeEditText.setText(code);
        screen.verifyButton.performClick();
    }

    private Intent assertLoggedInAndOnMain() throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] main = new Intent[1];
        // Keeps pulling started activities until MainActivity appears; intents for other screens
        // are used up along the way.
        waitFor(() -> (main[0] = next()) != null && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertEquals("keyMyProfile", main[0].getStringExtra("keyLastOpenPage"));
        assertTrue(SessionUtils.isLoggedIn(app));
        // The saved access token must be made only of lowercase hex digits.
        assertTrue(SessionUtils.getAccessToken(app).matches("[0-9a-f]+"));
        return main[0];
    }

    @Test
    public void bangladeshPhoneLogsInWithTheCodeTheServerPrinted() throws Exception {
        // Grants location and sets a last known position, which the entry screen saves to the
        // session before the code is checked.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.81);
        here.setLongitude(90.41);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        NewPhoneVerificationActivity screen = enter(R.id.linPhoneLogin, 0, "01712345678");
        // Latitude is already saved when the verification screen opens, before any code is
        // entered.
        assertEquals("23.81", SessionUtils.getString(app, "keyUserLati"));
        verify(screen, printedCode("8801712345678", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertLoggedInAndOnMain()).setup().get();
        // Login leaves the main screen's pager on item 1.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals("8801712345678", SessionUtils.getUser(app).getPhone());
        assertEquals("90.41", SessionUtils.getString(app, "keyUserLongi"));
    }

    @Test
    public void wrongEmptyAndResentCodes() throws Exception {
        NewPhoneVerificationActivity screen = enter(R.id.linPhoneLogin, 0, "01812345678");
        String first = printedCode("8801812345678", 1);
        screen.verifyButton.performClick();
        // Clicking verify with no code shows this field error and sends nothing.
        assertEquals("Cannot be empty.", screen.codeEditText.getError().toString());

        // Picks a code different from the printed one: 111111 if the printed code happens to be
        // 000000, otherwise 000000.
        verify(screen, first.equals("000000") ? "111111" : "000000");
        waitFor(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SessionUtils.isLoggedIn(app));
        // A wrong code starts no activity.
        assertNull(next());

        // Resend is disabled right after sending, and enabled once 61 simulated seconds have
        // passed.
        assertFalse(screen.resendButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.resendButton.isEnabled());
        screen.resendButton.performClick();
        // The resent code is the second one printed for this number.
        verify(screen, printedCode("8801812345678", 2));
        assertLoggedInAndOnMain();
    }

    @Test
    public void otherCountryPhoneLogsInThroughPhoneSignIn() throws Exception {
        // With country code 44 the code is not printed by the server; instead it is logged under
        // the PhoneAuthProvider tag for the full +44 number.
        NewPhoneVerificationActivity screen = enter(R.id.linPhoneLogin, 44, "7400123456");
        waitFor(() -> !ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
        Matcher sms = Pattern.compile("SMS code for \\+447400123456: (\\d{6})").matcher(ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg);
        assertTrue(sms.find());
        verify(screen, sms.group(1));
        assertLoggedInAndOnMain();
        // For this path the saved phone keeps the + and country code form.
        assertEquals("+447400123456", SessionUtils.getUser(app).getPhone());
    }

    @Test
    public void emailLogsInWithTheMailedCodeAndRefusesABadAddress() throws Exception {
        loginScreen(true).findViewById(R.id.linEmailLogin).performClick();
        Intent entry = next();
        NewPhoneLoginActivity entryScreen = Robolectric.buildActivity(NewPhoneLoginActivity.class, entry).setup().get();
        ((EditText) entryScreen.findViewById(R.id.phone_edit_text)).setText("rina@example");
        assertFalse(entryScreen.sendButton.isEnabled());

        NewPhoneVerificationActivity screen = enter(R.id.linEmailLogin, 0, "rina@example.com");
        verify(screen, printedCode("rina@example.com", 1));
        assertLoggedInAndOnMain();
        assertEquals("rina@example.com", SessionUtils.getUser(app).getEmail());
    }

    /**
     * Taps Facebook on the login screen and runs the SDK's result path; a token, when given,
     * stands for the one the Facebook app answers with.
     */
    private static void facebook(LoginActivity login, String token) {
        login.findViewById(R.id.linFbLogin).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        // the host runs the SDK's FacebookActivity, which opens the Facebook app's login screen
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, facebook.intent);
        // The calling activity must be set before setup, so the SDK screen knows where to send its
        // result.
        shadowOf(controller.get()).setCallingActivity(login.getComponentName());
        FacebookActivity sdkScreen = controller.setup().get();
        ShadowActivity.IntentForResult appLogin = shadowOf(sdkScreen).getNextStartedActivityForResult();
        // The SDK asks the Facebook app for public_profile and email.
        assertEquals("public_profile,email", appLogin.intent.getStringExtra("scope"));
        // Only created, not set up, which is enough for it to set its result code and intent.
        Activity answer = Robolectric.buildActivity(ProxyAuth.class, appLogin.intent).create().get();
        Intent result = shadowOf(answer).getResultIntent();
        // With no token, ProxyAuth's own result is passed on unchanged.
        if (token != null) result.putExtra("access_token", token);
        // Results are delivered innermost first: the Facebook app's answer to the SDK screen, then
        // the SDK's result to the login screen.
        shadowOf(sdkScreen).receiveResult(appLogin.intent, shadowOf(answer).getResultCode(), result);
        shadowOf(login).receiveResult(facebook.intent, shadowOf(sdkScreen).getResultCode(), shadowOf(sdkScreen).getResultIntent());
    }

    @Test
    public void facebookLogsInThroughTheSdkResultPath() throws Exception {
        // A null token keeps ProxyAuth's own result, which the server accepts.
        facebook(loginScreen(true), null);
        assertLoggedInAndOnMain();
    }

    @Test
    public void withoutTheDisclaimerNoMethodStartsAndLegalPagesOpen() {
        LoginActivity login = loginScreen(false);
        for (int method : new int[]{R.id.linPhoneLogin, R.id.linEmailLogin, R.id.linFbLogin}) {
            // Reset each round so the toast checked next comes from this click.
            ShadowToast.reset();
            login.findViewById(method).performClick();
            assertEquals(login.getString(R.string.check_disclaimer), ShadowToast.getTextOfLatestToast());
            assertNull(next());
            // Neither a normal start nor a start-for-result happens while the disclaimer is
            // unchecked.
            assertNull(shadowOf(login).getNextStartedActivityForResult());
        }
        // The legal pages stay reachable without agreeing; privacy policy opens a dialog with its
        // title.
        login.findViewById(R.id.linBtnPrivacyPolicy).performClick();
        AlertDialog legal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.privacy_policy), ((TextView) legal.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aLoggedInUserGoesStraightToMain() throws Exception {
        // Any stored user info counts as a session here, and the screen opens MainActivity during
        // setup even with the disclaimer unchecked.
        SessionUtils.putString(app, SessionUtils.KEY_USER_INFO, "{\"id\":7}");
        loginScreen(false);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refusedLocationOffersTheAppSettings() {
        // The extra keys and values are passed exactly as the entry screen reads them.
        Intent intent = new Intent(app, NewPhoneLoginActivity.class)
                .putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_TYPE", "com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE");
        NewPhoneLoginActivity screen = Robolectric.buildActivity(NewPhoneLoginActivity.class, intent).setup().get();
        // Request code 200 with both location permissions denied makes the screen show a dialog.
        screen.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's positive button opens this app's details page in system settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zalrinex.lite", settings.getDataString());
    }

    @Test
    public void aLoginReplyWithoutABodyShowsTheRetryMessage() throws Exception {
        // a server that sends the code but answers the phone login 204 No Content
        HttpServer bodiless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request is handled: the login path gets 204, and all other paths get a success
        // JSON.
        bodiless.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/login/phone")) {
                // A length of -1 sends the 204 with no body at all.
                exchange.sendResponseHeaders(204, -1);
            } else {
                byte[] ok = "{\"status\":\"success\",\"error_code\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, ok.length);
                exchange.getResponseBody().write(ok);
            }
            // Closing ends the exchange so the client's call completes.
            exchange.close();
        });
        bodiless.start();
        try {
            // Points ApiClient at this server for the rest of the test.
            SessionUtils.putString(app, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + bodiless.getAddress().getPort());
            String retry = app.getString(R.string.something_went_wrong_please_try_again);
            // 880: the code goes to the server (PhoneVerificationCallback)
            verify(enter(R.id.linPhoneLogin, 0, "01712345678"), "123456");
            waitFor(() -> retry.equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // other countries: phone sign-in, then the server (NonBdPhoneLoginCallback)
            NewPhoneVerificationActivity screen = enter(R.id.linPhoneLogin, 44, "7400123456");
            waitFor(() -> !ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
            Matcher sms = Pattern.compile("SMS code for \\+447400123456: (\\d{6})").matcher(ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg);
            assertTrue(sms.find());
            verify(screen, sms.group(1));
            // The non-880 path ends at the same server call, so it shows the same retry toast.
            waitFor(() -> retry.equals(ShadowToast.getTextOfLatestToast()));
            // Neither path saves a session.
            assertFalse(SessionUtils.isLoggedIn(app));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            bodiless.stop(0);
        }
    }

    @Test
    public void aFacebookSignInTheServerRefusesShowsItsError() throws Exception {
        // a token the server cannot verify: it answers with status "failed"
        facebook(loginScreen(true), "EAAtoken");

        waitFor(() -> "Facebook sign-in could not be verified".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast must never have been shown, not just replaced by a later toast.
        assertFalse(ShadowToast.showedToast("Login success"));
        assertFalse(SessionUtils.isLoggedIn(app));
        // Drains every started activity and checks that none of them is MainActivity.
        for (Intent started = next(); started != null; started = next()) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
