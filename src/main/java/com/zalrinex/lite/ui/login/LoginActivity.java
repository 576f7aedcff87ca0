/*
 * Runs the sign-in screen that leads into MainActivity. It offers phone, email and Facebook
 * sign-in, plus three dialogs of legal text. onCreate binds the views, copies the launch extras
 * into fields and registers a Facebook callback with callbackManager. onActivityResult feeds
 * sign-in results into that manager, and its onSuccess calls loginWithFacebook. That method posts
 * the token to the server, stores the returned token, location and user through SessionUtils, and
 * then calls navigateAfterLogin. navigateAfterLogin picks MainActivity's extras from the fields
 * onCreate filled. The phone and email buttons instead forward those same fields to
 * NewPhoneLoginActivity.
 */
package com.zalrinex.lite.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import common.util.AppUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import app.login.callback.LoginDebugCallback;
import app.utils.DialogUtils;
import app.utils.LoadingDialogHelper;
import app.utils.session.SessionUtils;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.LoginResponse;
import com.zalrinex.lite.ui.MainActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The activity is its own click listener. onCreate registers it on six button layouts: three
 * sign-in buttons and three legal-text buttons. onClick tells them apart only by view id, so a new
 * button needs both a setOnClickListener call in onCreate and a matching id branch in onClick.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from the "action_data" extra in onCreate, and null when the launch intent lacks it.
     * Only the middle branch of navigateAfterLogin forwards it to MainActivity, and only when it
     * is neither null nor the empty string.
     */
    public String actionData;
    /**
     * Only given the regular typeface in onCreate; no code in this class changes its text or
     * listens to it.
     */
    public TextView agreeText;
    /**
     * Like agreeText, this view only receives a typeface in onCreate; nothing else here reads or
     * changes it.
     */
    public TextView anonymousText;
    /**
     * Created in onCreate, before onActivityResult can hand it a sign-in result.
     */
    public CallbackManager callbackManager;
    /**
     * Nothing in this class sets or listens to the checkbox. onClick reads isChecked when the
     * phone, email or Facebook button is tapped, and refuses to go on while it is unchecked.
     */
    public CheckBox disclaimerCheckBox;
    /**
     * Tapping this layout opens showLegalDialog(1), the disclaimer page.
     */
    public LinearLayout disclaimerLayout;
    /**
     * Regular typeface only; the tappable area is disclaimerLayout, not this text view.
     */
    public TextView disclaimerText;
    /**
     * Tapping this layout runs the email branch of onClick. That branch needs both the checkbox
     * and a connection before it starts NewPhoneLoginActivity.
     */
    public LinearLayout emailLoginLayout;
    /**
     * Gets the medium typeface, the same as the other two sign-in labels.
     */
    public TextView emailLoginText;
    /**
     * Tapping this layout runs the Facebook branch of onClick, which ends in
     * loginWithFacebookPermissions when the checkbox is ticked and the network check passes.
     */
    public LinearLayout fbLoginLayout;
    public TextView fbLoginText;
    /**
     * Copied from the "lastActivity" extra and left null when it is missing; no default is applied
     * here. navigateAfterLogin compares it against "InviteActivity" and "PromoCodeActivity", and
     * the phone and email branches pass it on unchanged.
     */
    public String lastActivity;
    /**
     * The "" initializer is overwritten in onCreate. There a missing extra is turned back into "",
     * so after onCreate this field is never null. It is forwarded to NewPhoneLoginActivity and, in
     * one branch of navigateAfterLogin, to MainActivity.
     */
    public String lastOpenPage = "";
    /**
     * Tapping this layout starts phone sign-in. That needs only the disclaimer checkbox; no
     * network check is made.
     */
    public LinearLayout phoneLoginLayout;
    public TextView phoneLoginText;
    /**
     * Tapping this layout opens showLegalDialog(3), the privacy page.
     */
    public LinearLayout privacyPolicyLayout;
    public TextView privacyPolicyText;
    /**
     * Null when the launch intent has no "promoCode" extra. navigateAfterLogin treats null as
     * having no promo code: a null value blocks both the invite branch test's opposite and the
     * promo-code branch.
     */
    public String promoCode;
    /**
     * Tapping this layout opens showLegalDialog(2), the terms page.
     */
    public LinearLayout termsConditionLayout;
    public TextView termsConditionText;
    /**
     * Taken from MayaApp in onCreate. navigateAfterLogin sends the successful-login event through
     * it, so it must be set before any sign-in can complete; onCreate assigns it before
     * registering the Facebook callback.
     */
    public Tracker tracker;

    /**
     * The reply handler of the facebookLogin call; LoginDebugCallback is handed it.
     */
    public interface ResponseListener extends Callback<LoginResponse> {
    }

    /**
     * Called only from onClick, after the disclaimer box is checked and AppUtils.isNetworkAvailable reports a connection.
     */
    public void loginWithFacebookPermissions() {
        // Drops any session the Facebook SDK still holds from an earlier sign-in, so the request
        // below asks for a new sign-in instead of reusing the old one.
        LoginManager.getInstance().logOut();
        // Two read permissions are requested: the public profile and the email address.
        List<String> list = Arrays.asList("public_profile", "email");
        // The SDK reports back through onActivityResult, then callbackManager, then the
        // FacebookCallback registered in onCreate. Its onSuccess passes the access token to
        // loginWithFacebook.
        LoginManager.getInstance().logInWithReadPermissions(this, list);
    }

    /**
     * Maps page 1 to the disclaimer, 2 to the terms and 3 to privacy, choosing a markup getter, a
     * URL and a title string for each. For any other number all three stay empty and the dialog is
     * still built and shown. Any exception thrown while building the dialog is caught and only
     * printed, so the caller never sees a failure.
     */
    public void showLegalDialog(int page) {
        String html = "";
        String url = "";
        String title = "";
        try {
            if (page == 1) {
                html = getDisclaimerHtml();
                url = "https://brightleaf.example/appcontent/disclaimer/";
                title = getString(R.string.disclaimer);
            } else if (page == 2) {
                html = getTermsConditionHtml();
                url = "https://brightleaf.example/appcontent/terms_and_condition/";
                title = getString(R.string.terms_and_condition);
            } else if (page == 3) {
                html = getPrivacyPolicyHtml();
                url = "https://brightleaf.example/appcontent/privacy/";
                title = getString(R.string.privacy_policy);
            }
            // The inflated view has a null parent because the AlertDialog supplies the container
            // once setView attaches it.
            View view = getLayoutInflater().inflate(R.layout.legal_dialog, null);
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setView(view);
            // show() creates and displays the dialog and returns it. The final reference lets the
            // OK listener below dismiss this exact instance.
            final AlertDialog alertDialog = alertbox.show();
            final WebView webviewer = view.findViewById(R.id.webviewer);
            ((LinearLayout) view.findViewById(R.id.linBtnOk)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            TextView tvHeading = view.findViewById(R.id.title);
            // The heading gets the regular typeface and the OK label the medium one, matching the
            // pairing used for labels in onCreate.
            tvHeading.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            tvHeading.setText(title);
            ((TextView) view.findViewById(R.id.tvOk)).setTypeface(AppUtils.getFontMedium(getApplicationContext()));
            // The styled HTML is built, but the page itself is loaded from its URL
            html = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/Avenir-Medium.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;}</style></head><body>" + html + "</body></html>";
            // A plain WebViewClient keeps any link tapped inside the page loading in this WebView
            // instead of passing it to a browser app.
            webviewer.setWebViewClient(new WebViewClient());
            // The page is fetched over the network, so with no connection the dialog still opens
            // but shows whatever the WebView displays for a failed load.
            webviewer.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign-in results come back through here and are handed to callbackManager. super runs last,
     * after the result has been handed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs both codes before dispatching, which helps to check that the SDK's request code
        // actually reaches this activity.
        Log.d("LoginActivity", "onActivityResult called requestCode:" + requestCode + " resultCode code:" + resultCode);
        // Hand the result to the Facebook callback registered for this request code
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches by view id. Phone login checks only the disclaimer box. Facebook and email login
     * also check for a connection with AppUtils.isNetworkAvailable. The three legal buttons need no checkbox.
     */
    @Override
    public void onClick(View v) {
        // The phone and email branches start the same activity with the same three forwarded
        // fields. They differ only in the EXTRA_TYPE value and in the network check, which the
        // phone branch skips.
        if (v.getId() == R.id.linPhoneLogin) {
            if (disclaimerCheckBox.isChecked()) {
                Intent intent = new Intent(this, NewPhoneLoginActivity.class);
                // The key and the value are full class-path-style strings. The receiving activity
                // must read exactly this key, so renaming either side breaks the hand-off.
                intent.putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_TYPE", "com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE");
                intent.putExtra("keyLastOpenPage", this.lastOpenPage);
                intent.putExtra("lastActivity", this.lastActivity);
                intent.putExtra("promoCode", this.promoCode);
                startActivity(intent);
            } else {
                // The phone and Facebook branches build the warning with the application context,
                // while the email branch uses DialogUtils.error with the activity.
                DialogUtils.warning(getApplicationContext(), getString(R.string.check_disclaimer)).show();
            }
        } else if (v.getId() == R.id.linFbLogin) {
            if (disclaimerCheckBox.isChecked()) {
                // The network check runs only after the checkbox test, so an unticked box always
                // gets the disclaimer warning, even when offline.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    loginWithFacebookPermissions();
                } else {
                    // When offline, no sign-in attempt is made and no state changes; the user can
                    // retry by tapping again.
                    DialogUtils.warning(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                }
            } else {
                DialogUtils.warning(getApplicationContext(), getString(R.string.check_disclaimer)).show();
            }
        } else if (v.getId() == R.id.linEmailLogin) {
            if (disclaimerCheckBox.isChecked()) {
                // Unlike the Facebook branch, this passes the activity itself to AppUtils.isNetworkAvailable.
                if (AppUtils.isNetworkAvailable(this)) {
                    // Same target as the phone branch, but with the email type value;
                    // lastOpenPage, lastActivity and promoCode go along in the same way.
                    Intent intent = new Intent(this, NewPhoneLoginActivity.class);
                    intent.putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_TYPE", "com.zalrinex.mayaapaapp.Activities.Generic.TYPE_EMAIL");
                    intent.putExtra("keyLastOpenPage", this.lastOpenPage);
                    intent.putExtra("lastActivity", this.lastActivity);
                    intent.putExtra("promoCode", this.promoCode);
                    startActivity(intent);
                    // Returning here skips the offline dialog built below. Without it, a
                    // successful start would also show the connection warning.
                    return;
                }
                // The dialog cannot be cancelled with the back key or by tapping outside it, so
                // its single neutral OK button is the only way to close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.check_internet_connection)).setCancelable(false).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.cancel();
                    }
                });
                // The message and button views exist only once the dialog has been shown. Looking
                // them up before show() would return null and the styling calls would throw.
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                TextView messageText = alertDialog.findViewById(android.R.id.message);
                // android.R.id.button3 is the id the framework gives the neutral button, which is
                // the one set with setNeutralButton above.
                Button okButton = alertDialog.findViewById(android.R.id.button3);
                messageText.setGravity(Gravity.CENTER);
                // The message and the OK button both take the same color resource, and the message
                // is centered.
                messageText.setTextColor(getResources().getColor(R.color.topbarMagenta));
                okButton.setTextColor(getResources().getColor(R.color.topbarMagenta));
            } else {
                // Unlike the other two sign-in branches, the disclaimer reminder here is an error
                // dialog built on the activity.
                DialogUtils.error(this, getString(R.string.check_disclaimer)).show();
            }
        } else if (v.getId() == R.id.linBtnDisclaimer) {
            // The three legal buttons pass the page numbers 1, 2 and 3 that showLegalDialog
            // switches on.
            showLegalDialog(1);
        } else if (v.getId() == R.id.linBtnTermsCondition) {
            showLegalDialog(2);
        } else if (v.getId() == R.id.linBtnPrivacyPolicy) {
            showLegalDialog(3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SessionUtils.init runs before isLoggedIn and before any other SessionUtils call in this
        // class's lifecycle.
        SessionUtils.init(this);
        // startActivity does not end this method. When a session exists, MainActivity is launched,
        // yet the layout is still set, the views bound and the Facebook callback registered below.
        if (SessionUtils.isLoggedIn(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity starts in a fresh task, and the task holding this screen is
            // cleared first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_login);
        // The cast requires the application object to be a MayaApp; any other Application class
        // would throw ClassCastException here.
        this.tracker = ((MayaApp) getApplication()).getTracker(MayaApp.TrackerType.APP_TRACKER);
        // Each button layout is looked up and given this activity as its listener; the text views
        // below only receive a typeface.
        this.phoneLoginLayout = findViewById(R.id.linPhoneLogin);
        this.phoneLoginLayout.setOnClickListener(this);
        this.emailLoginLayout = findViewById(R.id.linEmailLogin);
        this.emailLoginLayout.setOnClickListener(this);
        // The three sign-in labels (Facebook, phone and email) get the medium typeface, and every
        // other text view gets the regular one.
        this.fbLoginText = findViewById(R.id.tvFbLogin);
        this.fbLoginText.setTypeface(AppUtils.getFontMedium(getApplicationContext()));
        this.phoneLoginText = findViewById(R.id.tvPhoneLogin);
        this.phoneLoginText.setTypeface(AppUtils.getFontMedium(getApplicationContext()));
        this.anonymousText = findViewById(R.id.tvAnonymous);
        this.anonymousText.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
        this.agreeText = findViewById(R.id.tvAgree);
        this.agreeText.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
        this.disclaimerText = findViewById(R.id.tvDisclaimer);
        this.disclaimerText.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
        this.privacyPolicyText = findViewById(R.id.tvPrivacyPolicy);
        this.privacyPolicyText.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
        this.termsConditionText = findViewById(R.id.tvTermsCondition);
        this.termsConditionText.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
        this.fbLoginLayout = findViewById(R.id.linFbLogin);
        this.fbLoginLayout.setOnClickListener(this);
        this.disclaimerLayout = findViewById(R.id.linBtnDisclaimer);
        this.disclaimerLayout.setOnClickListener(this);
        this.termsConditionLayout = findViewById(R.id.linBtnTermsCondition);
        this.termsConditionLayout.setOnClickListener(this);
        this.privacyPolicyLayout = findViewById(R.id.linBtnPrivacyPolicy);
        this.privacyPolicyLayout.setOnClickListener(this);
        // The checkbox gets no listener here; onClick reads its checked state at tap time instead.
        this.disclaimerCheckBox = findViewById(R.id.checkBoxDeclaimer);
        this.emailLoginText = findViewById(R.id.tvEmailLogin);
        this.emailLoginText.setTypeface(AppUtils.getFontMedium(getApplicationContext()));
        // Example: launched without the extra, getStringExtra returns null, the log prints
        // "lastOpenPage:null", and the check below turns the field into "". Launched with the
        // extra set to "home", the field keeps "home".
        this.lastOpenPage = getIntent().getStringExtra("keyLastOpenPage");
        Log.d("LoginActivity", "lastOpenPage:" + this.lastOpenPage);
        if (this.lastOpenPage == null) {
            this.lastOpenPage = "";
        }
        // These three extras get no null defaults. Each stays null when it is absent, and
        // navigateAfterLogin's null tests rely on that.
        this.lastActivity = getIntent().getStringExtra("lastActivity");
        this.promoCode = getIntent().getStringExtra("promoCode");
        this.actionData = getIntent().getStringExtra("action_data");
        // Must be created before onActivityResult can run, since that method hands results to it.
        this.callbackManager = CallbackManager.Factory.create();
        // Registered on the LoginManager singleton with this activity's callbackManager, so
        // results reach this activity only through onActivityResult.
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success the SDK's access token goes straight to the server exchange; the
                // profile and email permissions are not checked here.
                loginWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // A cancelled sign-in shows the same generic retry message as an error without
                // details, using the activity as the dialog context.
                DialogUtils.error(LoginActivity.this, getString(R.string.something_went_wrong_please_try_again)).show();
            }

            @Override
            public void onError(FacebookException error) {
                // The SDK's own message is shown when it has one; only a null message falls back
                // to the generic retry text.
                DialogUtils.error(LoginActivity.this, error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong_please_try_again)).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only chains to the superclass; nothing is released or unregistered here, including the
        // LoginManager callback.
        super.onDestroy();
    }

    /**
     * Sends the access token to the facebookLogin endpoint of the v3 API. It also sends the device
     * ANDROID_ID, the tag "maya_lite" and the last stored latitude and longitude. Both callback
     * paths dismiss the loading dialog first.
     */
    public final void loginWithFacebook(AccessToken accessToken) {
        // The loading dialog is shown with the activity but closed with a no-argument dismiss in
        // each callback, so the helper has to keep track of which dialog is open.
        LoadingDialogHelper.show(this, getString(R.string.please_wait));
        // The sign-in call goes to the v3 base path, while the later storeFcm call builds its own
        // client on the v1 base path.
        ApiService apiService = ApiClient.getApiClient(this, "https://brightleaf-api.example/brightleafapi/api/v3/").getApi();
        Log.d("LoginActivity", "facebookLogin");
        // ANDROID_ID fills two argument slots. The latitude and longitude come from the values the
        // success branch itself rewrites, so a second sign-in sends whatever location the first
        // one stored. enqueue returns at once, and Retrofit delivers both callbacks on the main
        // thread.
        apiService.facebookLogin(accessToken.getToken(), Settings.Secure.getString(getContentResolver(), "android_id"), Settings.Secure.getString(getContentResolver(), "android_id"), "maya_lite", SessionUtils.getValue(this, "keyUserLati"), SessionUtils.getValue(this, "keyUserLongi")).enqueue(new ResponseListener() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Each step of this handler sits in one try, so an exception ends the handler at
                // that step and is only logged.
                try {
                    Log.e("LoginActivity", "facebookLogin: ", t);
                    LoadingDialogHelper.dismiss();
                    // requireNonNull throws when the throwable has no message. The catch below
                    // then logs it, and the analytics events that follow are not sent.
                    DialogUtils.error(LoginActivity.this, Objects.requireNonNull(t.getMessage())).show();
                    // The list holds two entries for the first event. A third, "exception", entry
                    // is added before the same list is passed to the second logEvent call.
                    ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                    analyticsModels.add(new AnalyticsModel("response", t.toString()));
                    analyticsModels.add(new AnalyticsModel("error", t.toString()));
                    AppUtils.logEvent(LoginActivity.this.getApplicationContext(), "Login Page", "Auth", "Submit", "Login/Registration Failed with FB Connect", "Registration failure", analyticsModels);
                    analyticsModels.add(new AnalyticsModel("exception", "" + t.toString()));
                    AppUtils.logEvent(LoginActivity.this.getApplicationContext(), "Login Page", "Api Call", "Error Handling", "FbLoginApiError", "ApiError", analyticsModels);
                } catch (Exception e) {
                    Log.d("LoginActivity", "onFailure: ", e);
                }
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                try {
                    // The dialog is closed before any check, so it closes on HTTP errors, on a
                    // failed status and on exceptions thrown later in this method.
                    LoadingDialogHelper.dismiss();
                    // isSuccessful only means an HTTP 2xx code; whether the sign-in itself worked
                    // is decided by the status field in the body further down.
                    if (response.isSuccessful()) {
                        // Token registration is requested whenever response.isSuccessful() is true, before
                        // the status field below is checked. It finishes later, on its own
                        // listener.
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                            try {
                                // Registration is skipped when the instance-id task fails or
                                // yields no result; nothing is retried and nothing is shown to the
                                // user.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    // SessionUtils.getUserId is read when this listener fires, not
                                    // when it is added, so it returns whatever user id is stored
                                    // at that moment.
                                    ApiClient.getApiClient(LoginActivity.this, "https://brightleaf-api.example/brightleafapi/api/v1/").getApi().storeFcm(SessionUtils.getUserId(LoginActivity.this), task.getResult().getToken(), "maya_lite").enqueue(new LoginDebugCallback(this));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        LoginResponse loginResponse = response.body();
                        // The comparison ignores case, so "success" and "SUCCESS" both count. Any
                        // other status, including an empty one, goes to the error-message branch.
                        if (loginResponse.getStatus().equalsIgnoreCase("success")) {
                            DialogUtils.success(LoginActivity.this, "Login success").show();
                            // Concatenating with "" stores a null access token as the text "null"
                            // instead of failing.
                            SessionUtils.putString(LoginActivity.this.getApplicationContext(), "keyAccessToken", "" + loginResponse.getAccessToken());
                            // With no location in the response, both stored coordinates become "".
                            // They are still overwritten, so the previous values sent in the
                            // request are lost.
                            SessionUtils.putPreference(LoginActivity.this.getApplicationContext(), "keyUserLati", loginResponse.getLocation() != null ? loginResponse.getLocation().getLat() : "");
                            SessionUtils.putPreference(LoginActivity.this.getApplicationContext(), "keyUserLongi", loginResponse.getLocation() != null ? loginResponse.getLocation().getLong() : "");
                            // The token, the location and the user are all saved before
                            // navigateAfterLogin starts MainActivity.
                            SessionUtils.saveUser(LoginActivity.this, loginResponse.getUser());
                            LoginActivity.navigateAfterLogin(LoginActivity.this);
                            // The analytics sit in their own try, so a missing user field there
                            // cannot undo the sign-in; navigation has already been requested at
                            // this point.
                            try {
                                ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                                analyticsModels.add(new AnalyticsModel("response", "" + loginResponse));
                                analyticsModels.add(new AnalyticsModel("gender", "" + loginResponse.getUser().getGender()));
                                analyticsModels.add(new AnalyticsModel("email", "" + loginResponse.getUser().getEmail()));
                                analyticsModels.add(new AnalyticsModel("birthday", "" + loginResponse.getUser().getBirthday()));
                                analyticsModels.add(new AnalyticsModel("phone", "" + loginResponse.getUser().getPhone()));
                                analyticsModels.add(new AnalyticsModel("marital_status", "" + loginResponse.getUser().getMaritalStatus()));
                                analyticsModels.add(new AnalyticsModel("location", "" + loginResponse.getUser().getLocationId()));
                                AppUtils.logEvent(LoginActivity.this.getApplicationContext(), "Login Page", "Auth", "Submit", "Login with FB Connect", "Login", analyticsModels);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null error message from the server is shown as the text "null",
                            // because of the "" concatenation.
                            DialogUtils.error(LoginActivity.this, "" + loginResponse.getErrorMessage()).show();
                        }
                    } else {
                        // For non-2xx codes the user sees only the generic retry text; the
                        // server's error body goes only to analytics.
                        DialogUtils.error(LoginActivity.this, LoginActivity.this.getString(R.string.something_went_wrong_please_try_again)).show();
                        ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                        // string() reads the error body, which can throw an IOException; the outer
                        // catch then logs it and skips both events. Both events below receive this
                        // same one-entry list.
                        analyticsModels.add(new AnalyticsModel("response", response.errorBody().string()));
                        AppUtils.logEvent(LoginActivity.this.getApplicationContext(), "Login Page", "Auth", "Submit", "Login/Registration Failed with FB Connect", "Registration failure", analyticsModels);
                        AppUtils.logEvent(LoginActivity.this.getApplicationContext(), "Login Page", "Api Call", "Error Handling", "FbLoginApiError", "ApiError", analyticsModels);
                    }
                } catch (Exception e) {
                    // Exceptions from either branch end here as a debug log, after the loading
                    // dialog has already been dismissed at the top.
                    Log.d("LoginActivity", "onResponse: ", e);
                }
            }
        });
    }

    /**
     * Chooses one of three MainActivity launches from lastActivity and promoCode, and each one
     * clears the task. Examples: "InviteActivity" with a null promoCode takes the first branch.
     * "PromoCodeActivity" with promoCode "ABC" takes the last branch. Anything else takes the
     * middle one, such as a null lastActivity, or "InviteActivity" with promoCode "X". Only the
     * middle branch sends the tracker event, counts engagement and forwards lastOpenPage and
     * actionData.
     */
    public static void navigateAfterLogin(LoginActivity activity) {
        // Both conditions are needed: an invite launch that carries a promo code falls through to
        // the test below and reaches the middle branch.
        if (activity.lastActivity != null && activity.lastActivity.equals("InviteActivity") && activity.promoCode == null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("lastActivity", "InviteActivity");
            activity.startActivity(intent);
            // Every branch clears the guest flag, and each one does it after the startActivity
            // call.
            SessionUtils.setGuest(activity.getApplicationContext(), false);
        } else if (activity.lastActivity == null || !activity.lastActivity.equals("PromoCodeActivity") || activity.promoCode == null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("keyLastOpenPage", activity.lastOpenPage);
            // An empty action_data is treated like a missing one, so MainActivity never receives
            // the extra with an empty value.
            if (!(activity.actionData == null || activity.actionData.equals(""))) {
                intent.putExtra("action_data", activity.actionData);
            }
            activity.startActivity(intent);
            SessionUtils.setGuest(activity.getApplicationContext(), false);
            // The event labels in this hit name Facebook sign-in explicitly, and this is the only
            // branch that sends it.
            activity.tracker.send(new HitBuilders.EventBuilder().setCategory("Facebook Login").setAction("Submit").setLabel("Facebook Successful Login").build());
            AppUtils.countEngagement(activity.getApplicationContext());
            AppUtils.reportFirstEngagement(activity.getApplicationContext());
        } else {
            // Marks the launch as a referral and passes the code under the "friendsPromoCode" key,
            // not under "promoCode".
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("lastActivity", "PromoCodeActivity");
            intent.putExtra("friendsPromoCode", activity.promoCode);
            intent.putExtra("isReferral", true);
            activity.startActivity(intent);
            SessionUtils.setGuest(activity.getApplicationContext(), false);
        }
    }

    /**
     * Returns a fixed HTML fragment without outer html or body tags; showLegalDialog adds them,
     * together with a style block that sets the font and justified text. This is page 1 of
     * showLegalDialog.
     */
    public String getDisclaimerHtml() {
        return "<div class=\"page-title-header\"><header class=\"entry-header\">\n" +
                "<p><strong>All Site and Brightleaf Properties</strong></p>\n" +
                "<p><strong>All Site</strong></p>\n" +
                "<p>To the extent permissible by law, Brightleaf Labs Limited assumes no responsibility for information published on this site and disclaims all liability in respect of such information. Brightleaf Labs Limited is not liable for any injury and/or damage to persons or property as a result of any actual or alleged libellous statements, infringements of intellectual property or privacy rights, or product liability, whether resulting from negligence or otherwise, including without limitation, from any use or operation of any ideas, instructions, procedures, products or methods contained in the material published on the site.&nbsp;Brightleaf Labs Limited&nbsp;does not warrant that the information published on the site is accurate or free from error. Information published on the site is intended solely for the purpose of providing general information. The information is not intended to be nor is it to be treated as a substitute for professional advice relative to a specific condition or question. Please do always seek the advice of a professional for any questions you may have regarding a medical condition or legal problem. You agree to accept the application of English law to govern matters between Brightleaf.example and yourself.</p>\n" +
                "<p><strong>Visitors and members&rsquo; contributions to the website</strong></p>\n" +
                "<p>Thanks for your contributions to Brightleaf Labs Limited. Please bear in mind that Brightleaf.example is international and is accessible throughout the world and that by contributing in any way to the website, as above, you are consenting to the publication of your contribution on Brightleaf.example and to be linked to Brightleaf.example Brightleaf.example reserves the right to edit or remove any contributions where necessary.</p>\n" +
                "<p>Please note that there is a risk that any photographs posted on any Brightleaf.example may be downloaded and electronically altered by another user of that site. Whilst this is prohibited by the terms of Brightleaf.example copyright permission notice, members should be aware of this risk before submitting photographs for publication on the site.</p>\n" +
                "<p><strong>Brightleaf&nbsp;Service</strong></p>\n" +
                "<p>Suggestions and advice on &lsquo;Brightleaf&rsquo; although by legal and medical experts from bangladesh it is still not a substitute for professional medical or healthcare advice, diagnosis, treatment, or safety advice, and may not be used for such purposes. Always seek the advice of your physician or other qualified expert with any questions you may have regarding a medical question or condition, safety concern and legal issues. Reliance on information presented on this featured product of brightleaf is at your own risk. Given the interactive nature of this feature, we cannot endorse, guarantee, or be responsible for the accuracy or efficacy of any content generated by our team, users or bloggers.</p>\n" +
                "<p><strong>Legal Disclaimer:</strong></p>\n" +
                "<p>The information provided by Brightleaf is for information purpose only and can in no way replace the legal advice given by a professional. Legal advice is given according to situation and the current laws of the state. Therefore Brightleaf can not be held responsible for any decisions taken on the basis of the information provided.</p>\n" +
                "<p><strong>Medical&nbsp;</strong><strong>Disclaimer</strong><strong>:</strong></p>\n" +
                "<p>The information provided by Brightleaf is for information purposes only and cannot be a substitute for medical or professional care, and you should not use the information in place of a visit, call consultation or the advice of your physician or other healthcare provider. The reader should always consult his or her healthcare provider to determine the appropriateness of the information for their own situation or if they have any questions regarding a medical condition or treatment plan. Brightleaf is not liable or responsible for any advice, course of treatment, diagnosis or any other information, services or product you obtain through this site.</p>\n" +
                "<p><strong>Message&nbsp;To Users:</strong></p>\n" +
                "<p>Brightleaf is a Q &amp; A forum which serves as a safe and secure place that welcomes both women and men to share their women-related issues. We also answer questions on parenting, as well as questions related to the health of children and in fact the whole family. We promise to answer your medical or legal questions with honesty and professionalism. We ask that those who participate in the forum remain respectful of others, mindful of people&rsquo;s rights and refrain from using derogatory and profane language. We have no tolerance for those that breach our community code of conduct. Those that participate in a negative manner will be removed immediately. We encourage the participation of men as we acknowledge that husbands, fathers and brothers are just as concerned for the well-being of the women in their family. We only ask that they remember this is a women&rsquo;s forum and to read our code of conduct before participating</p>\n" +
                "<p>To the extent permissible by law, Brightleaf.example assumes no responsibility for information published on this site and disclaims all liability in respect of such information. Brightleaf.example is not liable for any injury and/or damage to persons or property as a result of any actual or alleged libellous statements, infringements of intellectual property or privacy rights, or product liability, whether resulting from negligence or otherwise, including without limitation, from any use or operation of any ideas, instructions, procedures, products or methods contained in the material published on the site. Brightleaf.example does not warrant that the information published on the site is accurate or free from error. Information published on the site is intended solely for the purpose of providing general information. The information is not intended to be nor is it to be treated as a substitute for professional advice relative to a specific condition or question. Please do always seek the advice of a professional for any questions you may have regarding a medical condition or legal problem. You agree to accept the application of English law to govern matters between Brightleaf.example and yourself.</p>\n" +
                "<h3><strong>Visitors and members&rsquo; contributions to the website</strong></h3>\n" +
                "<p>Thanks for your contributions to Brightleaf.example. Please bear in mind that Brightleaf.example is international and is accessible throughout the world and that by contributing in any way to the website, as above, you are consenting to the publication of your contribution on Brightleaf.example and to be linked to Brightleaf.example Brightleaf.example reserves the right to edit or remove any contributions where necessary.</p>\n" +
                "<p>Please note that there is a risk that any photographs posted on any Brightleaf.example may be downloaded and electronically altered by another user of that site. Whilst this is prohibited by the terms of Brightleaf.example copyright permission notice, members should be aware of this risk before submitting photographs for publication on the site.</p>\n" +
                "<p><strong>Brightleaf</strong></p>\n" +
                "<p>Suggestions and advice on &lsquo;Brightleaf&rsquo; although by legal and medical experts from bangladesh it is still not a substitute for professional medical or healthcare advice, diagnosis, treatment, or safety advice, and may not be used for such purposes. Always seek the advice of your physician or other qualified expert with any questions you may have regarding a medical question or condition, safety concern and legal issues. Reliance on information presented on this featured product of brightleaf is at your own risk. Given the interactive nature of this feature, we cannot endorse, guarantee, or be responsible for the accuracy or efficacy of any content generated by our team, users or bloggers.</p>\n" +
                "<p><strong>Legal Disclaimer:</strong></p>\n" +
                "<p>The information provided by Brightleaf is for information purpose only and can in no way replace the legal advice given by a professional. Legal advice is given according to situation and the current laws of the state. Therefore Brightleaf Labs Limited can not be held responsible for any decisions taken on the basis of the information provided.</p>\n" +
                "<p><strong>Medical Disclaimer:</strong></p>\n" +
                "<p>The information provided by Brightleaf is for information purposes only and cannot be a substitute for medical or professional care, and you should not use the information in place of a visit, call consultation or the advice of your physician or other healthcare provider. The reader should always consult his or her healthcare provider to determine the appropriateness of the information for their own situation or if they have any questions regarding a medical condition or treatment plan. Brightleaf is not liable or responsible for any advice, course of treatment, diagnosis or any other information, services or product you obtain through this site.</p>\n" +
                "<p><strong>Message To Users:</strong></p>\n" +
                "<p>Brightleaf is a Q &amp; A forum which serves as a safe and secure place that welcomes both women and men to share their women-related issues. We also answer questions on parenting, as well as questions related to the health of children and in fact the whole family. We promise to answer your medical or legal questions with honesty and professionalism. We ask that those who participate in the forum remain respectful of others, mindful of people&rsquo;s rights and refrain from using derogatory and profane language. We have no tolerance for those that breach our community code of conduct. Those that participate in a negative manner will be removed immediately. We encourage the participation of men as we acknowledge that husbands, fathers and brothers are just as concerned for the well-being of the women in their family. We only ask that they remember this is a women&rsquo;s forum and to read our code of conduct before participating</p>\n" +
                "<p>Brightleaf&nbsp;is intended to facilitate communication between registered Brightleaf users and the views expressed do not necessarily reflect those of Brightleaf.example. The posting of defamatory or otherwise illegal comment is not allowed. Although Brightleaf.example will not be responsible for comments included in this area, it reserves the right to review postings and delete them if they are not appropriate and your right to access Brightleaf.example may be revoked. Please have a look at our privacy policy, too. Members should also be aware that such activities may subject them to civil actions or criminal penalties.</p>\n" +
                "</header></div>";
    }

    /**
     * Returns a fixed fragment of paragraphs and nested lists with no outer page tags. It is
     * called only from showLegalDialog, for page 3.
     */
    public String getPrivacyPolicyHtml() {
        return "<p>Brightleaf has produced this privacy policy in order to express our vow to treat personal information with respect and caution. The following discloses our information gathering and distribution practices.</p>\n" +
                "<div>\n" +
                "<ul>\n" +
                "<li><strong>Maintaining Users&rsquo; Anonymity</strong>\n" +
                "<ul>\n" +
                "<li>For all posting and commenting on Brightleaf, the default option will always be to keep the user ID as anonymous. The screen ID will be shown only if the user selects this option.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Information of Visitor&rsquo;s</strong>\n" +
                "<ul>\n" +
                "<li>You can visit our website Brightleaf.example at any time without providing any information of your identity or providing information about yourself.</li>\n" +
                "<li>Brightleaf web servers only register or gather the domain name (IP address), browser and session information and not in any circumstances gather email address or personal name of visitors.</li>\n" +
                "<li>Brightleaf exercises this information to analyze the use of our website to continuously improve its quality, monitor and prevent fraud and abuse, help shaping privileges and provide more location and topic relevance in content, persons and advertisements.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Gathering of personal information</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf gathers or accumulates personal information only when you register with us or actively involve yourself in our services.</li>\n" +
                "<li>Brightleaf may accumulate information about your dealings with us or with our business partners if and when you use any of our web services.</li>\n" +
                "<li>For situations where Brightleaf needs to communicate with you, Brightleaf may contact you to request personal information or feedback from you.</li>\n" +
                "<li>The Brightleaf sites,, i.e Website (www.brightleaf.example), Brightleaf m-site (m.brightleaf.example) products and services use personal information for the following purposes: products and services provision, identification and authentication, services improvement, contact, research, recommendations, billing and anonymous reporting.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Security</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf is very careful and well aware of the importance of the security of the user&rsquo;s information. That&rsquo;s why all personal information and all user information dwell behind a firewall, with access controlled to, authorized Brightleaf personnel only.</li>\n" +
                "<li>Brightleaf doesn&rsquo;t sell or share this information with our advertisers or our advertising companies. However, Brightleaf privacy policy does not cover how internet service providers directing traffic to us deal with information before or after using our services.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Use of cookies</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf tries to give registered customers information as they customized to their personal information. For this Brightleaf may use cookies. Cookies are stored on your hard drive with the purpose of letting you be recognized next time you visit our page to make your browsing easier and comfortable.</li>\n" +
                "<li>You can set your web browser to notify you when you receive a cookie or you can also block cookies if you want but this will prevent us from identifying you and you may not be able to take full advantage of all our services.</li>\n" +
                "<li>Brightleaf uses cookies for a number of purposes, including to:\n" +
                "<ul>\n" +
                "<li>Asking you to re-enter your password after a session time is out for security reasons.</li>\n" +
                "<li>Keeping track of your settings.</li>\n" +
                "<li>Analyses the size and traffic of all usage.</li>\n" +
                "<li>Improve our products and services.</li>\n" +
                "<li>Ensure that visitors are not shown the same advertisement and to customize advertising based on browser type and user habit information.</li>\n" +
                "<li>Display user profile and related service feeds through profile widget. Brightleaf&rsquo;s cookies are not shared with our business partners in no condition or situation.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Links to other sites</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf web site may contain links to other websites and is therefore not responsible for the privacy practices or content of those websites.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Disclosure of information:</strong>\n" +
                "<ul>\n" +
                "<li>When you submit personal information through Brightleaf you are sharing your personal information with Brightleaf and its affiliated entities, which use is covered by this policy. Though information is not shared with unrelated third parties, Brightleaf may display for you targeted advertisements based on personal information and usage habits. Brightleaf may use or share your personal information where it is necessary to complete a transaction, to operate or improve the Brightleaf products and services, to do something that you have asked us to do, or tell you of products and services that Brightleaf thinks may be of your interest.</li>\n" +
                "<li>If you contribute willingly in any of our sponsor&rsquo;s activities, clearly stating the name of the third party, the information you provide may be shared with them. Brightleaf preserve the right to contact you with certain communication related to our products and services, such as service announcements, administrative messages, newsletters and emails without offering you the opportunity to opt-out of receiving them.</li>\n" +
                "<li>Brightleaf accumulate user-submitted account information such as name, email address, mobile number and present address to identify users and send followUpData related to the use of the service.</li>\n" +
                "<li>Brightleaf also collects user-submitted profile information, including additional contact information, location, biographical information. This additional profile information will assist other users in finding and communicating with you.</li>\n" +
                "<li>Brightleaf will store your user data in a central profile to be used by Brightleaf site and will display your name, if any, along with your submitted content and on your personal pages.</li>\n" +
                "<li>Brightleaf will display your personal information on your personal pages according to the preferences you set in your account.</li>\n" +
                "<li>Brightleaf will also allow users to search for you and products produced by you, according to the preferences you set in your account.</li>\n" +
                "<li>If you post personal information online that is accessible to the public, you may receive unwanted messages from other parties in return.</li>\n" +
                "<li>If you post personal information of others on Brightleaf.example, this content may be deleted and your account terminated.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Brightleaf may share personal information about you under the following circumstances:</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf may share your personal information to react to written police requests, court orders, or legal process, to establish or exercise our legal rights or, defend against legal claims and if deemed necessary by us to comply with emergency powers or in such circumstances disclosure is appropriate.</li>\n" +
                "<li>Brightleaf may share your personal information if Brightleaf believes it is necessary in order to investigate, prevent, or take action regarding illegal activities, suspected fraud, situations involving potential threats to the physical safety of any person, violations of our various terms of use, or as otherwise required by law.</li>\n" +
                "<li>Should a situation occur where Brightleaf will sell all or parts of our business, such transactions, personally identifiable information you have shared with us is generally one of the business assets that will be transferred. In such a situation, the personally identifiable information transferred will remain subject to the promises made in this privacy policy or subsequent policies to which you have consented.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Internet security</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf is not in a position to guarantee a 100% secure data transmission over the internet.</li>\n" +
                "<li>Brightleaf can&rsquo;t ensure or warrant the security of any information you transmit to us and you do so at your own risk. When Brightleaf receives your transmission, Brightleaf makes best effort to ensure security on our systems.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Choice to opt-out of Communication</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf provides its visitors with the ability to opt-out of receiving communication from Brightleaf at the point where information about the visitor is requested. Brightleaf asserts you the option to get personal information changed or deleted from our database.</li>\n" +
                "<li>This can be done from your profile page in any time. Any issue regarding your privacy concern regarding the use of Brightleaf&rsquo;s services will be taken very seriously and you will be contacted upon us receiving your concern.</li>\n" +
                "<li>In a few cases, honoring such requests may make it difficult for us to provide you a good service and may in worst case require us to terminate our relationship with you.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<ul>\n" +
                "<li><strong>Revision and updates</strong>\n" +
                "<ul>\n" +
                "<li>Brightleaf will regularly revise and update its privacy policy to enhance the quality of the services.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<h3>Brightleaf App</h3>\n" +
                "<p><strong>Collecting User Information:</strong></p>\n" +
                "<ul>\n" +
                "<li>When you download Brightleaf app you will be asked to provide us with your name, email or phone number and allow us access to your mobile device&rsquo;s address book</li>\n" +
                "<li>A copy of the phone numbers and names in your address book (but not emails, notes or any other Personal Information in your address book) will only be used to: Request your contacts on your address book to download Brightleaf Android App if they wish to.</li>\n" +
                "<li>The copy of your address book (names and phones) is stored on a live database. This database does not have a &ldquo;historical backup&rdquo;. If you delete the address book from our servers (more about this below), it will be deleted instantly and permanently.</li>\n" +
                "<li>Brightleaf may interact with your phone&rsquo;s SMS inbox history for the sole purpose of sending invites to download the app, reading the contents of the activation SMS sent to you by Brightleaf. WE WILL NOT ACCESS THE CONTENTS OF ANY OTHER SMS.</li>\n" +
                "</ul>\n" +
                "<p><strong>Analytics Collection</strong></p>\n" +
                "<ul>\n" +
                "<li>Brightleaf uses Google Analytics to help us anonymously track and report user/visitor behavior information and users&rsquo; standard log information to the Site and the App. This information (including but not limited to: IP address, data storage, maintenance services, database management, web analytics and information processing) helps us analyze and evaluate how the App and Site are used as part of our ongoing efforts to improve the Site and App&rsquo;s features and services.</li>\n" +
                "<li>No personally identifying data is included in this type of reporting. Google Analytics may have access to your information only for the purposes of performing these tasks and on behalf of Brightleaf and under obligation similar in those in this Privacy Policy.</li>\n" +
                "<li>For more information about the terms that govern Google Analytics, please visit the Google Analytics terms of service.</li>\n" +
                "<li>We will never (and will not allow any third party to) use the statistical analytics tool to track or to collect any Personal Information of visitors or users. Google will not associate your IP address with any other data held by Google.</li>\n" +
                "<li>Neither we nor Google will link, or seek to link, an IP address with the identity of a device user. We will not associate any data gathered from this site with any Personally Identifiable Information from any source, unless you explicitly submit that information via a fill-in form on our website.</li>\n" +
                "</ul>\n" +
                "<p><strong>Sharing and Disclosure of Information</strong></p>\n" +
                "<ul>\n" +
                "<li>We do not rent, sell, or share any information about our users with any third-parties, except as specifically described herein. We may disclose your Personal Information if we believe such action is necessary to:\n" +
                "<ul>\n" +
                "<li>comply with the law, or legal process served on us;</li>\n" +
                "<li>protect and defend our rights or property (including the enforcement of our agreements); or</li>\n" +
                "<li>act in urgent circumstances to protect the personal safety of users of our Service or members of the public.</li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ul>\n" +
                "<p>The following is a description of how we may share your Personal Information with trusted third party partners. Should we add additional partners, we will immediately update this description:</p>\n" +
                "<ul>\n" +
                "<li>We use third party companies in order to send you an authentication SMS when you register with Brightleaf. In order to send you the SMS, we send one of these third party companies your phone number and the authentication message. These third parties are contractually obligated to only use your phone number for the transmission of the authentication SMS.</li>\n" +
                "<li>If we fail to send you an SMS (this happens in certain cases) you may ask us resend the sms code on the phone.</li>\n" +
                "<li>We may use Push Notification Services to notify you about various events related to the app. If we do, the phone number or the name of the person calling you or sending you a message may be part of the notification. This message is sent to the push notification service provider, for delivery to your device.</li>\n" +
                "<li>Notwithstanding any of the foregoing, the Brightleaf servers that are used to store your Personal Information are owned and hosted by Amazon Web Services, LLC, an Amazon.com Company. You can read more about measures taken by Amazon to protect the security of their servers and your Personal Information here: http://awsmedia.s3.amazonaws.com/pdf/AWS_Security_Whitepaper.pdf</li>\n" +
                "<li>We may disclose information about you if we determine that for national security, law enforcement, or other issues of public importance that disclosure of information is necessary.</li>\n" +
                "<li>We may from time to time ask you to provide information about your experiences, which will be used to measure and improve quality. You are at no time under any obligation to provide any of such data. Any and all information which is voluntarily submitted in feedback forms on the Site or any survey that you accept to take part in is used for the purposes of reviewing this feedback and improving the Brightleaf software, products and websites.</li>\n" +
                "<li>We may contact you to send you messages about faults and service issues. Furthermore, we reserve the right to use email, the Brightleaf software or SMS to notify you of any eventual claims related to your use of our software, websites and/or products, including without limitation claims of violation of third party rights.</li>\n" +
                "<li>We may send you alerts via the Brightleaf software to notify you when someone has tried to contact you. We may also use the Brightleaf software to keep you up to date with news about our software and products that you have purchased and/or to inform you about other Brightleaf products and related information.</li>\n" +
                "</ul>\n" +
                "<p><strong>Children&rsquo;s Privacy</strong></p>\n" +
                "<p>Brightleaf websites and software clients are not intended for or designed to attract anyone under the age of 13 and we do not intentionally or knowingly collect Personal Information on our sites from anyone under the age of 13 (or older in some jurisdictions). We encourage parents to be involved in the online activities of their children to ensure that no information is collected from a child without parental permission.</p>\n" +
                "<p><strong>Security</strong></p>\n" +
                "<p>We take reasonable precaution to protect Personal Information from misuse, loss and unauthorized access. Although we cannot guarantee that Personal Information will not be subject to unauthorized access, we have physical, electronic, and procedural safeguards in place to protect Personal Information. Personal Information is stored on our servers and protected by secured networks to which access is limited to a few authorized employees and personnel. However, no method of transmission over the Internet, or method of electronic storage, is 100% secure.</p>\n" +
                "<p><strong>Changes to Policy</strong></p>\n" +
                "<p>From time to time, we may revise this Policy. We reserve the right to update or modify this Policy, or any other of our policies or practices, at any time with or without notice. However, we will not use your Personal Information in a way that is materially different than the uses described in this Policy without giving you an opportunity to opt-out of such differing uses. We will post the revised Policy on the Site, so that users can always be aware of what information we collect, how the information is used and under what circumstances such information may be disclosed. You agree to review the Policy periodically so that you are aware of any modifications. Your continued use of the Site indicates your assent to any changes and signifies your agreement to the terms of our Policy. If you do not agree with these terms, you should not use the Site, the Brightleaf App, or any other Service.</p>\n" +
                "<p><strong>Change or Removal of Information</strong></p>\n" +
                "<p>If you provided your e-mail address to us and wish to update it, you may do so by sending an e-mail to noreply@brightleaf.example.If you have additional concerns and/or requests, you can contact Brightleaf at info@brightleaf.example.</p>\n" +
                "<p><strong>Contact Information</strong></p>\n" +
                "<p>Please direct all questions in connection with this Policy via e-mail to feedback@brightleaf.example</p>\n" +
                "</div>"
                ;
    }

    /**
     * Returns a fixed fragment of paragraphs with no outer page tags, the markup behind page 2 of
     * showLegalDialog. Like the other two getters, it takes no input and builds the same string on
     * every call.
     */
    public String getTermsConditionHtml() {
        return "<p>By accessing Brightleaf and its related properties (e.g. Brightleaf app, Brightleaf FreeBasics Service, Social Media properties) you are agreeing to the following terms, which are designed to make sure that Brightleaf works for everyone.</p>\n" +
                "<p>&nbsp;<strong>Basic Terms</strong></p>\n" +
                "<p>By law you will be responsible for any or all activity that take place and content that is submitted in <a href=\"http://brightleaf.example/\">www.brightleaf.example</a>&nbsp;(or other owned and operated properties) under your registered user name or display name with the site.1. It&rsquo;s your responsibility to keep your password safe and sound.2. In no condition or situation you can discriminate, abuse, harass, threaten, impersonate or intimidate others in the user community, public figures or companies.3. No services of Brightleaf is to use for any unlawful or unconstitutional purpose &amp; should guarantee that the service does not go against national security and/or national significance of Bangladesh and if you do then you shall solely accept the charges arising out of this end if any.4. You are the only one to be held responsible for your behavior and any data, text, information, screen names, graphics, photos, profiles, audio and video clips, copyright of the content, links, that you present, post, and display on these services.5. You will not give out or include spam, chain letters, or pyramid schemes, or any code of a destructive nature like viruses or any other technologies that may harm Brightleaf or the interests or property of Brightleaf users.6. You must not compel an irrational load on our infrastructure or server with the proper working of Brightleaf.7. You must not copy, modify, or distribute information gathered through Brightleaf services to generate or submit redundant email to anyone.8. In using of Brightleaf services you must not violate any laws in your authority (including but not limited to copyright laws).Violating of any of the above agreements may cause for subject to termination of Brightleaf user account or legal action accordance on the sternness of violation. while Brightleaf forbids intolerable demeanor and content on the site, you recognize and agree that Brightleaf cannot be and will not be responsible or liable for the user generated content posted on its web site and you nevertheless may be bare to such materials and that you use the these services at your own risk and with full consent.</p>\n" +
                "<p>&nbsp;<strong>General Conditions</strong></p>\n" +
                "<p>1. Brightleaf holds the right to alter or terminate any of its service at any time for any reason without any prior notice.</p>\n" +
                "<p>2. All Brightleaf services are generally free, but we may charge a fee for certain services. If any service you use is charged with fee, you&rsquo;ll be able to review and accept terms that will be clearly disclosed at that time.</p>\n" +
                "<p>3. If Brightleaf alter these terms of service and if the modifications comprise a material change to the terms of use, Brightleaf will inform you via e-mail which is given preference expressed on your account at the site. What constitutes a &ldquo;material change&rdquo; will be resolute at Brightleaf&rsquo;s sole discretion, with good faith and using common sense and reasonable findings.</p>\n" +
                "<p>4. Brightleaf holds the right to decline service to anyone for any reason at any time.</p>\n" +
                "<p>5. Brightleaf may but have no obligation to, remove content and accounts containing content that we decide in our sole judgment are illegal, odious, intimidating, defamatory, obscene or otherwise objectionable or violates any other user&rsquo;s or any third party&rsquo;s intellectual property or these terms of service.</p>\n" +
                "<p>6. Brightleaf admits and supports posting of content from Brightleaf services to be displayed on external websites. However, pages on other websites which display content hosted on Brightleaf server must quote appropriate source and provide a link to it.</p>\n" +
                "<p><strong>Copyright</strong></p>\n" +
                "<p>Brightleaf holds or claims no intellectual property rights or copyrights over the material you provide to any of Brightleaf&rsquo;s service. Your registered profile and materials uploaded in your profile remain yours. You have the right to remove your profile at any time by deleting or disabling your account in the site. This will also eliminate any text and images you have stored in the system of Brightleaf. Brightleaf heartens users to contribute and share their creations, news, views, and opinions with the Brightleaf user community through its services. Brightleaf embark on to obey all appropriate copyright laws. Brightleaf will review all claims of copyright breach received and remove the content deemed to have been posted or distributed in violation of any such laws if it finds the objection valid. In order to make a claim, please provide us with the following:1. a physical or electronic signature of the copyright owner or the person authorized to act on the owner&rsquo;s behalf with the proper consent of the owner;</p>\n" +
                "<p>2. a narrative of the copyrighted work claimed to have been infringed;</p>\n" +
                "<p>3. a description of the infringing material and information logically sufficient to permit Brightleaf to trace the material;</p>\n" +
                "<p>4. your full contact information, including your present address, telephone number, and a valid email address;</p>\n" +
                "<p>5. a testimonial by you that you, to the best of your awareness, believe that use of the material in the manner complained of is not certified by the copyright owner, its agent, or the law; and</p>\n" +
                "<p>6. a statement that the information in the notice is accurate, and, under the pains and penalties of false swearing, that you are sanctioned to act on behalf of the copyright owner.</p>\n" +
                "<p>&nbsp;<strong>Resolution of Disputes</strong></p>\n" +
                "<p>If a disagreement occurs between you and Brightleaf, we strongly recommend you to first contact us directly to seek a resolution by going to the Brightleaf contact page. We will consider rational requests to resolve the dispute through alternative dispute resolution procedures, such as mediation or arbitration, as alternatives to litigation</p>";
    }
}
