/*
 * Shows the signed-in user's own questions, either answered or pending according to the "status"
 * intent extra, in a pull-to-refresh list. onCreate binds the views and then picks a start: a
 * login prompt for guests, a network fetch when online, or rows from the local database when
 * offline. fetchQuestions sends status and user id to the API, fills the adapter and rewrites the
 * local cache, and its callbacks choose the screen. One shared warning layout with its tvLogin
 * button serves as the login, error, no-internet and empty screens, and that button's click either
 * opens login or retries the fetch.
 */
package com.zalrinex.lite.ui.myquestion;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.QuestionList;
import com.zalrinex.lite.data.model.QuestionStreamPojo;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.login.LoginActivity;

import app.storage.DatabaseHelper;
import app.question.adapter.QuestionStreamAdapter;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;
import com.facebook.appevents.AppEventsLogger;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

/**
 * Acts as the adapter's row listener and as the click listener for the warning layout and its
 * button. All views are looked up once in onCreate, so every show*State method relies on onCreate
 * having run first.
 */
public class MyQuestionActivity extends AppCompatActivity implements QuestionStreamAdapter.QuestionActionListener, View.OnClickListener {
    /**
     * Mode string read by fetchQuestions and onFetchComplete: "load" and "search" show the
     * full-screen loader, and "load_more" removes the adapter's loading row. The code shown only
     * ever sets it to "load".
     */
    public String fetchMode = "load";
    public RecyclerView recyclerView;
    public QuestionStreamAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    /**
     * Holds the list built by the latest fetch or cache read; fetchQuestions replaces it with a
     * new list on every call.
     */
    public ArrayList<QuestionList> questions;
    public AppEventsLogger eventLogger;
    public DatabaseHelper database;
    /**
     * Taken from the intent in onCreate. It sets the toolbar title and is also sent as the filter
     * in the API request.
     */
    public String status;
    /**
     * dataLayout wraps the list, while loginWarningLayout is the single message panel that each
     * non-data state fills with its own image, texts and button.
     */
    public RelativeLayout loginWarningLayout, dataLayout;
    public ImageView loginWarningImage;
    public TextView loginWarningTitle, loginWarningSubtitle, loginButton;



    @Override
    public void onLoadMore() {
    }

    /**
     * Reads the question id from the adapter's current list, so position must index into
     * adapter.questions. Both analytics events are sent before the network check, so a tap is
     * counted even when offline. The result of AnswerActivity comes back under answerRequestCode.
     */
    @Override
    public void onItemSelected(int position) {
        String question_id = adapter.questions.get(position).getId();
        eventLogger.logEvent("AnswerDetailsMyMaya");
        Bundle bundle = new Bundle();
        bundle.putString("question", question_id);
        firebaseAnalytics.logEvent("AnswerDetailsMyMaya", bundle);
        if (AppUtils.isNetworkAvailable(this)) {
            Intent i = new Intent(this, AnswerActivity.class);
            i.putExtra("keyQuestionId", question_id);
            startActivityForResult(i, answerRequestCode);
        } else {
            DialogUtils.createToast(this, getString(R.string.check_internet_connection)).show();
        }
    }

