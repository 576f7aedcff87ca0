/*
 * Shows a pull-to-refresh, endlessly scrolling list of pending questions, and switches one screen
 * between loading, content, empty and error states. Every request goes through fetchQuestions,
 * which takes a start question id, a fetch limit and a user id ("0" when no one is logged in), and
 * hands the reply to an UnAnsweredQuestionsCallback built with this activity. The public
 * requestMode field carries the kind of request in flight: the first load, a pull-to-refresh or a
 * scroll to the end sets it before the call, and resetLoadingState reads it to undo the matching
 * spinner or loading row. The rows shown live in the adapter's questions list, with a trailing
 * null standing for the loading row during a load more.
 */
package com.zalrinex.lite.ui.help;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.QuestionList;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;

import com.facebook.appevents.AppEventsLogger;
import app.question.adapter.QuestionStreamAdapter;
import app.question.adapter.UnAnsweredQuestionsCallback;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import java.util.ArrayList;

public class UnAnsweredQuestionsActivity extends AppCompatActivity implements
        View.OnClickListener, QuestionStreamAdapter.QuestionActionListener {


    /**
     * Request kind for the current call: "load" for the first page, "refresh" for pull-to-refresh,
     * "load_more" for the end of the list, and fetchQuestions also checks "search". It starts as
     * "load" so the first request shows the full-screen progress bar.
     */
    public String requestMode = "load";
    public TextView loginButton;
    public ImageView loginWarningImage;
    public TextView loginWarningTitle;
    public TextView loginWarningSubtitle;
    public RelativeLayout loginWarningLayout;
    public RelativeLayout dataView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout warningLayout;
    public TextView warningText;
    public ProgressBar progressBar;
    public QuestionStreamAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Replaced by a new empty list at the start of every fetchQuestions call; the rows on screen
     * are held in adapter.questions instead.
     */
    public ArrayList<QuestionList> questions;

    /**
     * Undoes only the indicator the current mode started: the refresh spinner for "refresh", or
     * the trailing null loading row for "load_more". In "load" mode it changes nothing. The full
     * notifyDataSetChanged redraws the list once the row is gone.
     */
    public void resetLoadingState() {
        if (requestMode.equals("refresh")) {
            swipeRefresh.setRefreshing(false);
        }
        if (requestMode.equals("load_more")) {
            adapter.removeLoadingItem();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the first page, with start id "1" and limit 1, as the signed-in user or as user "0"
     * when logged out. It does not set requestMode, so a caller that wants the progress bar sets
     * "load" first.
     */
    public final void loadQuestions() {
        if (SessionUtils.isLoggedIn(this)) {
            fetchQuestions("1", 1, SessionUtils.getUserId(this));
        } else {
            fetchQuestions("1", 1, "0");
        }
    }

    /**
     * The error and empty states share the login-warning layout; this one keeps the button visible
     * as "try again", and a tap on it is handled in onClick.
     */
    public void showErrorState() {
        swipeRefresh.setRefreshing(false);
        dataView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        loginWarningImage.setImageResource(R.drawable.something_went_wrong);
        loginWarningTitle.setText(getString(R.string.oops));
        loginWarningSubtitle.setText(R.string.some_error_occurred);
        loginButton.setText(getString(R.string.try_again));
    }

    /**
     * Shows the list and hides the progress bar and warning layout; it does not stop the refresh
     * spinner.
     */
    public void showContentState() {
        dataView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.GONE);
    }

    /**
     * Same layout as the error state, but with the button hidden, so no try-again tap is offered.
     */
    public void showEmptyState() {
        swipeRefresh.setRefreshing(false);
        dataView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        loginWarningImage.setImageResource(R.drawable.sad_emo);
        loginWarningTitle.setText(getString(R.string.oops));
        loginWarningSubtitle.setText(R.string.no_question_found);
        loginButton.setText(getString(R.string.try_again));
    }

    /**
     * fetchQuestions calls this only for the "load" and "search" modes, so a refresh or load more
     * keeps the current list on screen.
     */
    public void showLoadingState() {
        swipeRefresh.setRefreshing(false);
        dataView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loginWarningLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_answered_questions);


        getSharedPreferences("MayaLiteUserSharedInfo", MODE_PRIVATE);

        MayaApp application = (MayaApp) getApplication();
        application.getTracker(MayaApp.TrackerType.APP_TRACKER);
        AppEventsLogger.newLogger(this);

        FirebaseAnalytics.getInstance(this);

        String screenName = "UnAnswered_Question_Page";
        AppUtils.logScreenView(getApplicationContext(), screenName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        toolbar.setNavigationOnClickListener(v -> finish());

        Log.d("czdcdc", "onCreate: UnAnswered_Question_Page");

        loginWarningLayout = findViewById(R.id.relLoginWarning);
        // Both the warning layout and the try-again text report clicks to this activity, but
        // onClick acts only on the tvLogin id.
        loginWarningLayout.setOnClickListener(this);
        loginWarningImage = findViewById(R.id.imgLoginWarning);
        loginWarningTitle = findViewById(R.id.tvLoginWarningTitle);
        loginWarningSubtitle = findViewById(R.id.tvLoginWarningSubtitle);
        loginButton = findViewById(R.id.tvLogin);
        loginButton.setOnClickListener(this);
        dataView = findViewById(R.id.relDataView);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        warningLayout = findViewById(R.id.linWarning);
        // Alpha 30 out of 255 on the background drawable is about 12 percent; with 0.2 on the
        // text, the warning strip stays faint.
        warningLayout.getBackground().setAlpha(30);
        warningText = findViewById(R.id.tvWarning);
        warningText.setAlpha(0.2f);
        AppUtils.getThemeColor(this);
        progressBar = findViewById(R.id.progressBar);


        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the RecyclerView, its layout manager, this activity and a page label;
        // end-of-list events arrive in onLoadMore below.
        adapter = new QuestionStreamAdapter(recyclerView, layoutManager, this
                , this, this, "UnAnswered Questions Page");
        recyclerView.setAdapter(adapter);

        // The first page is requested only when AppUtils.isNetworkAvailable(this) returns true.
        if (AppUtils.isNetworkAvailable(this)) {
            Log.d("dsjkanmfa_Latest", "1:" + requestMode);
            loadQuestions();
        }


        // With rows shown, a pull asks from the first row's id with limit 1; with none, it falls
        // back to a first-page load.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter.questions.size() > 0) {
                    requestMode = "refresh";
                    // Refresh from the newest question currently shown
                    String questionId = adapter.getItem(0).getId();
                    if (AppUtils.isNetworkAvailable(UnAnsweredQuestionsActivity.this)) {
                        if (SessionUtils.isLoggedIn(UnAnsweredQuestionsActivity.this)) {
                            fetchQuestions(questionId, 1, SessionUtils.getUserId(UnAnsweredQuestionsActivity.this));
                        } else {
                            fetchQuestions(questionId, 1, "0");
                        }
                    } else {
                        // Offline, requestMode is already "refresh", so resetLoadingState stops
                        // the spinner before the message asks the user to check the connection.
                        resetLoadingState();
                        DialogUtils.makeMessage(UnAnsweredQuestionsActivity.this,
                                getString(R.string.check_internet_connection)).show();
                    }
                } else {
                    // An empty list has no id to refresh from, so the spinner is stopped and the
                    // first page is requested. requestMode keeps its previous value here, so the
                    // progress bar appears only if it is still "load".
                    swipeRefresh.setRefreshing(false);
                    loadQuestions();
                }
            }
        });

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    /**
     * "Try again" in the error state loads the first page again.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvLogin) {
            // Resetting to "load" makes fetchQuestions show the progress bar instead of acting
            // like a refresh or load more.
            requestMode = "load";
            loadQuestions();
        }
    }

    @Override
    public void onLoadMore() {
        // With rows present, this adds the loading row and asks for the page after the last real
        // question with limit -1. An empty list loads the first page instead.
        if (adapter.questions.size() > 0) {
            if (AppUtils.isNetworkAvailable(UnAnsweredQuestionsActivity.this)) {
                try {
                    requestMode = "load_more";
                    // A null entry acts as the loading row at the end of the list
                    adapter.questions.add(null);
                    adapter.notifyItemInserted(adapter.questions.size() - 1);
                    // After the null is appended, the last real question sits at size - 2. With 10
                    // questions the size becomes 11, the loading row is at index 10, and the id is
                    // read from index 9.
                    String postId = adapter.getItem(adapter.questions.size() - 2).getId();
                    if (SessionUtils.isLoggedIn(this)) {
                        fetchQuestions(postId, -1, SessionUtils.getUserId(this));
                    } else {
                        fetchQuestions(postId, -1, "0");
                    }
                } catch (Exception ex) {
                    // Any exception while adding the row or reading the id ends in a generic retry
                    // message instead of reaching the caller.
                    DialogUtils.makeMessage(UnAnsweredQuestionsActivity.this,
                            getString(R.string.something_went_wrong_please_try_again)).show();
                }
            } else {
                // Offline, requestMode still holds its value from the previous request, so
                // resetLoadingState undoes whatever indicator that mode names.
                resetLoadingState();
                DialogUtils.makeMessage(this, getString(R.string.check_internet_connection)).show();
            }
        } else {
            loadQuestions();
        }

    }


    @Override
    public void onReaskClicked(int position) {

    }

    @Override
    public void onItemSelected(int position) {
        Log.d("mkmm", "onItemClick: UnAnsweredQuestionsActivity");

    }

    @Override
    public void onCommentClicked(int position) {

    }

    /**
     * Every request passes through here. It clears the questions field and shows the full-screen
     * loading state for "load" and "search" only, then enqueues the call, so the reply arrives
     * later in UnAnsweredQuestionsCallback rather than here.
     */
    public void fetchQuestions(String questionId, int fetchLimit, String userId) {
        ApiClient apiClient = ApiClient.getApiClient(
                UnAnsweredQuestionsActivity.this, "https://api.example/service/");
        ApiService api = apiClient.getApi();
        questions = new ArrayList<>();

        if (requestMode.equalsIgnoreCase("search")) {
            showLoadingState();
        }

        if (requestMode.equalsIgnoreCase("load")) {
            showLoadingState();
        }

        // Arguments in order are the start question id, the fetch limit (1 for the first page and
        // refresh, -1 for load more), the user id and the key string.
        api.fetchPendingQuestion(questionId,
                fetchLimit, userId, "YOUR_API_KEY")
                .enqueue(new UnAnsweredQuestionsCallback(UnAnsweredQuestionsActivity.this));

    }
}
