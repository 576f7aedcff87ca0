/*
 * Reads the question id and body from the intent in onCreate, then waits for one of two taps. The
 * import tap opens SuggestAnswerDialog, which calls onQuestionSelected with the id of the chosen
 * answered question. The send tap runs sendHelp, which checks sign-in and empty text, then posts
 * the comment with Retrofit's enqueue. The screen closes only when the answer reports success.
 */
package com.zalrinex.lite.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.SearchedArticles;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.login.LoginActivity;

import app.helpers.LogFormat;
import app.ui.birthday.SuggestAnswerDialog;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;
import common.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Help for another user's pending question (extras "q_id" and "q_body", from the unanswered
 * questions list): shows the question and posts what the helper writes as a comment on it. "Import
 * answer" lists the helper's own answered questions; the one picked goes into the text as its link.
 */
public class HelpTheUserActivity extends AppCompatActivity implements View.OnClickListener,
        SuggestAnswerDialog.SuggestAnswerListener {

    public String questionId;
    public EditText helpText;
    public SuggestAnswerDialog suggestAnswerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_the_user);
        AppUtils.logScreenView(getApplicationContext(), "Help_The_User_Page");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow closes the screen without sending, and the typed text is lost.
        toolbar.setNavigationOnClickListener(v -> finish());

        // If the extra is missing, questionId is null, and it is passed on unchanged to the dialog
        // and to the request.
        questionId = getIntent().getStringExtra("q_id");
        ((TextView) findViewById(R.id.tvQuestionBody)).setText(getIntent().getStringExtra("q_body"));
        helpText = findViewById(R.id.edtHelp);
        findViewById(R.id.tvSendHelp).setOnClickListener(this);
        findViewById(R.id.tvImportAnswer).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvImportAnswer) {
            // A new dialog is made on each tap and kept in the field, so onQuestionSelected can
            // dismiss the one that is showing.
            suggestAnswerDialog = new SuggestAnswerDialog(this, this, SessionUtils.getUserId(this), questionId);
            suggestAnswerDialog.show();
        } else if (view.getId() == R.id.tvSendHelp) {
            sendHelp();
        }
    }

    @Override
    public void onQuestionSelected(String answeredQuestionId) {
        suggestAnswerDialog.dismiss();
        // This replaces the text rather than appending to it, so anything typed before is
        // overwritten. It uses the same text that AppUtils.shareQuestion shares. Moving the caret
        // to the end makes further typing follow the link.
        helpText.setText(getString(R.string.share_question_text, answeredQuestionId));
        helpText.setSelection(helpText.length());
    }

    /** Guests are sent to login; an empty text is not sent. */
    public void sendHelp() {
        // The sign-in check comes first, so a guest never sees the empty-text message.
        if (!SessionUtils.isLoggedIn(this)) {
            LogFormat.showMessage(this, R.string.please_sign_in, this);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The trimmed text is both checked and sent, so surrounding spaces are dropped, and text
        // made only of spaces counts as empty.
        String help = helpText.getText().toString().trim();
        if (help.isEmpty()) {
            DialogUtils.info(getApplicationContext(), getString(R.string.please_write_something)).show();
            return;
        }
        ApiClient.getApiClient(this, "https://app.example/service/api/v1/").getApi()
                .postComment(SessionUtils.getUserId(this), questionId, help, null)
                .enqueue(new Callback<SearchedArticles>() {
                    @Override
                    public void onResponse(Call<SearchedArticles> call, Response<SearchedArticles> response) {
                        SearchedArticles result = response.body();
                        // Success needs all four conditions: a 2xx code, a parsed body, error_code
                        // 0, and status "success" in any letter case.
                        if (response.isSuccessful() && result != null && result.error_code == 0
                                && "success".equalsIgnoreCase(result.status)) {
                            DialogUtils.success(getApplicationContext(), getString(R.string.help_sent)).show();
                            // Only a success closes the screen. On an error the text stays, so the
                            // user can try again.
                            finish();
                        } else {
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchedArticles> call, Throwable t) {
                        // A network failure shows the same message as a server error, and the text
                        // is kept.
                        DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                    }
                });
    }
}
