/*
 * Shows a full-screen dialog listing the signed-in user's questions in a RecyclerView fed by
 * QuestionStreamAdapter, with pull-to-refresh. onCreate builds the views and either shows a login
 * prompt or starts fetchQuestions. Its QuestionFetchCallback later calls finishLoading and one of
 * showDataView, showEmptyState or showErrorState. One panel, loginWarning with its image, title,
 * subtitle and button, is reused for the login prompt, the error state and the empty state, while
 * dataView holds the list. A tapped question's id goes to the context, which must implement
 * SuggestAnswerListener.
 */
package app.ui.birthday;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.question.adapter.QuestionStreamAdapter;
import app.utils.session.SessionUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.QuestionList;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.login.LoginActivity;

import java.util.ArrayList;

public class SuggestAnswerDialog extends Dialog implements View.OnClickListener, QuestionStreamAdapter.QuestionActionListener {
    public ProgressBar progressBar;
    public Context context;
    public Activity activity;
    public TextView loginButton,loginWarningTitle,loginWarningSubtitle;
    public RecyclerView recyclerView;
    public RelativeLayout loginWarning,dataView;
    public ImageView loginWarningImage;
    public QuestionStreamAdapter adapter;
    /**
     * Filled by QuestionFetchCallback and handed to the adapter; fetchQuestions swaps in a new
     * empty list before each request.
     */
    public ArrayList<QuestionList> questions;
    /**
     * userId is sent with every fetch; loadType picks what finishLoading undoes and starts as
     * "load".
     */
    public String userId,loadType = "load";
    public SuggestAnswerListener listener = null;
    public SwipeRefreshLayout refreshLayout;
    public SuggestAnswerDialog(Activity activity,Context context,String userId,String questionId) {
        super(context);
        // the handler is created but never kept
        new Handler();
        this.context = context;
        this.activity = activity;
        this.userId = userId;
        // The cast requires the context to implement SuggestAnswerListener; otherwise construction
        // throws ClassCastException. The questionId argument is not stored.
        listener = (SuggestAnswerListener) context;
    }

    @Override
    public void onItemSelected(int position) {
        Log.d("jnjhbub", "onItemClick: " + this.adapter.questions.get(position).id);
        // The position indexes the adapter's list, so the id sent matches the row shown.
        this.listener.onQuestionSelected(this.adapter.questions.get(position).id);
    }

    public void finishLoading() {
        // With the default "load", only the pull-to-refresh spinner stops; "load_more" must match
        // case exactly and instead removes the adapter's loading row.
        if (this.loadType.equalsIgnoreCase("refresh") || this.loadType.equalsIgnoreCase("load")) {
            this.refreshLayout.setRefreshing(false);
        }

        if (this.loadType.equals("load_more")) {
            this.adapter.removeLoadingItem();
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Turns the shared panel into a retry prompt: the button reads Try again, and onClick fetches
     * again when the user is signed in.
     */
    public void showErrorState() {
        this.refreshLayout.setRefreshing(false);
        this.dataView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.loginWarning.setVisibility(View.VISIBLE);
        this.loginButton.setVisibility(View.VISIBLE);
        this.loginWarningImage.setImageResource(R.drawable.something_went_wrong);
        this.loginWarningTitle.setText(this.getContext().getString(R.string.oops));
        this.loginWarningSubtitle.setText(this.getContext().getString(R.string.some_error_occurred));
        this.loginButton.setText(this.getContext().getString(R.string.try_again));

        // API 16 and later use setBackground, and earlier ones the older setBackgroundDrawable. If
        // either styling step throws, the catch applies the same color and background once more
        // through setBackgroundDrawable.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.loginButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_back_gray));
            } else {
                this.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.rounded_back_gray));
            }

