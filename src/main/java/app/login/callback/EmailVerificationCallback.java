/*
 * Handles the reply to an email login request sent from the phone verification screen. Either
 * outcome first hides the screen's progress indicator. A successful reply with a body goes to the
 * activity; an error status, an empty body or a transport failure shows a generic retry dialog.
 * Transport failures are also logged and reported as an analytics event.
 */
package app.login.callback;

import android.util.Log;

import androidx.annotation.NonNull;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.responses.LoginResponse;
import com.zalrinex.lite.ui.login.NewPhoneVerificationActivity;

import app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class EmailVerificationCallback implements Callback<LoginResponse> {
    public final NewPhoneVerificationActivity activity;

    public EmailVerificationCallback(NewPhoneVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
        NewPhoneVerificationActivity.dismissProgress(activity);

        // A 2xx reply whose body parsed to null is handled like an error status, so
        // handleLoginResponse only receives replies with a body.
        if (response.isSuccessful() && response.body() != null) {
            activity.handleLoginResponse(response);
        } else {
            DialogUtils.createDialog(activity, activity.getString(R.string.something_went_wrong_please_try_again)).show();
        }
    }

    @Override
    public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
        NewPhoneVerificationActivity.dismissProgress(activity);
        Log.d("NewPhoneVerificationAct", "Email Verification onFailure: ", t);
        DialogUtils.createDialog(activity, activity.getString(R.string.something_went_wrong_please_try_again)).show();
        // The event carries one entry keyed "RestApiError", holding the throwable's class and
        // message as toString renders them.
        final ArrayList<AnalyticsModel> errorData = new ArrayList<>();
        errorData.add(new AnalyticsModel("RestApiError", "" + t.toString()));

        AppUtils.trackEvent(activity.getApplicationContext(), "Login Page", "Api Call",
                "Error Handling", "MobileEmailApiError",
                "ApiError", errorData);
    }

}
