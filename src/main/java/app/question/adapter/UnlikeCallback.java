package app.question.adapter;

import android.util.Log;

import common.util.AppUtils;

import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Handles the server reply to an unlike already shown in the UI. A non-success status, an HTTP
 * error, an empty body or a network failure restores the like at the captured position. A non-zero error code calls AppUtils.handleSessionExpired without
 * restoring.
 */
public class UnlikeCallback implements Callback<BaseResponse> {

    public final LikeClickListener clickListener;
    public final ArrayList analyticsList;

    public UnlikeCallback(LikeClickListener clickListener, ArrayList analyticsList){
        this.clickListener = clickListener;
        this.analyticsList = analyticsList;

    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if(response.isSuccessful()){
            if(response.body()!=null) {
                if (response.body().getErrorCode() == 0) {

                    if (!response.body().getStatus().equalsIgnoreCase("success")) {

                        clickListener.adapter.likeItem(clickListener.position);
                    }
                } else {
                    AppUtils.handleSessionExpired(clickListener.adapter.context);
                }
            } else {
                clickListener.adapter.likeItem(clickListener.position);
            }
        } else {
            clickListener.adapter.likeItem(clickListener.position);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {



        Log.d("QuestionStreamAdapter", "Unlike Failed: ", t);
        // undo the unlike already shown
        clickListener.adapter.likeItem(clickListener.position);

        analyticsList.add(new AnalyticsModel("volleyError", "" + t.toString()));
        AppUtils.logEvent(clickListener.adapter.context, "Streams Page", "Api Call",
                "Error Handling", "ApiError", "ApiError", analyticsList);

    }
}
