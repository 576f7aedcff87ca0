/*
 * Retrofit callback for the spam request a CommentAdapter sends. onResponse shows a server error
 * when the body carries a nonzero error code, and on a clean reply tells the adapter's listener
 * that the count changed. onFailure handles network or conversion errors by logging and showing a
 * retry toast.
 */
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
 * Reports problems from a comment spam request to the user; on success the thread is reloaded.
 */
public class SpamCommentCallback implements Callback<BaseResponse> {


    public
    final CommentAdapter adapter;

    public SpamCommentCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        Log.d("CommentListAdapter", "onResponse: " + response);

        // A nonzero error code in a successful response is shown as a server error. HTTP errors
        // and empty bodies are ignored.
        if (response.isSuccessful() && response.body() != null && response.body().getErrorCode() != 0) {
            AppUtils.showServerError(adapter.context);
        } else if (response.isSuccessful() && response.body() != null) {
            // one comment fewer: the thread is loaded again
            adapter.listener.onCommentCountChanged(1);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        Log.d("CommentListAdapter", "onFailure: ", t);
        // The adapter's context both shows the toast and resolves the string.
        LogFormat.showToast(adapter.context, R.string.something_went_wrong_please_try_again, adapter.context);
    }
}
