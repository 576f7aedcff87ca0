/*
 * Runs the code-entry step of login for either a phone number or an email address, chosen by the
 * type extra in the starting intent. On creation it requests a code: numbers with country code
 * "880" and email addresses go through the backend API, and other numbers go through Firebase
 * phone auth, whose callbacks store the verification id and resend token. The verify button either
 * sends the typed code to the matching backend login call or builds a Firebase credential for
 * SignInListener to sign in with, and handleLoginResponse turns a login response into a saved
 * session and a jump to MainActivity. A CountDownTimer keeps the resend button disabled, counting
 * down from resendTimeoutMillis, a field read when the timer starts and overwritten on every tick.
 * The one progressDialog field holds both the sending and the verifying dialogs and is closed
 * through dismissProgressDialog.
 */
package com.zalrinex.lite.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import common.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.data.network.responses.LoginResponse;
import com.zalrinex.lite.ui.MainActivity;

import com.facebook.appevents.AppEventsLogger;
import app.login.callback.PhoneVerificationCallback;
import app.login.callback.EmailVerificationCallback;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NewPhoneVerificationActivity extends AppCompatActivity implements View.OnClickListener {
    public String phoneNumber;
    public String countryCode;
    public EditText codeEditText;
    public FirebaseAuth firebaseAuth;
    public boolean signInInProgress;
    public MaterialButton verifyButton;
    public MaterialButton resendButton;
    /**
     * Set in onCodeSent and paired with the typed code in onClick to build the Firebase
     * credential; it stays null until Firebase reports a sent code.
     */
    public String verificationId;
    public AlertDialog progressDialog;
    public String loginType;
    public String email;
    public TextView resendLabel;
    /**
     * Countdown length for the next startResendTimer call; onTick overwrites it with the time
     * left, so callers reset it before restarting the timer.
     */
    public long resendTimeoutMillis = 60000;
    public CountDownTimer resendTimer;
    public boolean resendTimerActive;
    /**
     * Defaults to "" and stays non-null after onCreate, because it is forwarded as an intent extra
     * to MainActivity.
     */
    public String lastOpenPage = "";
    public String lastActivity;
    public String promoCode;
    /**
     * Built in onCreate and shared by the first Firebase request and the resend path, so both
     * report into the same handlers.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    /**
     * Token from onCodeSent; passing it to verifyPhoneNumber on resend makes Firebase send a new
     * SMS for the same number.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;

    /**
     * Shows a blocking "sending" dialog, then asks the backend to mail a code to the address
     * together with this device's ANDROID_ID; the dialog is closed in both the response and the
     * failure callbacks.
     */
    public final void sendEmailVerification(String email) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.email_sending));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient.getApiClient(this, "https://backend.example/service/api/v3/").getApi()
                .sendEmailVerificationCode(email, Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call,
                                           Response<BaseResponse> response) {

                        dismissProgress(NewPhoneVerificationActivity.this);
                        // A non-2xx reply or an empty body counts as a bad address, so the verify
                        // button stays as it was and no timer starts.
                        if (response.isSuccessful() && response.body() != null) {
                            verifyButton.setEnabled(true);
                            verifyButton.setTextColor(Color.WHITE);
                            verifyButton
                                    .setBackgroundTintList(ColorStateList
                                            .valueOf(NewPhoneVerificationActivity.this.getResources()
                                                    .getColor(R.color.btn_enabled_color)));
                            // Email codes wait two minutes: 2 * 60000 = 120000 ms, so the first
                            // tick shows about "01:59".
                            resendTimeoutMillis = 2 * 60000;
                            startResendTimer();
                            DialogUtils.success(NewPhoneVerificationActivity.this, getString(R.string.mail_send)).show();
                        } else {
                            DialogUtils.error(NewPhoneVerificationActivity.this, getString(R.string.invalid_email_address)).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        dismissProgress(NewPhoneVerificationActivity.this);
                        DialogUtils.error(NewPhoneVerificationActivity.this, getString(R.string.invalid_email_address)).show();
                        // Network failures are also reported as an analytics event carrying the
                        // throwable's text.
                        Log.d("NewPhoneVerificationAct", "Email verification send onFailure: ", t);
                        ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                        analyticsModels.add(new AnalyticsModel("RestApiError", "".concat(t.toString())));
                        AppUtils.logEvent(getApplicationContext(), "Login Page", "Api Call",
                                "Error Handling", "MobileEmailApiError", "ApiError", analyticsModels);
                    }
                });
    }

    /**
     * Asks the backend to send a code to an "880" number, passing the device id, the "app" source
     * and the saved coordinates; no progress dialog is shown on this path.
     */
    public final void sendBdVerificationCode(String phone) {
        // Drops the first character of the number, e.g. "+1234" is sent as "1234"; an empty string
        // would throw here.
        String finalPhone = phone.substring(1);
        ApiClient.getApiClient(this, "https://backend.example/service/api/v3/").getApi().sendBdVerificationCode
                (finalPhone, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                        "app", SessionUtils.getString(this, "keyUserLati"),
                        SessionUtils.getString(this, "keyUserLongi"))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            verifyButton.setEnabled(true);
                            verifyButton.setTextColor(Color.WHITE);
                            verifyButton.setBackgroundTintList(ColorStateList.valueOf(
                                    NewPhoneVerificationActivity.this.getResources()
                                            .getColor(R.color.btn_enabled_color)));
                            // Reset, because ticks of an earlier timer have overwritten the field
                            // with the time left.
                            resendTimeoutMillis = 60000;
                            startResendTimer();

                        } else {
                            DialogUtils.error(NewPhoneVerificationActivity.this, getString(R.string.invalid_phone_number)).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        DialogUtils.error(NewPhoneVerificationActivity.this, getString(R.string.invalid_phone_number)).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The verify button needs a non-empty code, then routes it by loginType: the backend phone
        // login for "880", a Firebase credential for other numbers, or the backend email login.
        if (v.getId() == R.id.verify_btn) {
            String code = codeEditText.getText().toString();
            if (TextUtils.isEmpty(code)) {
                codeEditText.setError("Cannot be empty.");
                return;
            }

            if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE")) {
                if (countryCode.equalsIgnoreCase("880")) {
                    showVerifyingProgress();
                    ApiClient.getApiClient(this, "https://backend.example/service/api/v3/").getApi()
                            .phoneLogin("", phoneNumber.substring(1), code, "app",
                                    SessionUtils.getString(this, "keyUserLati"), SessionUtils.getString(this, "keyUserLongi"))
                            .enqueue(new PhoneVerificationCallback(this));
                } else {
                    // Uses the id stored by onCodeSent, so this branch depends on Firebase having
                    // reported a sent code first.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                    showVerifyingProgress();
                    signInWithCredential(credential);
                }
            } else if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_EMAIL")) {
                showVerifyingProgress();
                ApiClient.getApiClient(this, "https://backend.example/service/api/v3/").getApi()
                        .emailLogin(email, code, Settings.Secure.getString(getContentResolver(), Settings
                                .Secure.ANDROID_ID), "app", SessionUtils.getString(this, "keyUserLati"), SessionUtils.getString
                                (this, "keyUserLongi"))
                        .enqueue(new EmailVerificationCallback(this));
            }
        } else if (v.getId() == R.id.resend_btn) {
            // Resend repeats the first request of the same path; the "880" path restarts the timer
            // only once the backend accepts it.
            if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE")) {
                if (countryCode.equalsIgnoreCase("880")) {
                    sendBdVerificationCode(phoneNumber);
                } else {
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            phoneNumber,        // Phone number to verify
                            60,                 // Timeout duration
                            TimeUnit.SECONDS,   // Unit of timeout
                            this,               // Activity (for callback binding)
                            verificationCallbacks,  // OnVerificationStateChangedCallbacks
                            resendToken);
                    // The Firebase path restarts the countdown right away, without waiting for
                    // onCodeSent.
                    resendTimeoutMillis = 60000;
                    startResendTimer();
                }
            } else if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_EMAIL")) {
                sendEmailVerification(email);
            }
        }
    }

    /**
     * Static shortcut used by the anonymous callbacks and by SignInListener to close whichever
     * dialog progressDialog holds.
     */
    public static void dismissProgress(final NewPhoneVerificationActivity newPhoneVerificationActivity) {
        newPhoneVerificationActivity.dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_verification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView lblSendCode = findViewById(R.id.lbl_verification_code_send);
        codeEditText = findViewById(R.id.code_edit_text);
        verifyButton = findViewById(R.id.verify_btn);
        resendLabel = findViewById(R.id.lbl_resend_code_send);
        resendButton = findViewById(R.id.resend_btn);
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        firebaseAuth = FirebaseAuth.getInstance();
        // A missing extra becomes "", so later code can forward it without a null check.
        lastOpenPage = getIntent().getStringExtra("keyLastOpenPage");
        Log.d("dslmaoklma", "lastOpenPage:" + lastOpenPage);
        if (lastOpenPage == null) {
            lastOpenPage = "";
        }

        lastActivity = getIntent().getStringExtra("lastActivity");
        promoCode = getIntent().getStringExtra("promoCode");

        // Must exist before the verifyPhoneNumber call further down, which binds to it.
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verId, PhoneAuthProvider.ForceResendingToken token) {
                // Storing the id before enabling verify means the first tap already has a
                // credential to build.
                verificationId = verId;
                resendToken = token;
                verifyButton.setEnabled(true);
                verifyButton.setTextColor(Color.WHITE);
                verifyButton.setBackgroundTintList(ColorStateList
                        .valueOf(NewPhoneVerificationActivity.this.getResources().getColor(R.color.btn_enabled_color)));
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Firebase matched the code itself; the field is filled for display and the same
                // sign-in as a manual verify starts, behind a verifying dialog.
                signInInProgress = false;
                Log.d("NewPhoneVerificationAct", "onVerificationCompleted");
                showVerifyingProgress();
                codeEditText.setText(phoneAuthCredential.getSmsCode());
                firebaseAuth.signInWithCredential(phoneAuthCredential)
                        .addOnCompleteListener(NewPhoneVerificationActivity.this, new SignInListener(NewPhoneVerificationActivity.this));
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                e.printStackTrace();
                // Any failure closes the dialog and hides the countdown label by marking the timer
                // inactive, then picks the message from the exception type: invalid number, too
                // many requests, or a generic error.
                dismissProgress(NewPhoneVerificationActivity.this);
                signInInProgress = false;
                resendTimerActive = false;
                updateResendLabel(NewPhoneVerificationActivity.this);
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    DialogUtils.error(NewPhoneVerificationActivity.this, getString(R.string.invalid_phone_number)).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    DialogUtils.error(NewPhoneVerificationActivity.this, getString(R.string.quota_extended)).show();
                } else {
                    DialogUtils.error(NewPhoneVerificationActivity.this, getString(R.string.something_went_wrong_please_try_again)).show();
                }
            }

            @Override
            public void onCodeAutoRetrievalTimeOut(String verId) {
                // When automatic retrieval gives up, resend is enabled even if the countdown is
                // still running.
                resendButton.setEnabled(true);
                resendButton.setTextColor(Color.WHITE);
                resendButton.setBackgroundTintList(ColorStateList
                        .valueOf(NewPhoneVerificationActivity.this.getResources().getColor(R.color.btn_enabled_color)));
            }
        };

        // Without extras loginType stays null, and neither code request nor verify branch runs.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            loginType = data.getString("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_TYPE");

            if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE")) {
                phoneNumber = data.getString("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_PHONE_NUMBER");
                countryCode = data.getString("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_COUNTRY_CODE");
                lblSendCode.setText(String.format("%s %s", getString(R.string.enter_the_code_title), phoneNumber));
                // Numbers with country code 880 get their code from the backend, all others through Firebase
                if (countryCode != null && countryCode.equalsIgnoreCase("880")) {
                    sendBdVerificationCode(phoneNumber);
                } else {
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            phoneNumber,        // Phone number to verify
                            60,                 // Timeout duration
                            TimeUnit.SECONDS,   // Unit of timeout
                            this,               // Activity (for callback binding)
                            verificationCallbacks); // OnVerificationStateChangedCallbacks
                    // This first run counts down from the field's initial 60000 ms.
                    startResendTimer();
                }
            } else if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_EMAIL")) {
                email = data.getString("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_EMAIL");
                Log.d("NewPhoneVerificationAct", "onCreate: " + email);
                // The email request starts before the title and label are set; its callbacks run
                // later on the main thread.
                sendEmailVerification(email);
                toolbar.setTitle(getString(R.string.email_verify));
                lblSendCode
                        .setText(String.format("%s %s", getString(R.string.enter_the_code_title_email), email));
            }
        }

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the error that an empty submit or SignInListener set on the
                // field.
                codeEditText.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NewPhoneVerificationAct", "onDestroy: ");
        // Stops ticks from touching views after the activity is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * SignInListener completes the flow, and the activity passed here scopes the listener to this
     * activity's lifecycle.
     */
    public final void signInWithCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new SignInListener(this));
    }

    /**
     * Acts only on a 2xx reply with a body; anything else returns without a dialog or a
     * navigation, and the verifying dialog is not closed here.
     */
    public final void handleLoginResponse(Response<LoginResponse> loginResponse) {
        if (loginResponse.isSuccessful() && loginResponse.body() != null) {
            // The status string is compared ignoring case, so "SUCCESS" also passes.
            if (loginResponse.body().getStatus().equalsIgnoreCase("success")) {
                // Runs in the background while the session is saved below: the instance ID token
                // goes to the ads SDK and, through the v1 API, to the backend under the user's id,
                // and both outcomes of that request are ignored.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    final String newToken = task.getResult().getToken();
                                    AppEventsLogger.setPushNotificationsRegistrationId(newToken);
                                    ApiClient.getApiClient(NewPhoneVerificationActivity.this, "https://backend.example/service/api/v1/")
                                            .getApi().storeFcm(String.valueOf(loginResponse.body().getUser().getId()), newToken, "app").enqueue(new Callback<BaseResponse>() {
                                        @Override
                                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                                        }

                                        @Override
                                        public void onFailure(Call<BaseResponse> call, Throwable t) {

                                        }
                                    });
                                }
                            }
                        });
                SessionUtils.saveUser(this, loginResponse.body().getUser());
                // Prefixing "" turns a null access token into the text "null" instead of storing
                // null.
                SessionUtils.putString(getApplicationContext(), "keyAccessToken", "" + loginResponse.body().getAccessToken());
                // A missing location object throws here; it is caught so that the login still
                // proceeds without saved coordinates.
                try {
                    SessionUtils.putCoordinate(getApplicationContext(), "keyUserLati", loginResponse.body().getLocation().getLat());
                    SessionUtils.putCoordinate(getApplicationContext(), "keyUserLongi", loginResponse.body().getLocation().getLong());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Analytics is best-effort: a null user or field only skips the event.
                try {
                    ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                    analyticsModels.add(new AnalyticsModel("response", loginResponse.body().toString() + ""));
                    analyticsModels.add(new AnalyticsModel("gender", loginResponse.body().getUser().getGender()));
                    analyticsModels.add(new AnalyticsModel("email", loginResponse.body().getUser().getEmail()));
                    analyticsModels.add(new AnalyticsModel("birthday", loginResponse.body().getUser().getBirthday()));
                    analyticsModels.add(new AnalyticsModel("phone", loginResponse.body().getUser().getPhone()));
                    analyticsModels.add(new AnalyticsModel("marital_status", loginResponse.body().getUser().getMaritalStatus()));
                    analyticsModels.add(new AnalyticsModel("location", String.valueOf(loginResponse.body().getUser().getLocationId())));
                    AppUtils.logEvent(getApplicationContext(), "Login Page", "Auth",
                            "Submit", "Login with Phone", "Login", analyticsModels);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Three destinations: an invite flow with no promo code, a promo code flow
                // carrying the code as a referral, or the default home start; an invite flow that
                // does have a promo code falls to the default.
                if (lastActivity != null && lastActivity.equals("InviteActivity") && promoCode == null) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("lastActivity", "InviteActivity");
                    startActivity(intent);
                    SessionUtils.setGuestMode(getApplicationContext(), false);
                } else if (lastActivity != null && lastActivity.equals("PromoCodeActivity") && promoCode != null) {
                    try {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("lastActivity", "PromoCodeActivity");
                        intent.putExtra("friendsPromoCode", promoCode);
                        intent.putExtra("isReferral", true);
                        startActivity(intent);
                        SessionUtils.setGuestMode(getApplicationContext(), false);
                    } catch (Exception ignored) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("keyLastOpenPage", lastOpenPage);
                        intent.putExtra("isRobi", false);
                        startActivity(intent);
                        SessionUtils.setGuestMode(getApplicationContext(), false);
                    }

                } else {
                    // The default start clears the task, so back does not return to the login
                    // screens; guest mode is turned off on every branch.
                    DialogUtils.success(this.getApplicationContext(), this.getString(R.string.welcome_to_maya)).show();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("keyLastOpenPage", lastOpenPage);
                    intent.putExtra("isRobi", false);
                    startActivity(intent);
                    SessionUtils.setGuestMode(getApplicationContext(), false);
                }
            } else {
                // A 2xx reply with a non-success status shows the server's own message.
                DialogUtils.error(this, loginResponse.body().getErrorMessage()).show();
            }
        }
    }

    public static void updateResendLabel(NewPhoneVerificationActivity activity) {
        // The label shows the countdown only while resendTimerActive is set; onFinish and
        // onVerificationFailed clear it.
        if (activity.resendTimerActive) {
            activity.resendLabel.setVisibility(View.VISIBLE);
        } else {
            activity.resendLabel.setVisibility(View.GONE);
        }
    }

    public final void dismissProgressDialog() {
        try {
            // Skipped while the activity is finishing, and any exception from dismiss is swallowed
            // so that a late callback cannot crash the screen.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables resend, starts a one-second countdown from resendTimeoutMillis and shows the label;
     * onFinish hides the label and enables resend again.
     */
    public final void startResendTimer() {
        resendButton.setEnabled(false);
        resendButton.setTextColor(getResources().getColor(R.color.btn_disabled_text_color));
        resendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled_color)));

        resendTimer = new CountDownTimer(resendTimeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stores the time left so the field always holds the current remaining time.
                resendTimeoutMillis = millisUntilFinished;
                // Example: 3725000 ms gives 3725 s, hour 1, min 125 / 60 = 2, sec 5, shown as
                // "1:02:05"; 119000 ms gives "01:59".
                long time = resendTimeoutMillis / 1000;
                int hour = (int) time / (60 * 60);
                int min = (int) (time % 3600) / 60;
                int sec = (int) time % 60;
                String finalTime;
                if (hour > 0) {
                    finalTime = String.format(Locale.getDefault(), "%s %d:%02d:%02d",
                            getString(R.string.resend_verification_code_after),
                            hour, min, sec);
                } else {
                    finalTime = String.format(Locale.getDefault(), "%s %02d:%02d",
                            getString(R.string.resend_verification_code_after),
                            min, sec);
                }
                resendLabel.setText(finalTime);
            }

            @Override
            public void onFinish() {
                resendTimerActive = false;
                updateResendLabel(NewPhoneVerificationActivity.this);
                resendButton.setEnabled(true);
                resendButton.setTextColor(Color.WHITE);
                resendButton.setBackgroundTintList(ColorStateList
                        .valueOf(NewPhoneVerificationActivity.this.getResources().getColor(R.color.btn_enabled_color)));
            }
        };

        resendTimer.start();
        // The flag is set after start so that the label below is made visible.
        resendTimerActive = true;
        updateResendLabel(this);
    }

    public final void showVerifyingProgress() {
        // A verifying dialog still up (verify tapped, then automatic verification) is closed
        // before the field takes the new one.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.verifing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
