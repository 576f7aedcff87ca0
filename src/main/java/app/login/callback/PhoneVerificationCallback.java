/*
 * Handles the reply to a phone verification request, holding the screen's activity directly. Each
 * outcome first hides the progress indicator. A successful reply with a body goes to
 * handleLoginResponse; an error status or empty body logs the error body or status code and shows
 * the retry dialog. A transport failure logs the throwable, shows the same dialog and reports an
 * analytics event.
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

import java.io.IOException;
import java.util.ArrayList;

public class PhoneVerificationCallback implements Callback<LoginResponse> {
    /**
     * The activity is held for as long as the Retrofit call keeps this callback, and all dialog
     * and analytics work goes through it.
     */
    public final NewPhoneVerificationActivity activity;

    public PhoneVerificationCallback(NewPhoneVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
        NewPhoneVerificationActivity.dismissProgress(activity);
        // A 2xx reply whose body parsed to null falls into the else branch, so handleLoginResponse
        // only receives replies with a body.
        if (response.isSuccessful() && response.body() != null) {
            activity.handleLoginResponse(response);
        } else {
            try {
                // Reading the error body can throw IOException. That only loses this log line; the
                // dialog below still shows. A 2xx reply without a body has no error body, so its
                // status code is logged instead.
                Log.d("NewPhoneVerificationAct", "Bd phone verification Failed onResponse: " + (response.errorBody() != null ? response.errorBody().string() : response.code()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            DialogUtils.createDialog(activity, activity.getString(R.string.something_went_wrong_please_try_again)).show();
        }
    }

    @Override
    public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
        NewPhoneVerificationActivity.dismissProgress(activity);

        Log.d("NewPhoneVerificationAct", "onFailure: Bd phone verification ", t);
        DialogUtils.createDialog(activity, activity.getString(R.string.something_went_wrong_please_try_again)).show();
        final ArrayList<AnalyticsModel> errorData = new ArrayList<>();
        // The single entry holds the throwable's class and message; the event labels match those
        // of the other login callbacks.
        errorData.add(new AnalyticsModel("RestApiError", "" + t.toString()));

        AppUtils.trackEvent(activity.getApplicationContext(), "Login Page", "Api Call",
                "Error Handling", "MobileEmailApiError",
                "ApiError", errorData);
    }
}