    @Override
    public void onReaskClicked(int position) {
        // Guests are sent to login. Signed-in users get the same screen as a plain tap, as in
        // onCommentClicked.
        if (!SessionUtils.isLoggedIn(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            DialogUtils.createWarningToast(this, getString(R.string.please_sign_in)).show();
        } else {
            onItemSelected(position);
        }
    }

    /**
     * A guest tapping comment is sent to login with a warning toast and the question is not
     * opened.
     */
    @Override
    public void onCommentClicked(int position) {
        if (!SessionUtils.isLoggedIn(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            DialogUtils.createWarningToast(this, getString(R.string.please_sign_in)).show();
        } else {
            onItemSelected(position);
        }
    }

    /**
     * Every fetch started here passes true, so a successful non-empty response also replaces the
     * cached rows. Guests get no request and no state change.
     */
    public final void fetchQuestionsIfSignedIn() {
        if (SessionUtils.isLoggedIn(this)) {
            Log.d("hjayu76a", "loading calling...");
            fetchQuestions(true);
        }
    }

    /**
     * Reuses the warning panel as an error screen. The button reads "try again", and a tap on it
     * goes through onClick, which retries when signed in and online.
     */
    public void showErrorState() {
        swipeRefreshLayout.setRefreshing(false);
        dataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        loginWarningImage.setImageResource(R.drawable.something_went_wrong);
        loginWarningTitle.setText(getString(R.string.oops));
        loginWarningSubtitle.setText(getString(R.string.some_error_occurred));
        loginButton.setText(getString(R.string.try_again));
        // setBackground needs API 16 (JELLY_BEAN). If the drawable or colour lookup throws, the
        // catch applies the same styling through the older setBackgroundDrawable.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loginButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_back_gray));
                loginButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        } catch (Exception e) {
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_back_gray));
        }
    }

    /**
     * Leaves the swipe spinner alone, so the fetch callbacks call onFetchComplete first to stop
     * it.
     */
    public void showDataState() {
        dataLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.GONE);
    }

    /**
     * The button gets a login label and a sign-in style, so a tap on it in this state opens
     * LoginActivity through onClick.
     */
    public void showLoginState() {
        swipeRefreshLayout.setRefreshing(false);
        dataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        loginWarningImage.setImageResource(R.drawable.signin);
        String language = SessionUtils.getLanguage(this);
        // Language "bn" gets the Bengali text; every other language gets English.
        if (language.equalsIgnoreCase("bn")) {
            loginWarningTitle.setText("\u099c\u09b2\u09a6\u09bf! \u09ae\u09bf\u09b8 \u09b9\u09af\u09bc\u09c7 \u09af\u09be\u099a\u09cd\u099b\u09c7!");
            loginWarningSubtitle.setText("\u0985\u09a8\u09cd\u09af \u09b8\u09ac\u09be\u09b0 \u098f\u09ac\u0982 \u09a8\u09bf\u099c\u09c7\u09b0 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8\u09c7\u09b0 \u0986\u09aa\u09a1\u09c7\u099f \u09aa\u09c7\u09a4\u09c7 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8\u0964");
        } else {
            loginWarningTitle.setText("Please Login to get update from others and your queries!");
            loginWarningSubtitle.setText("Please Login to get update from others and your queries!");
        }
        // The button label comes from a string resource, unlike the title texts above, which are
        // set directly.
        loginButton.setText(getString(R.string.login));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loginButton.setBackground(ContextCompat.getDrawable(this, R.drawable.sign_in_button_back));
                loginButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } catch (Exception e) {
            loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.default_rounded_button_back));
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Looks like the error screen except for the wifi-off image and subtitle, and the button
     * retries in the same way.
     */
    public void showNoInternetState() {
        swipeRefreshLayout.setRefreshing(false);
        dataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        loginWarningImage.setImageResource(R.drawable.ic_wifi_off);
        loginWarningTitle.setText(getString(R.string.oops));
        loginWarningSubtitle.setText(getString(R.string.no_internet_connected));
        loginButton.setText(getString(R.string.try_again));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loginButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_back_gray));
                loginButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        } catch (Exception e) {
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_back_gray));
        }
    }

    /**
     * The button is hidden in this state, so only pull-to-refresh can trigger another fetch; its
     * text and style are still set for later states.
     */
    public void showEmptyState() {
        swipeRefreshLayout.setRefreshing(false);
        dataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loginWarningLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        loginWarningImage.setImageResource(R.drawable.sad_emo);
        loginWarningTitle.setText(getString(R.string.no_question_asked_title));
        loginWarningSubtitle.setText(getString(R.string.no_question_asked_subtitle));
        loginButton.setText(getString(R.string.try_again));
        loginButton.setVisibility(View.GONE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loginButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_back_gray));
                loginButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        } catch (Exception e) {
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_back_gray));
        }
    }

    /**
     * Turns off the swipe spinner so that only the centre progress bar shows while the first fetch
     * runs.
     */
    public void showLoadingState() {
        swipeRefreshLayout.setRefreshing(false);
        dataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loginWarningLayout.setVisibility(View.GONE);
    }

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onClick(View view) {
        // Of the views registered with this listener, only the tvLogin button starts an action:
        // a guest goes to login, a signed-in user retries.
        if (view.getId() == R.id.tvLogin) {
            if (!SessionUtils.isLoggedIn(this)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (AppUtils.isNetworkAvailable(this)) {
                // fetchQuestionsIfSignedIn checks login again, which the branch above has already
                // confirmed.
                fetchQuestionsIfSignedIn();
            } else {
                showNoInternetState();
                DialogUtils.createToast(this, getString(R.string.check_internet_connection)).show();
            }
        }
    }

    /**
     * Request code passed to startActivityForResult when a question is opened in AnswerActivity.
     */
    public int answerRequestCode = 181;

    /**
     * Analytics and the database are set up before any view work. All findViewById calls must
     * finish before the closing branch, because each show*State method uses those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_question);
        database = new DatabaseHelper(this);
        database.getLoginInfo();
        getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE);

        MayaApp application = (MayaApp) getApplication();
        application.getTracker(MayaApp.TrackerType.APP_TRACKER);
        eventLogger = AppEventsLogger.newLogger(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AppUtils.logScreenView(getApplicationContext(), "My_Question_Page");
        ArrayList<AnalyticsModel> analyticsModelArrayList = new ArrayList<>();
        analyticsModelArrayList.add(new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext())));
        AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "Query View", "Query View", analyticsModelArrayList);

        // Only "1" selects the answered title; any other value gets the pending title. A missing
        // extra leaves status null, and the equalsIgnoreCase call below runs on it.
        status = getIntent().getStringExtra("status");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (status.equalsIgnoreCase("1")) {
            toolbar.setTitle(getString(R.string.profile_answered_question));
        } else
            toolbar.setTitle(getString(R.string.profile_pending_question));

        loginWarningLayout = findViewById(R.id.relLoginWarning);
        loginWarningLayout.setOnClickListener(this);
        loginWarningImage = findViewById(R.id.imgLoginWarning);
        loginWarningTitle = findViewById(R.id.tvLoginWarningTitle);
        loginWarningSubtitle = findViewById(R.id.tvLoginWarningSubtitle);
        loginButton = findViewById(R.id.tvLogin);
        loginButton.setOnClickListener(this);

        dataLayout = findViewById(R.id.relDataView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // This activity is passed in the listener positions, so row taps, reask and comment clicks
        // come back to the methods above.
        adapter = new QuestionStreamAdapter(recyclerView, layoutManager, this, this, this, "Own Questions Page");
        recyclerView.setAdapter(adapter);
        // With rows on screen, an online signed-in pull refetches and keeps the rows until the
        // response arrives. Offline, onFetchComplete stops the spinner and the old rows stay. With
        // an empty list the spinner is stopped first and a fetch starts only for a signed-in user.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter.questions.size() > 0) {
                    // Resetting to "load" makes fetchQuestions show the loader and lets
                    // onFetchComplete stop the spinner afterwards.
                    fetchMode = "load";

                    String question_id = adapter.getItem(0).getId();
                    if (AppUtils.isNetworkAvailable(MyQuestionActivity.this)) {
                        if (SessionUtils.isLoggedIn(MyQuestionActivity.this)) {
                            fetchQuestions(true);
                        }
                    } else {
                        onFetchComplete();
                        DialogUtils.createToast(MyQuestionActivity.this, getString(R.string.check_internet_connection)).show();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    fetchQuestionsIfSignedIn();
                }
            }
        });

        // Guests see the login prompt. Otherwise the questions are fetched when AppUtils.isNetworkAvailable(this) is true,
        // else cached rows are shown, and the no-internet screen appears only when the cache is
        // empty.
        if (!SessionUtils.isLoggedIn(this)) {
            showLoginState();

        } else if (AppUtils.isNetworkAvailable(this)) {
            fetchQuestionsIfSignedIn();
        } else {
            // Offline start: cached rows are shown in cursor-reversed order, as built by
            // loadCachedQuestions.
            questions = new ArrayList<>();
            questions = loadCachedQuestions();
            if (questions.size() > 0) {
                showDataState();
                // Adds the rows using the current fetchMode, which is still "load" at this point.
                adapter.addQuestions(questions, fetchMode);
                adapter.notifyDataSetChanged();
            } else {
                showNoInternetState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows on return, for example after AnswerActivity, without a new fetch.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Walks the cursor from its last row back to its first, so the result is in reverse cursor
     * order. Example: rows at positions 0, 1 and 2 are added as 2, 1, 0, and the next
     * moveToPrevious reaches -1, where isBeforeFirst ends the loop. An empty cursor is already
     * before the first row after moveToLast, so an empty list comes back.
     */
    public ArrayList<QuestionList> loadCachedQuestions() {
        ArrayList<QuestionList> questionLists = new ArrayList<>();
        Cursor questionStreamCursor = database.getMyQuestionStream();
        questionStreamCursor.moveToLast();
        while (!questionStreamCursor.isBeforeFirst()) {
            // Columns are looked up by name, so the table must have every column named here;
            // theme_type goes through the same normalizeThemeType as API data.
            int theme_type = AppUtils.normalizeThemeType(questionStreamCursor.getInt(questionStreamCursor.getColumnIndex("theme_type")));
            // Cached rows always get hasRomanticTag false, because tags are not read from the cache.
            questionLists.add(new QuestionList(questionStreamCursor.getString(questionStreamCursor.getColumnIndex("id")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("body")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("source")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("status")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("user_id")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("type")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("city")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("country")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("is_liked")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("is_premium")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("media_id")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("question_created_at")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("like_count")),
                    questionStreamCursor.getString(questionStreamCursor.getColumnIndex("comment_count")),
                    theme_type, false));
            questionStreamCursor.moveToPrevious();
        }
        // The cursor is closed here, after the loop, so callers never receive it.
        questionStreamCursor.close();
        return questionLists;
    }

    /**
     * Both "refresh" and "load" only stop the swipe spinner. "load_more" also removes the
     * adapter's loading row, and any other mode such as "search" leaves the spinner as it is.
     */
    public void onFetchComplete() {
        if (fetchMode.equalsIgnoreCase("refresh")) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (fetchMode.equalsIgnoreCase("load")) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (fetchMode.equals("load_more")) {
            adapter.removeLoadingItem();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isOverride decides only whether a non-empty successful response rewrites the cache. The
     * request runs asynchronously, and both callbacks run later on Retrofit's callback thread and
     * update the views there.
     */
    public void fetchQuestions(final boolean isOverride) {
        final ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
        // A new list each call, so rows from an earlier fetch never mix into this result.
        questions = new ArrayList<>();
        Log.d("hjayu76a", "loading called...");
        Log.d("suikhna", "called");
        if (fetchMode.equalsIgnoreCase("search")) {
            showLoadingState();
        }
        if (fetchMode.equalsIgnoreCase("load")) {
            showLoadingState();
        }
        analyticsModels.add(new AnalyticsModel("type", "post"));
        ApiClient.getApiClient(this, "https://api.example/api/v2/").getApi().fetchUserQuestion(status, "0", "50", 1, SessionUtils.getUserId(this), "YOUR_API_KEY").enqueue(new Callback<QuestionStreamPojo>() {
            @Override
            public void onFailure(Call<QuestionStreamPojo> call, Throwable t) {
                // The error text is stored with the analytics event before the event is logged.
                analyticsModels.add(new AnalyticsModel("volleyError", t.toString()));
                AppUtils.logEvent(MyQuestionActivity.this, "Profile Page", "Api Call", "Error Handling", "MyQuestion", "ApiError", analyticsModels);

                // Existing rows stay on screen after a failure, and the error screen appears only
                // when the adapter is empty.
                onFetchComplete();
                progressBar.setVisibility(View.GONE);
                if (adapter.questions.size() > 0) {
                    showDataState();
                } else {
                    showErrorState();
                }
                // The toast shows only when data is still visible, so the user never gets both the
                // error screen and the toast.
                if (loginWarningLayout.getVisibility() != View.VISIBLE) {
                    DialogUtils.createToast(MyQuestionActivity.this, getResources().getString(R.string.something_went_wrong_please_try_again)).show();
                }

            }

            @Override
            public void onResponse(Call<QuestionStreamPojo> call, Response<QuestionStreamPojo> response) {
                analyticsModels.add(new AnalyticsModel("response", response + ""));
                // The loader and spinner are stopped before the body is checked, so they end
                // whichever branch follows.
                progressBar.setVisibility(View.GONE);
                onFetchComplete();
                // An HTTP error or empty body shows the error screen even when rows from an
                // earlier fetch exist, unlike onFailure.
                if (response.isSuccessful() && response.body() != null) {

                    QuestionStreamPojo datum = response.body();
                    // A body that does not report success keeps the current rows if there are any,
                    // else the empty screen shows.
                    if (datum.error_code == 0 && datum.status.equalsIgnoreCase("success")) {
                        if (datum.data.size() > 0) {
                            //SUCCESS
                            for (int i = 0; i < datum.data.size(); i++) {
                                // Example: a raw value of 1 or 5 keeps this normalized result,
                                // while 2, 3 and 4 are overwritten with the raw value below.
                                int theme_type = AppUtils.normalizeThemeType(datum.data.get(i).question_theme_type);
                                Log.d("sdujknma", "thmeid in my question:" + theme_type);
                                // Raw theme values 2, 3 and 4 are used as they are. For example,
                                // raw 3 stays 3, while raw 1 or 5 keeps the AppUtils.normalizeThemeType result.
                                if (datum.data.get(i).question_theme_type > 1
                                        && datum.data.get(i).question_theme_type < 5) {
                                    theme_type = datum.data.get(i).question_theme_type;
                                }
                                boolean hasRomanticTag = false;
                                // A malformed tag stops the scan without dropping the question, so
                                // hasRomanticTag keeps whatever it had reached.
                                try {
                                    if (datum.data.get(i).tags != null && datum.data.get(i).tags.size() > 0) {
                                        for (int j = 0; j < datum.data.get(i).tags.size(); j++) {
                                            // Any tag whose id equals "144" sets hasRomanticTag.
                                            if (datum.data.get(i).tags.get(j).id.equals("144"))
                                                hasRomanticTag = true;
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                // Built with the same field order as loadCachedQuestions, so
                                // fetched and cached rows look alike, except that only fetched
                                // rows can have hasRomanticTag true.
                                questions.add(new QuestionList(datum.data.get(i).id, datum.data.get(i).body,
                                        datum.data.get(i).source, datum.data.get(i).status, datum.data.get(i).user_id,
                                        datum.data.get(i).type, datum.data.get(i).city, datum.data.get(i).country,
                                        datum.data.get(i).is_liked, datum.data.get(i).is_premium, datum.data.get(i).media_id, datum.data.get(i).question_created_at, datum.data.get(i).like_count, datum.data.get(i).comment_count, theme_type, hasRomanticTag));
                            }
                            // The adapter's list is replaced, not appended to, so a refresh never
                            // duplicates rows.
                            adapter.replaceQuestions(questions);
                            adapter.notifyDataSetChanged();
                            // Clears the adapter's pending-load flag once new data is in place.
                            adapter.loadRequested = false;
                            if (adapter.questions.size() > 0) {

                                showDataState();
                            } else {

                                showEmptyState();
                            }
                            // The old rows are cleared before the new list is saved; saving first
                            // would let the clear erase the fresh rows. An empty or failed
                            // response never reaches this point, so the cache keeps its last good
                            // list.
                            if (isOverride) {
                                database.clearMyQuestionStream();
                                cacheQuestions(questions);
                            }
                        } else {
                            //EMPTY
                            showEmptyState();
                        }
                    } else if (adapter.questions.size() > 0) {

                        showDataState();
                    } else {

                        showEmptyState();
                    }
                } else {
                    showErrorState();
                }
            }
        });
    }

    /**
     * Writes the list through DatabaseHelper.saveQuestions; fetchQuestions clears the old rows
     * before calling this.
     */
    public void cacheQuestions(ArrayList<QuestionList> questions) {
        database.saveQuestions(questions);
    }
}
