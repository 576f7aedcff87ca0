/*
 * Handles the reply to a login request by only logging it; the listener given to the constructor
 * is not kept.
 */
package app.login.callback;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.ui.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDebugCallback implements Callback<BaseResponse> {
    public LoginDebugCallback(LoginActivity.ResponseListener responseListener) {

    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
        Log.d("LoginActivity", "onResponse: "+response);
    }

    /**
     * A transport failure produces no log, dialog or analytics event here.
     */
    @Override
    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {

    }
}
