package app.comments.adapter;

import android.util.Log;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.responses.BaseResponse;

import app.helpers.LogFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports problems from a comment request to the user, and stays silent on success.
 */
public class CommentListCallback implements Callback<BaseResponse> {


    public
    final CommentAdapter adapter;

    public CommentListCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        Log.d("CommentListAdapter", "onResponse: " + response);

        // A nonzero error code in a successful response is shown as a server error. HTTP errors
        // and empty bodies are ignored.
        if (response.isSuccessful() && response.body() != null && response.body().getErrorCode() != 0) {
            AppUtils.showServerError(adapter.context);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        Log.d("CommentListAdapter", "onFailure: ", t);
        LogFormat.showToast(adapter.context, R.string.something_went_wrong_please_try_again, adapter.context);
    }
}
