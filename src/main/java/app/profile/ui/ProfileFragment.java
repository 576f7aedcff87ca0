/*
 * Runs the profile screen: question counts, plan text, badges for new answers and saved tips, and
 * links to ask, view questions, saved content and help other users. For a logged-in user,
 * onViewCreated binds the views and fills the counts, either from the server through
 * loadUserStatus or, offline, from values cached in the session store. It then sets the badges
 * from stored counters and registers listeners with MainActivity that refresh them later.
 * loadUserStatus writes fresh counts back to the session store, and that is what the offline path
 * reads. A toolbar menu shown only to logged-in users triggers logout.
 */
package app.profile.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import common.util.AppUtils;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.UserStatusResponse;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.help.UnAnsweredQuestionsActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.myquestion.MyQuestionActivity;
import com.zalrinex.lite.ui.savedcard.ViewSavedCardAndPushActivity;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    public Button totalButton;
    public Button pendingButton;
    public LinearLayout answeredTopLayout;
    public LinearLayout answeredLayout;
    public FloatingActionButton fabAsk;
    public LinearLayout pendingLayout;
    public LinearLayout pendingTopLayout;
    public TextView lastText;
    public TextView userIdText;
    public LinearLayout savedTipsLayout;
    public LinearLayout helpUserLayout;
    /**
     * Created only by logout and read in its callbacks; it stays null until the first logout
     * starts with an activity attached.
     */
    public ProgressDialog progressDialog;
    /**
     * Bound in onViewCreated. Badge updates that run before then hit null fields, and the catch
     * blocks in the update methods swallow the resulting NullPointerException.
     */
    public View answeredBadge, answeredTopBadge, savedTipsBadge;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            AppUtils.trackScreen(getActivity(), "Profile_Page");
        }
        setHasOptionsMenu(true);

    }

    /**
     * Static entry point used by the MainActivity listeners registered in onViewCreated to reach
     * this instance.
     */
    public static void refreshAnsweredBadge(ProfileFragment profileFragment) {
        profileFragment.updateAnsweredBadge();
    }

    public final void updateAnsweredBadge() {
        Log.d("dsjkadkak", "showNotificationCounter called:");
        try {
            // Only a logged-in user's badges are touched; when logged out they keep whatever
            // visibility the layout gives them.
            if (SessionUtils.isLoggedIn(FacebookSdk.getApplicationContext())) {
                // The counter is stored as text. If it is not a decimal integer, parseInt throws
                // NumberFormatException and the catch leaves both badges as they were.
                int count = Integer.parseInt(SessionUtils.getString(FacebookSdk.getApplicationContext(), "keyAnsweredNotiCounter"));
                Log.d("dsjkadkak", "noticounter called:count:" + count);

                // Example: "3" shows both answered badges, while "0" or "-1" hides them.
                if (count > 0) {
                    answeredBadge.setVisibility(View.VISIBLE);
                    answeredTopBadge.setVisibility(View.VISIBLE);
                } else {
                    answeredBadge.setVisibility(View.GONE);
                    answeredTopBadge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void refreshSavedBadge(ProfileFragment profileFragment) {
        profileFragment.updateSavedBadge();
    }

    /**
     * Unlike updateAnsweredBadge, this runs without a login check.
     */
    public final void updateSavedBadge() {
        Log.d("dsjkadkak", "follow noticounter called:");

        try {
            // Text that is not an integer throws here, and the catch leaves the saved-tips badge
            // unchanged; "2" shows it and "0" hides it.
            int count = Integer.parseInt(SessionUtils.getString(FacebookSdk.getApplicationContext(), "keyContentSavedCounter"));
            if (count > 0) {
                savedTipsBadge.setVisibility(View.VISIBLE);
            } else {
                savedTipsBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Turns on AppCompat's loading of vector drawables from resources before the layout is
        // inflated, so vector icons in the layout can load on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar's navigation icon hands off to the activity's back handling.
        if (getActivity() != null)
            toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        // The logout menu depends on the session at the moment the view is created; it is not
        // re-checked after a later login or logout.
        if (getActivity() != null && SessionUtils.isLoggedIn(getActivity()))
            toolbar.inflateMenu(R.menu.logout_menu);

        // Every item click returns true, so all clicks count as handled, but only action_logout
        // does anything.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_logout) {
                try {
                    logout();
                } catch (Exception e) {
                    Log.d("ProfileFragment", "onViewCreated: ", e);
                }
            }
            return true;
        });

        fabAsk = view.findViewById(R.id.floatingActionButtonMain);
        userIdText = view.findViewById(R.id.tvUserId);
        lastText = view.findViewById(R.id.text_last);
        totalButton = view.findViewById(R.id.total);
        pendingButton = view.findViewById(R.id.pending);

        answeredLayout = view.findViewById(R.id.answeredQuestionLL);
        answeredTopLayout = view.findViewById(R.id.answeredQuestionTopLL);
        pendingLayout = view.findViewById(R.id.pendingQuestionLL);
        pendingTopLayout = view.findViewById(R.id.pendingQuestionTopLL);

        helpUserLayout = view.findViewById(R.id.helpUserLL);
        savedTipsLayout = view.findViewById(R.id.savedTipsLL);
        answeredBadge = view.findViewById(R.id.answeredQuestionUpdate);
        answeredTopBadge = view.findViewById(R.id.answeredQuestionTopUpdate);
        view.findViewById(R.id.pendingQuestionTopUpdate);
        savedTipsBadge = view.findViewById(R.id.savedTipsUpdate);

        // All nine views share this fragment as their click listener, and onClick tells them apart
        // by view id.
        fabAsk.setOnClickListener(this);
        answeredTopLayout.setOnClickListener(this);
        answeredLayout.setOnClickListener(this);
        totalButton.setOnClickListener(this);

        pendingButton.setOnClickListener(this);
        pendingTopLayout.setOnClickListener(this);
        pendingLayout.setOnClickListener(this);

        savedTipsLayout.setOnClickListener(this);
        helpUserLayout.setOnClickListener(this);

        // With no activity attached the else branch runs instead, and its first requireActivity
        // call throws into the catch below.
        if (getActivity() != null && !SessionUtils.isLoggedIn(getActivity())) {
            view.findViewById(R.id.layoutLoginWarning).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tvLogin).setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("keyLastOpenPage", "keyMyProfile")));
        } else {
            try {
                view.findViewById(R.id.layoutLoginWarning).setVisibility(View.GONE);

                // Example: a stored user id of 42 shows "User ID: 42".
                userIdText.setText(String.format("User ID: %s", SessionUtils.getUserId(requireActivity())));
                // Online, the counts and plan text come from the server. Offline, they come from
                // the values loadUserStatus last stored, which may be absent if it has never
                // succeeded.
                if (AppUtils.isNetworkConnected(requireActivity()))
                    loadUserStatus();
                else {
                    totalButton.setText(SessionUtils.getString(requireActivity(), "keyUserStatusTotalAskedQuestion"));
                    pendingButton.setText(SessionUtils.getString(requireActivity(), "keyUserStatusTotalPendingQuestion"));
                    // A KeyIsPremium value of 1 selects the plus text; any other value selects the
                    // free text.
                    if (SessionUtils.getInt(requireActivity(), "KeyIsPremium") == 1) {
                        lastText.setText(getString(R.string.you_are_using_maya_apa_plus));
                    } else {
                        Log.d("dsfarfas", "in2:");
                        lastText.setText(getString(R.string.you_are_using_maya_apa_free));
                    }

                }
                updateSavedBadge();
                updateAnsweredBadge();
                ((MainActivity) getActivity()).initializeCallNotiListener(new MainActivity.CallNotiListener() {
                    @Override
                    public void onCallNoti() {
                        Log.d("sdkjjda", "OnCount called:");
                        // The listener is not passed a count; the refresh re-reads the stored
                        // counter.
                        refreshAnsweredBadge(ProfileFragment.this);
                    }
                });

                ((MainActivity) getActivity()).initializeContentSavedCountListener(new MainActivity.ContentSavedListener() {
                    @Override
                    public void onContentSaved() {
                        Log.d("dshdjashdhja", "OnCount called:");
                        refreshSavedBadge(ProfileFragment.this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads the counts when the fragment becomes visible, but only if it is resumed, logged
        // in and online.
        if (getActivity() != null && isVisibleToUser && this.isResumed() && SessionUtils.isLoggedIn(getActivity()) && AppUtils.isNetworkConnected(getActivity()))
            loadUserStatus();
    }

    // Logs out on the server; the local session is cleared whatever the result.
    public final void logout() {
        if (getActivity() != null) {
            // Because the dialog cannot be cancelled, the user cannot dismiss it with back before
            // the reply arrives.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.com_facebook_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // requireActivity() throws if the fragment is detached. The menu click handler catches
        // that. The reply may land after the fragment is detached, so it works on the
        // application context.
        final Context appContext = requireActivity().getApplicationContext();
        // The request carries the stored user id and uses the same base URL as loadUserStatus.
        ApiClient.getApiClient(requireActivity(), "https://api.example/app/api/v3/").getApi().logoutUser(SessionUtils.getUserId(requireActivity())).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                // The dialog exists only if an activity was present when logout started, hence the
                // null check; once the fragment is detached its window is gone with the activity.
                if (progressDialog != null && progressDialog.isShowing() && getActivity() != null)
                    progressDialog.dismiss();

                // Both branches run the same steps; the status check only picks which one runs.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                    SessionUtils.clearSession(appContext);
                    Intent intent = new Intent(appContext, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK removes every activity in the task before
                    // MainActivity starts, so no screen from the logged-in session stays on the
                    // back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);
                } else {
                    SessionUtils.clearSession(appContext);
                    Intent intent = new Intent(appContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && getActivity() != null)
                    progressDialog.dismiss();
                SessionUtils.clearSession(appContext);
                // NEW_TASK lets the application context start it, also once the fragment is detached.
                Intent intent = new Intent(appContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                appContext.startActivity(intent);
            }
        });
    }

    /**
     * The counts are shown only for a 2xx reply with a body, error code 0 and status "success".
     * That reply also stores four counts for offline use and sets the plan text. Other outcomes
     * are reported to analytics or ignored, as marked below.
     */
    public final void loadUserStatus() {
        // The list collects context for the analytics events, starting with type and an empty url.
        // The callbacks then add the response and any exception or failure text, so one list
        // serves every event from this request.
        final ArrayList<AnalyticsModel> errorData = new ArrayList<>();
        errorData.add(new AnalyticsModel("type", "get"));
        errorData.add(new AnalyticsModel("url", ""));

        final ApiService service = ApiClient.getApiClient(requireActivity(), "https://api.example/app/api/v3/").getApi();

        Log.d("ProfileFragment", "User ID: " + SessionUtils.getUserId(requireActivity()));
        // requireActivity makes this call throw when the fragment is detached. The reply callbacks
        // run later and use getActivity, which may then be null.
        service.getUserLastQuestion(SessionUtils.getUserId(requireActivity())).enqueue(new Callback<UserStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserStatusResponse> call, @NonNull Response<UserStatusResponse> response) {
                Log.d("ProfileFragment", "onResponse: " + response);
                errorData.add(new AnalyticsModel("response", "" + response));

                try {

                    // A non-2xx reply or a null body does nothing here: no dialog, no event, and
                    // the counts stay as they were.
                    if (response.isSuccessful() && response.body() != null) {
                        // A nonzero error code is reported to analytics as "Authenticate Failed"
                        // and leaves the screen unchanged.
                        if (response.body().getErrorCode() == 0) {

                            // The match ignores case, so "SUCCESS" also passes. A null status
                            // throws NullPointerException into the catch below.
                            if (response.body().getStatus().equalsIgnoreCase("success")) {

                                String total = response.body().getUserStatus().getTotal();
                                String pending = response.body().getUserStatus().getPending();
                                String followUps = response.body().getUserStatus().getFollowUps();
                                String totalPoints = response.body().getUserStatus().getTotalPoints();

                                // String.valueOf on a null count yields the text "null", which is
                                // both shown and stored.
                                totalButton.setText(String.valueOf(total));
                                pendingButton.setText(String.valueOf(pending));

                                // These stored values feed the offline branch of onViewCreated;
                                // the follow-up and points counts are stored but not shown by this
                                // fragment.
                                SessionUtils.setString(getActivity(), "keyUserStatusTotalAskedQuestion", String.valueOf(total));
                                SessionUtils.setString(getActivity(), "keyUserStatusTotalPendingQuestion", String.valueOf(pending));
                                SessionUtils.setString(getActivity(), "keyUserStatusTotalFollowupQuestion", String.valueOf(followUps));
                                SessionUtils.setString(getActivity(), "keyUserStatusTotalMayaPoints", String.valueOf(totalPoints));

                                // If the fragment has been detached by the time the reply arrives,
                                // requireActivity or getString throws into the catch below.
                                if (SessionUtils.getInt(requireActivity(), "KeyIsPremium") == 1) {
                                    Log.d("", "in1:");
                                    lastText.setText(getString(R.string.you_are_using_maya_apa_plus));
                                } else {
                                    Log.d("sdhshahdj", "in2:");
                                    lastText.setText(getString(R.string.you_are_using_maya_apa_free));
                                }
                            } else {
                                Log.d("ProfileFragment", "onResponse Status: " + response.body().getStatus());
                            }

                        } else {
                            AppUtils.trackEvent(getActivity(), "Profile Page", "Authenticate", "Error Handling",
                                    "Authenticate Failed", "Authenticate Failed", errorData);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply or updating views is reported with its
                    // text, shows the retry dialog when an activity is attached and hides the plan
                    // line.
                    e.printStackTrace();
                    errorData.add(new AnalyticsModel("exception", "" + e.toString()));
                    AppUtils.trackEvent(getActivity(), "Profile Page", "Api Call", "Error Handling", "UserStatus", "ApiError", errorData);
                    if (getActivity() != null) {
                        DialogUtils.createDialog(getActivity(), getString(R.string.something_went_wrong_please_try_again)).show();
                    }
                    // Nothing in this fragment makes lastText visible again, so it stays hidden
                    // for the life of this view even after a later successful load.
                    lastText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserStatusResponse> call, @NonNull Throwable t) {
                // A transport failure gets the same handling as an exception above, with the
                // throwable's text under the key "volleyError".
                errorData.add(new AnalyticsModel("volleyError", "" + t.toString()));
                AppUtils.trackEvent(getActivity(), "Profile Page", "Api Call", "Error Handling", "UserStatus", "ApiError", errorData);
                if (getActivity() != null) {
                    DialogUtils.createDialog(getActivity(), getString(R.string.something_went_wrong_please_try_again)).show();
                }
                lastText.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // Paired with the stop report in onStop, so Google Analytics sees the host activity
            // start and stop along with this fragment.
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
        }
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            // The stop is reported before super.onStop, while the activity is still available to
            // pass in.
            GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        final ArrayList<AnalyticsModel> eventData = new ArrayList<>();
        // String concatenation turns the stored user id into text for every click event.
        eventData.add(new AnalyticsModel("user_id", "" + SessionUtils.getUserId(getActivity())));
        if (v.getId() == R.id.floatingActionButtonMain) {
            // Asking requires a login; otherwise LoginActivity opens instead. The click is tracked
            // in both cases.
            if (SessionUtils.isLoggedIn(getActivity()))
                startActivity(new Intent(getActivity(), ChatbotActivity.class));
            else
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("keyLastOpenPage", "keyAsqQuestion"));

            AppUtils.trackEvent(getActivity(), "My Home Page", "Explore", "Click",
                    "Ask Assistant", "Ask Assistant", eventData);
        } else if (v.getId() == R.id.answeredQuestionLL || v.getId() == R.id.answeredQuestionTopLL
                || v.getId() == R.id.total) {

            Intent intent = new Intent(getActivity(), MyQuestionActivity.class);
            // MyQuestionActivity receives status "1" for answered questions and "0" for pending
            // ones, passed as strings.
            intent.putExtra("status", "1");
            startActivity(intent);
            // The answers are seen: like saved tips, the stored counter goes back to "0" so a
            // later refresh keeps the badges hidden until a new answer arrives.
            SessionUtils.setString(FacebookSdk.getApplicationContext(), "keyAnsweredNotiCounter", "0");
            answeredBadge.setVisibility(View.GONE);
            answeredTopBadge.setVisibility(View.GONE);

            AppUtils.trackEvent(getActivity(), "My Profile Page", "Explore", "Click",
                    "Clicked To See Answered Question From Profile", "Clicked To See Answered Question From Profile", eventData);

        } else if (v.getId() == R.id.pendingQuestionLL || v.getId() == R.id.pendingQuestionTopLL
                || v.getId() == R.id.pending) {
            Intent intent = new Intent(getActivity(), MyQuestionActivity.class);
            intent.putExtra("status", "0");

            startActivity(intent);

            AppUtils.trackEvent(getActivity(), "My Profile Page", "Explore", "Click",
                    "Clicked To See Pending Question From Profile", "Clicked To See Pending Question From Profile", eventData);
        } else if (v.getId() == R.id.savedTipsLL) {
            // The counter is reset before updateSavedBadge runs, so the badge hides at once,
            // before the saved-content screen opens.
            SessionUtils.setString(FacebookSdk.getApplicationContext(), "keyContentSavedCounter", "0");
            updateSavedBadge();
            startActivity(new Intent(getActivity(), ViewSavedCardAndPushActivity.class));

            Log.d("ddaeqeq", "onClick: savedTips");
            AppUtils.trackEvent(getActivity(), "My Profile Page", "Explore", "Click",
                    "Clicked To See Saved Content From Profile", "Clicked To See Saved Content From Profile", eventData);
        } else if (v.getId() == R.id.helpUserLL) {
            // The help screen opens only while online. Offline, the user sees a connection dialog
            // and no event is tracked.
            if (AppUtils.isNetworkConnected(getActivity())) {
                startActivity(new Intent(getActivity(), UnAnsweredQuestionsActivity.class));

                Log.d("ddaeqeq", "onClick: help user");
                AppUtils.trackEvent(getActivity(), "My Profile Page", "Explore", "Click",
                        "Clicked To See Help User From Profile", "Clicked To Help User Content From Profile", eventData);
            } else {
                DialogUtils.createDialog(FacebookSdk.getApplicationContext(), getString(R.string.check_internet_connection)).show();
            }
        }

    }

}
