/*
 * Handles the result of a Firebase phone-credential sign-in started by
 * NewPhoneVerificationActivity. On success it forces a fresh ID token, saves it as the access
 * token and sends it to the backend phone login together with the number, which loses its first
 * character; NonBdPhoneLoginCallback receives that reply. A missing user or a failed token fetch
 * closes the activity's progress dialog and shows a generic error. A failed sign-in closes the
 * dialog and flags the code field only for an invalid credential.
 */
package com.zalrinex.lite.ui.login;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;

import app.login.callback.NonBdPhoneLoginCallback;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

public class SignInListener implements OnCompleteListener<AuthResult> {
    public final NewPhoneVerificationActivity activity;

    public SignInListener(NewPhoneVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            FirebaseUser user = task.getResult().getUser();
            Log.e("NewPhoneVerificationAct", "signInWithCredential:success");
            if (user != null) {
                // Passing true forces a token refresh instead of a cached one.
                user.getIdToken(true)
                        .addOnCompleteListener(tokenTask -> {
                            // Computed before the success check; the empty third argument takes
                            // the place of the code the "880" path sends.
                            String phoneNumber = activity.phoneNumber.substring(1);
                            if (tokenTask.isSuccessful() && tokenTask.getResult() != null) {
                                Log.d("NewPhoneVerificationAct", "onComplete: " + phoneNumber);
                                Log.d("NewPhoneVerificationAct", "onComplete: token received");
                                SessionUtils.putString(activity.getApplicationContext(), "keyAccessToken",
                                        tokenTask.getResult().getToken());
                                ApiService apiService = ApiClient.getApiClient(activity,
                                        "https://backend.example/service/api/v3/").getApi();
                                apiService.phoneLogin(tokenTask.getResult().getToken(), phoneNumber, "", "app",
                                        SessionUtils.getString(activity, "keyUserLati"),
                                        SessionUtils.getString(activity, "keyUserLongi"))
                                        .enqueue(new NonBdPhoneLoginCallback(this));
                            } else {
                                activity.dismissProgressDialog();
                                DialogUtils.error(activity, activity.getString(R.string.something_went_wrong_please_try_again)).show();
                            }
                        });
            } else {
                NewPhoneVerificationActivity.dismissProgress(activity);
                DialogUtils.error(activity, activity.getString(R.string.something_went_wrong_please_try_again)).show();
            }
        } else {
            NewPhoneVerificationActivity.dismissProgress(activity);
            Log.e("NewPhoneVerificationAct", "signInWithCredential:failure", task.getException());
            // Other failures only close the dialog, with no message shown.
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                activity.codeEditText.setError("Invalid code.");
            }
        }
    }
}