            this.loginButton.setTextColor(ContextCompat.getColor(this.context, R.color.black));
        } catch (Exception e) {
            this.loginButton.setTextColor(ContextCompat.getColor(this.context, R.color.black));
            this.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.rounded_back_gray));
        }
    }

    /**
     * Only toggles visibility and leaves the refresh spinner alone; finishLoading has already
     * stopped it for load types "load" and "refresh".
     */
    public void showDataView() {
        this.dataView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.loginWarning.setVisibility(View.GONE);
    }

    /**
     * Same panel as the error state but with no action: the button is hidden, though it is still
     * given its gray styling.
     */
    public void showEmptyState() {
        this.refreshLayout.setRefreshing(false);
        this.dataView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.loginWarning.setVisibility(View.VISIBLE);
        this.loginButton.setVisibility(View.GONE);
        this.loginWarningImage.setImageResource(R.drawable.sad_emo);
        this.loginWarningTitle.setText(this.context.getString(R.string.no_question_asked_title));
        this.loginWarningSubtitle.setText(this.context.getString(R.string.no_question_asked_subtitle));
        this.loginButton.setText(this.context.getString(R.string.try_again));
        this.loginButton.setVisibility(View.GONE);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.loginButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_back_gray));
            } else {
                this.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.rounded_back_gray));
            }

            this.loginButton.setTextColor(ContextCompat.getColor(this.context, R.color.black));
        } catch (Exception e) {
            this.loginButton.setTextColor(ContextCompat.getColor(this.context, R.color.black));
            this.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.rounded_back_gray));
        }

    }

    /**
     * The warning panel's button: "Login" opens the login screen, "Try again" fetches again.
     */
    @Override
    public void onClick(View view) {
        Log.d("jnjhbub", "onClick: 1");
        // The choice comes from the session at click time, not from the button's label, so a user
        // who has signed in since the panel was drawn gets a fetch.
        if (!SessionUtils.isLoggedIn(this.context)) {
            this.context.startActivity(new Intent(this.context, LoginActivity.class));
        } else {
            this.fetchQuestions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        // Called after setAttributes, this replaces the WRAP_CONTENT height with MATCH_PARENT, so
        // the dialog fills the screen both ways.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.suggest_answer_dialog);
        // Created here so the list exists before the first fetch runs.
        this.questions = new ArrayList<>();
        this.dataView = this.findViewById(R.id.relDataView);
        this.loginWarning = this.findViewById(R.id.relLoginWarning);
        this.loginButton = this.findViewById(R.id.tvLogin);
        this.loginButton.setOnClickListener(this);
        this.loginWarningImage = this.findViewById(R.id.imgLoginWarning);
        this.loginWarningTitle = this.findViewById(R.id.tvLoginWarningTitle);
        this.loginWarningSubtitle = this.findViewById(R.id.tvLoginWarningSubtitle);
        this.refreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        // A pull calls fetchQuestions; the spinner is stopped later by finishLoading or the state
        // methods.
        this.refreshLayout.setOnRefreshListener(this::fetchQuestions);
        this.progressBar = this.findViewById(R.id.progressBar);
        this.recyclerView = this.findViewById(R.id.recyclerview);
        this.recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        // The adapter reports taps back through this dialog's QuestionActionListener methods; the
        // last argument is a fixed string for this screen.
        this.adapter = new QuestionStreamAdapter(this.recyclerView, layoutManager, this.context, this.activity, this, "suggested answered dialog");
        this.recyclerView.setAdapter(this.adapter);
        // Three outcomes: signed out shows the login panel, signed in with AppUtils.isNetworkAvailable true starts a
        // fetch, and otherwise the layout keeps its initial visibility.
        if (!SessionUtils.isLoggedIn(this.context)) {
            this.refreshLayout.setRefreshing(false);
            this.dataView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.loginWarning.setVisibility(View.VISIBLE);
            this.loginButton.setVisibility(View.VISIBLE);
            this.loginWarningImage.setImageResource(R.drawable.signin);
            // The "bn" (Bengali) language setting gets built-in text; any other language gets the
            // English literals.
            if (SessionUtils.getLanguage(this.context).equalsIgnoreCase("bn")) {
                this.loginWarningTitle.setText("\u099c\u09b2\u09a6\u09bf! \u09ae\u09bf\u09b8 \u09b9\u09af\u09bc\u09c7 \u09af\u09be\u099a\u09cd\u099b\u09c7!");
                this.loginWarningSubtitle.setText("\u0985\u09a8\u09cd\u09af \u09b8\u09ac\u09be\u09b0 \u098f\u09ac\u0982 \u09a8\u09bf\u099c\u09c7\u09b0 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8\u09c7\u09b0 \u0986\u09aa\u09a1\u09c7\u099f \u09aa\u09c7\u09a4\u09c7 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8\u0964");
            } else {
                this.loginWarningTitle.setText("Please Login to get update from others and your queries!");
                this.loginWarningSubtitle.setText("Please Login to get update from others and your queries!");
            }

            this.loginButton.setText(this.context.getString(R.string.login));

            // Same styling fallback as showErrorState, but with the sign-in background and white
            // text; the catch uses a different default background.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.loginButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.sign_in_button_back));
                } else {
                    this.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.sign_in_button_back));
                }

                this.loginButton.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            } catch (Exception e) {
                this.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.default_rounded_button_back));
                this.loginButton.setTextColor(ContextCompat.getColor(this.context, R.color.white));
            }
        } else if (AppUtils.isNetworkAvailable(this.context)) {
            this.fetchQuestions();
        }
    }

    /**
     * Asks for the user's answered questions; QuestionFetchCallback shows them.
     */
    public void fetchQuestions() {
        // A new events list for each request, so analytics from one fetch do not carry into the
        // next.
        ArrayList<AnalyticsModel> events = new ArrayList<>();
        // Resetting here makes the callback rebuild the list from scratch rather than append to
        // the previous results.
        this.questions = new ArrayList<>();
        Log.d("hjayu76a", "loading called...");
        Log.d("suikhna", "called");
        events.add(new AnalyticsModel("type", "post"));
        // enqueue is asynchronous: this returns at once, and QuestionFetchCallback updates the
        // views when the response or failure arrives.
        ApiClient.getApiClient(this.getContext(), "https://api.example/qa/api/v2/").getApi().fetchUserQuestion("1", "0", "50", 1, this.userId, "YOUR_API_KEY").enqueue(new QuestionFetchCallback(this, events));
    }

    @Override
    public void onCommentClicked(int position) {
        // Comment taps are only logged, and the re-ask and load-more requests below are not acted
        // on, so the list changes only through fetchQuestions.
        Log.d("jnjhbub", "onCommentClicked: ");
    }

    @Override
    public void onReaskClicked(int position) {
    }

    @Override
    public void onLoadMore() {
    }

    public interface SuggestAnswerListener {
        /**
         * Receives the id of the question tapped in the list.
         */
        void onQuestionSelected(String questionId);
    }
}
