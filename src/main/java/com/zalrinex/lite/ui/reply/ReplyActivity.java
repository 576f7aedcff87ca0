/*
 * Shows the replies to one comment in a list and lets the user post a new reply to it. onCreate
 * builds the list, calls loadReplies for the "com_id" intent extra and binds the send button,
 * which calls postReply only when there is text and a network. postReply shows progressDialog and
 * sends the reply; on a success status it clears the input and calls loadReplies again, so the new
 * reply appears. loadReplies replaces the adapter's list only on a success response; any other
 * outcome leaves the list as it was. progressDialog is shared by postReply's callbacks and
 * onDestroy.
 */
package com.zalrinex.lite.ui.reply;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.ReplyList;
import com.zalrinex.lite.data.model.SearchedArticles;
import com.zalrinex.lite.data.network.ApiClient;

import app.reply.links.ReplyAdapter;
import app.utils.DialogUtils;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ReplyActivity extends AppCompatActivity {

    public RecyclerView replyRecyclerView;
    public ReplyAdapter replyAdapter;
    public ImageView replyIcon;
    public EditText commentEditText;
    public ImageView sendButton;
    public ProgressDialog progressDialog;

    /**
     * The API call takes userId before quesId, the reverse of this method's parameter order, so
     * callers must pass the values in this method's order.
     */
    public void postReply(String quesId,String userId,String comment,String comId) {

        progressDialog = new ProgressDialog(ReplyActivity.this);
        progressDialog.setMessage(getString(R.string.reply_is_being_posted));
        progressDialog.show();

        // The call runs asynchronously and its result comes only through the callbacks, so this
        // method returns before the post completes.
        ApiClient.getApiClient(this,"https://backend.example/mobile/api/v1/").getApi().postComment(userId,quesId,comment,comId).enqueue(new Callback<SearchedArticles>() {
            @Override
            public void onResponse(Call<SearchedArticles> call, Response<SearchedArticles> response) {
                // Every answer ends the spinner, errors included.
                if (progressDialog != null)
                    progressDialog.dismiss();
                // A non-2xx response or a null body only dismisses the dialog; the user sees no
                // message.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        SearchedArticles  result=response.body();
                        // Any error_code other than 0 is handed to the session-expired handling,
                        // with no error dialog.
                        if (result.error_code==0){
                            // This is an exact, case-sensitive match on "success"; any other
                            // status shows the generic error dialog.
                            if (result.status.equals("success")){
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                commentEditText.setText("");
                                DialogUtils.success(ReplyActivity.this.getApplicationContext(), getString(R.string.your_reply_posted_successfully)).show();
                              // The reply list is reloaded for the same "com_id" extra that
                              // onCreate used.
                              loadReplies(getIntent().getExtras().getString("com_id"));
                            }else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                DialogUtils.error(ReplyActivity.this.getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                            }
                        }else {
                            AppUtils.handleSessionExpired(ReplyActivity.this.getApplicationContext());
                        }




                    }
                }
            }

            @Override
            public void onFailure(Call<SearchedArticles> call, Throwable t) {
                // The error dialog is shown only while progressDialog is still set; after
                // onDestroy has cleared it, a late failure stays silent.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    DialogUtils.error(ReplyActivity.this.getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                }
            }
        });

    }

    /**
     * The list is filled from the server and is not kept locally, so each call fetches the full
     * set of replies again.
     */
    public  void loadReplies(String comId){
        ApiClient.getApiClient(this,"https://backend.example/mobile/api/v1/").getApi().getCommentReply(comId).enqueue(new Callback<ReplyList>() {
                    @Override
                    public void onResponse(Call<ReplyList> call, Response<ReplyList> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().error_code==0){
                                    if (response.body().status.equalsIgnoreCase("success")) {
                                        // The adapter's list field is replaced outright, and
                                        // notifyDataSetChanged then rebinds every row.
                                        replyAdapter.replies = response.body().data;
                                        replyAdapter.notifyDataSetChanged();
                                        // replyIcon is hidden on any success response, even when
                                        // the returned data list is empty.
                                        replyIcon.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    }

                    // Failures are ignored, so the list keeps whatever it showed before.
                    @Override
                    public void onFailure(Call<ReplyList> call, Throwable t) {
                    }

        });
    };


    @Override
    public void onDestroy() {
        // The dialog goes with this screen (a rotation, or the user leaving), so that a post
        // still pending finds none to dismiss when it ends.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_layout);
        replyIcon = findViewById(R.id.reply_icon);


        replyRecyclerView =  findViewById(R.id.reply_recycler_view);
        replyAdapter = new ReplyAdapter(getApplicationContext());

        String comId = getIntent().getExtras().getString("com_id");


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The list scrolls vertically, one reply per row, in the order the server returned them.
        replyRecyclerView.setLayoutManager(linearLayoutManager);
        replyAdapter = new ReplyAdapter(getApplicationContext());
        replyRecyclerView.setAdapter(replyAdapter);
        loadReplies(getIntent().getExtras().getString("com_id"));

        commentEditText = findViewById(R.id.commenttext);
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no trim, so text made only of spaces still counts as non-empty and is
                // posted.
                if (!commentEditText.getText().toString().isEmpty() ) {

                    // Without a network, the tap does nothing and shows no message.
                    if(AppUtils.isNetworkAvailable(ReplyActivity.this)){
                        postReply(getIntent().getExtras().getString("ques_id"),getIntent().getExtras().getString("user_id"),commentEditText.getText().toString(),getIntent().getExtras().getString("com_id"));
                    }

                }

            }
        });
    }
}
