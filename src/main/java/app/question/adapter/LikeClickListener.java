/*
 * Handles a tap on a row's like control. It flips the row's liked state in the adapter before the
 * server answers, then sends the request and attaches LikeCallback or UnlikeCallback to confirm or
 * undo the change. Users who are not logged in get a sign-in message and the login screen instead.
 * Every tap, logged in or not, ends with a Like Button engagement event.
 */
package app.question.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.session.SessionUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.ui.login.LoginActivity;

import app.helpers.LogFormat;

import java.util.ArrayList;

public class LikeClickListener implements View.OnClickListener {

    public final QuestionStreamAdapter adapter;
    /**
     * Fixed when the adapter binds the row and creates this listener. Both callbacks reuse it to
     * revert the same index.
     */
    public final int position;

    public LikeClickListener( QuestionStreamAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {



        if (SessionUtils.isLoggedIn(adapter.context.getApplicationContext())) { // if loggedin

            // is_liked is compared with the string "1". Any other value, including "0", takes the
            // like branch.
            if (adapter.getItem(position).getIs_liked().equals("1")) {

                // Updating the model and redrawing first makes the change visible at once. The
                // callback then restores the old state if the server does not confirm it.
                adapter.getItem(position).setIs_liked("0");
                adapter.getItem(position).updateLike(false);
                adapter.notifyDataSetChanged();

                ArrayList<AnalyticsModel> analyticsList = new ArrayList();
                analyticsList.add(new AnalyticsModel("action_type", "unlike"));
                analyticsList.add(new AnalyticsModel("type", "post"));


                ApiClient apiClient = ApiClient.getApiClient(adapter.context, "https://api.example/api/v1/");
                ApiService apiInterface = apiClient.getApi();
                // Both branches call likeQuestion with the same question id and user id; only the
                // callback differs. UnlikeCallback restores the like if the reply is not a
                // success.
                apiInterface.likeQuestion(adapter.getItem(position).getId(), SessionUtils.getUserId(adapter.context)).enqueue(new UnlikeCallback(this, analyticsList));

            } else {



                adapter.getItem(position).setIs_liked("1");
                adapter.getItem(position).updateLike(true);
                adapter.notifyDataSetChanged();

                ArrayList<AnalyticsModel> analyticsList = new ArrayList();
                analyticsList.add(new AnalyticsModel("action_type", "like"));
                analyticsList.add(new AnalyticsModel("type", "post"));

                 //Retrofit Implementation
                ApiClient apiClient = ApiClient.getApiClient(adapter.context, "https://api.example/api/v1/");
                ApiService apiInterface = apiClient.getApi();
                apiInterface.likeQuestion(adapter.getItem(position).getId(), SessionUtils.getUserId(adapter.context)).enqueue(new LikeCallback(this, analyticsList));
            }
        } else {

            LogFormat.showMessage(adapter.context, R.string.please_sign_in, adapter.context);
            // Opens the login screen straight after the message. No request is made and the liked
            // state is left untouched.
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
        }

        // Runs after either branch, so taps from signed-out users are counted too.
        AppUtils.logEvent(adapter.context,adapter.pageName,"Engagement","Like","Like Button","Like Button",null);
    }

}
