/*
 * Retrofit callback that only writes the response to the debug log, successful or not; the
 * activity passed in is not kept, and a transport failure is ignored.
 */
package app.ui.answer;

import android.util.Log;

import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.ui.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityCallback implements Callback<BaseResponse> {

    public MainActivityCallback(MainActivity activity) {

    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        Log.d("MainActivity", "onResponse: "+response);
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {

    }
}
