/*
 * Shows a pull-to-refresh list of personalized questions, fetched page by page through
 * ApiService.getPersonalizedQuestion, plus an ask box that opens the chatbot or the login screen.
 * fetchData enqueues the request, and its callback hands rows to the adapter through swapData;
 * failures go to showError and bad responses to showList(null), which fill the empty-state layout.
 * The fields operation and pageNumber are shared with LoadMoreScrollListener and the refresh
 * listener: they pick which loader fetchData shows and hideLoading clears, and which page is
 * requested. Row clicks come back through the adapter's listener to openAnswer. onCreateView must
 * inflate fragment_home before onViewCreated looks up its views.
 */
package app.personalized;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.ModelPersonalizeStream;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.PersonalizedStreamResponse;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.login.LoginActivity;

import com.facebook.FacebookSdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements PersonalizedAdapter.ItemListener {

    /**
     * Built in onViewCreated only when an activity is attached. fetchData enqueues on it, so it
     * must be set before the first fetch.
     */
    public ApiService apiService;
    /**
     * Reassigned to a new list at the start of each fetchData call, so it holds only the rows of
     * the latest response before they go to the adapter.
     */
    public List<ModelPersonalizeStream> personalizedList = new ArrayList<>();
    public PersonalizedAdapter adapter;
    public EditText askBox;
    public Button actionButton;

    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    public TextView titleTextView;
    public TextView descTextView;
    public View emptyStateLayout;
    public ImageView emptyImageView;
    /**
     * Fetch mode shared with LoadMoreScrollListener. It starts as "load"; the refresh listener
     * sets "refresh" and the scroll listener sets "load_more". fetchData, showList and hideLoading
     * branch on it, and it is passed to adapter.swapData.
     */
    public String operation = "load";
    /**
     * Sent unchanged as the page argument of the request. The refresh listener resets it to "1",
     * and the scroll listener sets "0" before a load-more.
     */
    public String pageNumber = "1";
    public boolean isLoading;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        progressBar = view.findViewById(R.id.progress_bar);
        emptyImageView = view.findViewById(R.id.empty_image_view);
        titleTextView = view.findViewById(R.id.title_text_view);
        descTextView = view.findViewById(R.id.desc_text_view);
        actionButton = view.findViewById(R.id.action_btn);

        Toolbar toolbar = view.findViewById(R.id.toolbar);


        emptyStateLayout = view.findViewById(R.id.empty_state_layout);
        // Without an attached activity, none of the list, API client, first fetch or click
        // handlers are set up; only the swipe-to-refresh listener below is registered either way.
        if (getActivity() != null) {
            //back navigation listener
            toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

            RecyclerView recyclerView = view.findViewById(R.id.question_recycler_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Passing this as the listener is what lets the row click listeners and
            // LoadMoreScrollListener cast adapter.listener back to HomeFragment.
            adapter = new PersonalizedAdapter(recyclerView, layoutManager, getActivity(), this, "");
            recyclerView.setAdapter(adapter);

            apiService = ApiClient.getApiClient(getActivity(), "http://api.example/").getApi();

            // The full-screen progress bar stays up until showList, showError or the success path
            // in fetchData hides it.
            progressBar.setVisibility(View.VISIBLE);

            // Fetches the first page while operation is still "load", so fetchData also hides the
            // empty-state layout.
            fetchData(true);
            askBox = view.findViewById(R.id.edtBox);

            ImageView imgSend = view.findViewById(R.id.imgSend);
            imgSend.setOnClickListener(this::openChatbot);

            askBox.setOnClickListener(this::openChatbot);
            // Forwards each touch to the box with its input type briefly set to TYPE_NULL. The
            // view still handles the tap and fires the click listener above, but the soft keyboard
            // is not raised. The original input type is then restored and the event is consumed.
            askBox.setOnTouchListener((v, event) -> {
                int inType = askBox.getInputType(); // backup the input type
                askBox.setInputType(InputType.TYPE_NULL); // disable soft input
                askBox.onTouchEvent(event); // let the view handle the touch
                askBox.setInputType(inType); // restore input type
                return true; // consume touch event
            });

            Typeface typeface = AppUtils.getFontRegular(getActivity());
            askBox.setTypeface(typeface);

            // The button's text selects its action. showList sets the Ask text when no questions
            // came back, so a tap opens the chatbot. showError and showList(null) set the
            // try-again text, so a tap refetches with the current operation.
            actionButton.setOnClickListener(view1 -> {
                if (getActivity() != null) {
                    if (actionButton.getText().toString().equalsIgnoreCase(getString(R.string.ask))) {
                        openChatbot(view1);

                    } else {
                        // setting loading because text is try again
                        fetchData(true);

                    }
                }
            });
        }

        // Refresh always restarts from page 1. With rows on screen it switches to "refresh", so
        // hideLoading stops the spinner. Any exception is caught and shown as a toast if an
        // activity is still attached.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                pageNumber = "1";
                if (adapter.items.size() > 0) {
                    Log.d("fsfarads", "in else");
                    operation = "refresh";
                    if (AppUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                        fetchData(true);
                    } else {
                        // operation is "refresh" here, so hideLoading only stops the swipe spinner
                        // and nothing is requested.
                        hideLoading();
                        DialogUtils.makeToast(getActivity(), getString(R.string.check_internet_connection)).show();
                    }

                } else {
                    // currently no data is available so we need to load first page
                    swipeRefreshLayout.setRefreshing(false);
                    // operation is left unchanged, so fetchData shows the progress bar only if it
                    // is "load" or "search".
                    fetchData(true);
                }

            } catch (Exception exception) {
                if (getActivity() != null) {
                    DialogUtils.makeToast(getActivity(), getString(R.string.something_went_wrong_please_try_again)).show();
                }

            }

        });

    }

    /**
     * Sends a logged-in user to the chatbot and anyone else to the login screen, with
     * keyLastOpenPage set to keyChatBot. The Ask click is logged in both cases, and nothing
     * happens without an attached activity.
     */
    private void openChatbot(View view) {

        if (getActivity() != null) {
            if (SessionUtils.isLoggedIn(getActivity())) {
                Intent intent = new Intent(getActivity(), ChatbotActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("keyLastOpenPage", "keyChatBot");
                startActivity(intent);

            }
            AppUtils.logEvent(getActivity(), "Question Stream Page", "Ask", "Click", "Ask Box", "Ask Box", null);


        }

    }

    //fetch a question page
    public void fetchData(boolean isLatestData) {

        // Collects key/value pairs for the analytics event; the callback captures this list and
        // adds the response to it before logging.
        ArrayList<AnalyticsModel> analyticsList = new ArrayList<>();

        // Creates a fresh list rather than calling clear(), so a list handed to the adapter by an
        // earlier call is not emptied here.
        personalizedList = new ArrayList<>();

        Log.d("sdhfbassa", "isLatestData:" + isLatestData + " operation:" + operation);
        // Only "search" and "load" show the full-screen progress bar. "refresh" uses the swipe
        // spinner, and "load_more" uses the placeholder row that LoadMoreScrollListener appends.
        if (operation.equalsIgnoreCase("search")) {
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }

        if (operation.equalsIgnoreCase("load")) {
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }

        analyticsList.add(new AnalyticsModel("url", "" + "url"));
        // The analytics user id is read through the Facebook SDK's application context, so it does
        // not need an attached activity.
        analyticsList.add(new AnalyticsModel("user_id", "" + SessionUtils.getUserId(FacebookSdk.getApplicationContext())));


        // Falls back to "0" when no activity is attached or the stored user id is empty.
        String user_id = "0";
        if (getActivity() != null) {
            if (!SessionUtils.getUserId(getActivity()).isEmpty()) {
                user_id = SessionUtils.getUserId(getActivity());
            }
        }

        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, so they may update views directly, but the fragment may have been detached
        // by the time they run.
        apiService.getPersonalizedQuestion(user_id, pageNumber).enqueue(new Callback<PersonalizedStreamResponse>() {
            @Override
            public void onFailure(Call<PersonalizedStreamResponse> call, Throwable error) {
                // Network and conversion failures land here; showError then clears the list and
                // picks the empty-state text by exception type.
                showError(error);
            }

            @Override
            public void onResponse(Call<PersonalizedStreamResponse> call,
                                   Response<PersonalizedStreamResponse> response) {

                // A non-2xx status or an empty body goes to the else branch and shows the generic
                // error state.
                if (response.isSuccessful() && response.body() != null) {

                    try {
                        isLoading = false;

                        analyticsList.add(new AnalyticsModel("response", "" + response));

                        progressBar.setVisibility(View.GONE);
                        // for hiding more loader
                        hideLoading();
                        // hideLoading has already run, so the null placeholder row is gone before
                        // new rows arrive and before showList counts adapter.items. A null data
                        // list makes addAll throw, and the catch below absorbs it with the loaders
                        // already hidden.
                        personalizedList.addAll(response.body().getData());
                        // Decides the empty state. An empty page shows "no question found" with
                        // the Ask action, unless it is a next page under rows already shown.
                        showList(response.body().getData());
                        Log.d("sfsfsanmnn", "personalizedDataList size:" + personalizedList.size());
                        // operation tells the adapter which kind of fetch produced these rows; the
                        // whole list is then redrawn.
                        adapter.swapData(personalizedList, operation);
                        adapter.notifyDataSetChanged();
                        Log.d("sfsfsanmnn", "notifyDataSetChanged");
                        // Clearing the flag lets LoadMoreScrollListener request the next page when
                        // the end is reached again.
                        adapter.loadingMore = false;
                        Log.d("sfsfsanmnn", "mAdapter.setLoaded()");
                        // The event is logged only after the list update above succeeds.
                        // analyticsList holds the url, the user id and the response text.
                        AppUtils.logEvent(getActivity(), "Personalize Stream Page", "Api Call", "Error Handling", "Personalize Stream Page ApiError",
                                "Personalize Stream Page ApiError", analyticsList);

                    } catch (Exception e) {
                        // Any failure while updating views or the adapter is only printed; views
                        // changed before the throw stay as they are.
                        e.printStackTrace();

                    }

                } else {
                    // Shows the error state with a try-again button even when earlier rows remain
                    // in the adapter, since the adapter is not touched on this path.
                    showList(null);
                    // for hiding more loader; the next scroll to the end may ask again
                    hideLoading();
                    adapter.loadingMore = false;

                }
            }

        });
    }


    ////This Method Is Used To Navigate To Answer Page
    public void openAnswer(int pos) {
        // pos must index a question row in adapter.items; the null placeholder added during
        // load-more would make this call throw.
        int qId = adapter.items.get(pos).getQuestion_id();
        Log.d("HomeFragment", "popular stream clicked:" + qId);
        // When AppUtils.isNetworkAvailable returns false, a connection alert is shown instead of opening the answer. The
        // click is logged either way.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            Intent intent = new Intent(getActivity(), AnswerActivity.class);
            intent.putExtra("keyQuestionId", "" + qId);
            startActivity(intent);
        } else {
            DialogUtils.makeAlertToast(requireActivity(), getString(R.string.check_internet_connection)).show();
        }
        ArrayList<AnalyticsModel> analyticsList = new ArrayList<>();
        analyticsList.add(new AnalyticsModel("id", "" + qId));

        // Logged with the application context, so logging does not depend on the fragment's
        // activity.
        AppUtils.logEvent(FacebookSdk.getApplicationContext(), "Personalized Stream Page", "Answer", "Click", "Personalize Stream Details", "Personalize Stream Details", analyticsList);

    }


    @Override
    public void onItemClick(int pos) {
        // item clicks are not handled on this screen
    }


    /**
     * Replaces the list with an empty one, stops both loaders and shows an empty state chosen by
     * exception type. NoInternetConnection gets the offline image and text; SocketTimeoutException
     * and UnknownHostException both get the timeout text; anything else shows its own message as
     * the title. The button then reads try-again, so a tap refetches. Nothing changes without an
     * attached activity, and exceptions here are only logged.
     */
    private void showError(Throwable error) {
        Log.d("HomeFragment", "showError: ", error);
        try {
            if (getActivity() != null) {
                adapter.swapData(new ArrayList<>(), "load");
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                emptyStateLayout.setVisibility(View.VISIBLE);
                if (error instanceof ApiClient.NoInternetConnection) {
                    emptyImageView.setImageResource(R.drawable.ic_wifi_off);
                    titleTextView.setText(getString(R.string.no_internet_connected));
                    descTextView.setText(getString(R.string.no_internet_connected_desc));
                } else if (error instanceof SocketTimeoutException) {
                    emptyImageView.setImageResource(R.drawable.ic_oops);
                    titleTextView.setText(getString(R.string.connection_timeout));
                    descTextView.setText(getString(R.string.connection_timeout_desc));
                } else if (error instanceof UnknownHostException) {
                    emptyImageView.setImageResource(R.drawable.ic_oops);
                    titleTextView.setText(getString(R.string.connection_timeout));
                    descTextView.setText(getString(R.string.connection_timeout_desc));
                } else {
                    emptyImageView.setImageResource(R.drawable.ic_oops);
                    titleTextView.setText(error.getMessage());
                    descTextView.setText(getString(R.string.something_went_wrong_please_try_again));
                }
                actionButton.setText(getString(R.string.try_again));
            }

        } catch (Exception exception) {
            Log.d("HomeFragment", "showError: ", exception);
        }
    }


    /**
     * null means the request failed. An empty list means the server returned no questions; after
     * a load-more with rows on screen it only means the list has no further page.
     */
    private void showList(List<ModelPersonalizeStream> questionDataList) {
        try {
            if (getActivity() != null) {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (questionDataList == null) {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    emptyImageView.setImageResource(R.drawable.ic_oops);
                    titleTextView.setText(getString(R.string.some_error_occurred));
                    descTextView.setText(getString(R.string.something_went_wrong_please_try_again));
                    // The try-again text makes the action button call fetchData again.
                    actionButton.setText(getString(R.string.try_again));
                } else {
                    // For example, a load-more that returns 0 rows while 20 are on screen keeps
                    // the list. A first load with 0 rows shows "no question found" instead. The
                    // placeholder row was removed by hideLoading beforehand, so it is not counted.
                    if (questionDataList.size() > 0 || (operation.equals("load_more") && adapter.items.size() > 0)) {
                        emptyStateLayout.setVisibility(View.GONE);

                    } else {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        emptyImageView.setImageResource(R.drawable.print_logo_80_dp);
                        titleTextView.setText(getString(R.string.no_question_found));
                        descTextView.setText(getString(R.string.ask_question_desc));
                        // With the Ask text, the action button opens the chatbot instead of
                        // refetching.
                        actionButton.setText(getString(R.string.ask));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Undoes only the loader of the current mode: the swipe spinner for "refresh" and the
     * placeholder row for "load_more". For "load" and "search" the progress bar is left to the
     * callers.
     */
    public void hideLoading() {
        Log.d("sfsfsanmnn", "in hide:" + operation);
        if (operation.equals("refresh")) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (operation.equals("load_more")) {
            // Removes the null row that LoadMoreScrollListener appended, then redraws the whole
            // list.
            adapter.removeLoadingItem();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onViewCreated looks up every view it uses inside this layout.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

}
