/*
 * Handles the reply to a phone login request, reaching the screen through the listener's activity
 * field instead of holding the activity itself. Each outcome first hides the progress indicator. A
 * successful reply with a body goes to handleLoginResponse; any other reply logs its error body or
 * status code and shows the retry dialog. A transport failure logs the throwable, shows the same
 * dialog and reports an analytics event.
 */
package app.login.callback;

import android.util.Log;

import androidx.annotation.NonNull;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.responses.LoginResponse;
import com.zalrinex.lite.ui.login.NewPhoneVerificationActivity;
import com.zalrinex.lite.ui.login.SignInListener;

import app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class NonBdPhoneLoginCallback implements Callback<LoginResponse> {
    /**
     * listener.activity is read when each reply arrives, not at construction, so every step works
     * on whatever activity the listener holds at that moment.
     */
    public final SignInListener listener;

    public NonBdPhoneLoginCallback(SignInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
        NewPhoneVerificationActivity.dismissProgress(listener.activity);
        // A 2xx reply whose body parsed to null falls into the else branch, so handleLoginResponse
        // only receives replies with a body.
        if (response.isSuccessful() && response.body() != null) {
            listener.activity.handleLoginResponse(response);
        } else {
            try {
                // Reading the error body can throw IOException. That only loses this log line; the
                // dialog below still shows. A 2xx reply without a body has no error body, so its
                // status code is logged instead.
                Log.d("NewPhoneVerificationAct", "Non Bd Phone Login onResponse: " + (response.errorBody() != null ? response.errorBody().string() : response.code()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            DialogUtils.createDialog(listener.activity, listener.activity.getString(R.string.something_went_wrong_please_try_again)).show();
        }
    }

    @Override
    public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
        Log.d("NewPhoneVerificationAct", "Non Bd Phone Login onResponse: ", t);
        NewPhoneVerificationActivity.dismissProgress(listener.activity);
        DialogUtils.createDialog(listener.activity, listener.activity.getString(R.string.something_went_wrong_please_try_again)).show();
        final ArrayList<AnalyticsModel> errorData = new ArrayList<>();
        // The event uses the same category, action and labels as the email and phone verification
        // callbacks, so failures from all three are counted together.
        errorData.add(new AnalyticsModel("RestApiError", "" + t.toString()));

        AppUtils.trackEvent(listener.activity.getApplicationContext(), "Login Page", "Api Call",
                "Error Handling", "MobileEmailApiError",
                "ApiError", errorData);
    }
}
