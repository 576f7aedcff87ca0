/*
 * Lets the user write a question, choose one of four background colours and submit it to a remote
 * API. onCreate wires the views, restores the saved colour index and prefills the text from the
 * intent's bot question or a stored draft, and a text watcher writes the draft to shared
 * preferences on every edit. A send tap goes through onClick, which checks a cap flag, blank text,
 * a repeat of the last posted question and, once a question has been asked before, the stored user
 * age, before postQuestion shows its dialogs and enqueues the request. The response callback moves
 * the posting dialog to its final state and, on success, raises the stored question counters,
 * records the sent HTML as the last question and clears the draft. The preferences field must be
 * set in onCreate before saveDraft, clearDraft or postQuestion run.
 */
package com.zalrinex.lite.ui.askquestion;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import common.util.AppUtils;

import com.google.gson.Gson;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.QuestionSubmitResponse;
import com.zalrinex.lite.data.model.User;
import com.zalrinex.lite.data.network.ApiClient;

import app.utils.DialogUtils;
import app.utils.LoadingDialogHelper;
import app.ui.birthday.BirthdayGenderDialog;
import app.ui.birthday.DialogCallback;
import app.ui.birthday.QuestionPostingDialog;
import app.ui.birthday.YesNoDialog;
import app.utils.session.SessionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A single click listener serves the colour picker, the four colour swatches, the back image and
 * the send image, and dispatches on the view id.
 */
public class AskQuestionActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backImage;
    public EditText questionEditText;
    public TextView titleText;
    public View color1View;
    public View color2View;
    public View color3View;
    public View color4View;
    public View colorPickerView;
    public LinearLayout colorListLayout;
    public RelativeLayout parentLayout;
    public RelativeLayout upgradeLayout;
    public ImageView sendImage;
    public YesNoDialog confirmDialog;
    /**
     * Set in onCreate and used as the owner of the posting dialog; cleared in onDestroy.
     */
    public static AskQuestionActivity instance;
    /**
     * Loaded from keyTotalAskedQuestion on every send tap that passes the blank and cap checks, on
     * both the new-question and repeated-question paths, then incremented and written back after a
     * successful post.
     */
    public int totalAskedQuestions;
    public SharedPreferences preferences;
    /**
     * Holds the latest text copied by the watcher.
     */
    public String draftText;
    /**
     * Overwritten in onCreate by the intent extra, so it is null when the extra is absent; every
     * read checks for null first.
     */
    public String chatBotQuestion = "";
    /**
     * Set in onClick to the HTML form of the text before posting, and stored as keyLastQuestion on
     * success so that sending the same text again opens the confirm dialog.
     */
    public String questionHtml = "";

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        instance = this;

        // Logs a screen view and a page-view event that carries the user id.
        AppUtils.logScreenView(getApplicationContext(), "Ask_Question_Page");
        ArrayList<AnalyticsModel> analyticsList = new ArrayList<>();
        analyticsList.add(new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext())));
        AppUtils.logEvent(getApplicationContext(), "Ask Question Page", "Explore", "View", "Ask Question Page View", "Ask Question Page View", analyticsList);

        colorPickerView = findViewById(R.id.colorPicker);
        colorPickerView.setOnClickListener(this);
        // Values 1 to 4 pick the matching picker drawable; any other stored value leaves the
        // picker background as the layout sets it.
        setColorPickerBackground(SessionUtils.getInt(getApplicationContext(), "keyAskPageBackgroundColor"));

        // May be null when the intent carries no such extra.
        chatBotQuestion = getIntent().getStringExtra("keyChatBotQuestion");

        colorListLayout = findViewById(R.id.linColorList);
        backImage = findViewById(R.id.imgAskPageBack);
        backImage.setOnClickListener(this);

        titleText = findViewById(R.id.tvAskTitle);
        titleText.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));

        color1View = findViewById(R.id.color1);
        color1View.setOnClickListener(this);
        color2View = findViewById(R.id.color2);
        color2View.setOnClickListener(this);
        color3View = findViewById(R.id.color3);
        color3View.setOnClickListener(this);
        color4View = findViewById(R.id.color4);
        color4View.setOnClickListener(this);

        parentLayout = findViewById(R.id.relParent);
        // The parent background comes from the theme for the same stored colour index as the
        // picker.
        parentLayout.setBackgroundResource(AppUtils.getQuestionTheme(SessionUtils.getInt(getApplicationContext(), "keyAskPageBackgroundColor")).getQuestionItemBackGround());

        upgradeLayout = findViewById(R.id.relUpgradeLayout);
        // Only a stored premium value of 1 hides the upgrade banner; any other value leaves it as
        // the layout sets it.
        if (getSharedPreferences("MayaLiteUserSharedInfo", MODE_PRIVATE).getInt("KeyIsPremium", 0) == 1) {
            upgradeLayout.setVisibility(View.GONE);
        }

        getIntent().getStringExtra("keyQuestionId");

        questionEditText = findViewById(R.id.edtWriteQuestion);
        questionEditText.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));
        sendImage = findViewById(R.id.imgSend);
        sendImage.setOnClickListener(this);

        // The prefill below runs before the watcher is added, so setting the text here does not
        // write the draft again.
        preferences = getSharedPreferences("MayaLiteUserSharedInfo", MODE_PRIVATE);
        String draftQuestion = preferences.getString("keyDraftQuestion", "");

        // The bot question wins only when it is longer than two characters; a bot question of
        // length 2 falls back to the stored draft.
        if (chatBotQuestion != null && !chatBotQuestion.equals("") && chatBotQuestion.length() > 2) {
            questionEditText.setText(chatBotQuestion);
            // Places the cursor at the end of the restored text.
            questionEditText.setSelection(chatBotQuestion.length());
        } else {
            if (draftQuestion.length() > 0) {
                questionEditText.setText(draftQuestion);
                questionEditText.setSelection(draftQuestion.length());
            }
        }

        // beforeTextChanged saves the text as it was before the edit and onTextChanged saves it
        // after, so each edit makes two apply() writes and the stored draft ends as the current
        // text; an emptied field stores an empty draft.
        questionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                draftText = questionEditText.getText().toString();
                saveDraft(draftText);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    draftText = questionEditText.getText().toString();
                    saveDraft(draftText);
                } else {
                    draftText = questionEditText.getText().toString();
                    saveDraft(draftText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * apply() writes asynchronously; the preferences field is assigned in onCreate.
     */
    public void saveDraft(String qText) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("keyDraftQuestion", qText);
        editor.apply();
    }

    /**
     * Stores an empty string rather than removing the key, so onCreate's default of empty string
     * and a cleared draft read the same.
     */
    public void clearDraft() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("keyDraftQuestion", "");
        editor.apply();
    }

    public QuestionPostingDialog postingDialog;

    /**
     * Hides the keyboard first so the dialog is not covered. When the activity is finishing no
     * dialog is created, and postingDialog keeps whatever value it had before.
     */
    public void showPostingDialog(String dialogMessage) {
        hideKeyboard();

        Log.d("dsfdsafsa", "showAnimatedQuestionPostingDialog called");
        if (!isFinishing()) {
            postingDialog = new QuestionPostingDialog(instance, dialogMessage);
            postingDialog.show();
            // The dialog cannot be dismissed by touching outside it, so it stays until its delayed
            // result state runs.
            postingDialog.setCanceledOnTouchOutside(false);
        }
    }
    public BirthdayGenderDialog birthdayDialog;

    public ArrayList<AnalyticsModel> analyticsList;

    /**
     * Returns without doing anything when the field is empty; onClick has already rejected
     * whitespace-only text. The loading and posting dialogs are shown before the request, and the
     * posting dialog's final success or failure state is set later through showDelayed.
     */
    public final void postQuestion() {

        if (!questionEditText.getText().toString().isEmpty()) {

            LoadingDialogHelper.show(this, getString(R.string.please_wait));

            showPostingDialog("" + getString(R.string.question_posted_successfully));

            // This event is logged whenever the bot extra was non-empty, even when it was too
            // short to prefill and the draft was used instead.
            if (chatBotQuestion != null && !chatBotQuestion.equals("")) {
                // Bot Question
                AppUtils.logEvent(getApplicationContext(), "Ask Question Page", "Question", "Click", "Bot Redirected Text Question", "Bot Redirected Text Question", null);
            }

            ArrayList<AnalyticsModel> questionTypeList = new ArrayList<>();
            questionTypeList.add(new AnalyticsModel("type", "text"));
            AppUtils.logEvent(getApplicationContext(), "Ask Question Page", "Question", "Click", "text", "Ask Question", questionTypeList);

            try {

                // Recreated for each post; the failure callback appends the error text and logs
                // the list.
                analyticsList = new ArrayList<>();
                analyticsList.add(new AnalyticsModel("type", "post"));
                analyticsList.add(new AnalyticsModel("url", ApiClient.getServerBaseUrl(getApplicationContext(), "https://api.example/service/api/v3/")));
                Log.d("sddsuy43", "" + ApiClient.getServerBaseUrl(getApplicationContext(), ApiClient.getServerBaseUrl(getApplicationContext(), "https://api.example/service/api/v3/")));


                // Sends the user id, the HTML of the current text (computed again here rather than
                // taken from questionHtml), the colour index and the stored latitude and longitude
                // strings. Retrofit's enqueue runs the call asynchronously and delivers the
                // callbacks on the main thread on Android.
                ApiClient.getApiClient(this, "https://api.example/service/api/v3/").getApi().askQuestion(SessionUtils.getUserId(this),
                        Html.toHtml(questionEditText.getText()),
                        "YOUR_APP_KEY",
                        SessionUtils.getInt(getApplicationContext(), "keyAskPageBackgroundColor"),
                        "app",
                        "text",
                        SessionUtils.getString(this, "keyUserLati"),
                        SessionUtils.getString(this, "keyUserLongi"), "maya_lite").enqueue(new Callback<QuestionSubmitResponse>() {

                    @Override
                    public void onFailure(Call<QuestionSubmitResponse> call, Throwable t) {

                        try {
                            // Hides the loading dialog, records the error text and moves the
                            // posting dialog to its failure state with a generic message.
                            LoadingDialogHelper.hide();
                            analyticsList.add(new AnalyticsModel("volleyError", "" + t.toString()));
                            AppUtils.logEvent(getApplicationContext(), "Ask Question Page", "Api Call", "Error Handling", "MyQuestion", "ApiError", analyticsList);
                            postingDialog.showDelayed(false, getString(R.string.something_went_wrong_please_try_again), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call<QuestionSubmitResponse> call, Response<QuestionSubmitResponse> response) {
                        try {
                            analyticsList.add(new AnalyticsModel("response", "" + response));
                            LoadingDialogHelper.hide();
                            // Success needs an HTTP success code, a non-null body, error_code 0
                            // and status "success" in any letter case. A status of "blocked" shows
                            // the server's reason, and any other status shows the generic failure.
                            if (response.isSuccessful()) {
                                if (response.body() != null && response.body().error_code == 0) {
                                    if (response.body().status.equalsIgnoreCase("success")) {
                                        AppUtils.countEngagement(AskQuestionActivity.this);
                                        AppUtils.reportFirstEngagement(AskQuestionActivity.this);
                                        postingDialog.showDelayed(true, getString(R.string.question_posted), response.body().response_time_en);
                                        questionEditText.setText("");
                                        // The questions_asked counter is read from preferences
                                        // here, while keyTotalAskedQuestion is taken from the
                                        // field that onClick loaded.
                                        int questionCount = preferences.getInt("questions_asked", 0); // 0 is default value.
                                        // Plays a 200 ms alert tone on the alarm stream and
                                        // releases the generator after the same delay, on the
                                        // handler of the current main-thread looper.
                                        ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
                                        toneGen.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
                                        new Handler().postDelayed(toneGen::release, 200);
                                        // Records the text that was just sent so the next
                                        // identical send triggers the repeat confirmation.
                                        if (questionHtml != null) {
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("keyLastQuestion", questionHtml);
                                            editor.apply();
                                        }
                                        // For example, a stored questions_asked of 3 becomes 4,
                                        // and a total of 0 becomes 1, after which the next new
                                        // question in a fresh activity goes through the age check.
                                        questionCount = questionCount + 1;
                                        totalAskedQuestions = totalAskedQuestions + 1;
                                        Log.d("ddhhahjd", "totalAskedQuestion:" + totalAskedQuestions);
                                        SharedPreferences.Editor countEditor = preferences.edit();
                                        countEditor.putInt("questions_asked", questionCount);
                                        countEditor.apply();

                                        SharedPreferences.Editor totalEditor = preferences.edit();
                                        Log.d("ddhhahjd", "2putting totalAskedQuestion Value:" + totalAskedQuestions);
                                        totalEditor.putInt("keyTotalAskedQuestion", totalAskedQuestions);
                                        totalEditor.apply();

                                        // Clearing the text fires the watcher, which writes an
                                        // empty draft; clearDraft then stores the empty string
                                        // once more.
                                        questionEditText.setText("");
                                        clearDraft();

                                    } else if (response.body().status.equalsIgnoreCase("blocked")) {

                                        // A non-null reason appears both in an error dialog and in
                                        // the posting dialog's failure state.
                                        String reason = response.body().reason;
                                        if (reason != null) {
                                            DialogUtils.showErrorDialog(AskQuestionActivity.this, reason).show();

                                            postingDialog.showDelayed(false, reason, "");

                                        } else {
                                            postingDialog.showDelayed(false, getString(R.string.something_went_wrong_please_try_again), "");
                                        }

                                    } else {
                                        postingDialog.showDelayed(false, getString(R.string.something_went_wrong_please_try_again), "");
                                    }


                                } else {

                                    // A null body or a non-zero error_code is handed to the
                                    // session-expiry handler before the failure state is shown.
                                    AppUtils.handleSessionExpired(getApplicationContext());
                                    postingDialog.showDelayed(false, getString(R.string.something_went_wrong_please_try_again), "");

                                    Log.e("AskQuestionActivity", "onResponse: " + response.body());
                                }
                            } else {
                                postingDialog.showDelayed(false, getString(R.string.something_went_wrong_please_try_again), "");
                                // The error body is read only for logging, and an IOException
                                // while reading it is caught here.
                                try {
                                    Log.e("AskQuestionActivity", "onResponse: " + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response is only logged, so the
                            // dialogs stay in whatever state they had reached.
                            Log.d("AskQuestionActivity", "onResponse: ", e);
                        }

                    }
                });

            } catch (Exception e) {
                // Exceptions raised while building or enqueuing the call hide the loading dialog
                // and show an error dialog; the posting dialog that was already shown is left
                // open.
                LoadingDialogHelper.hide();
                DialogUtils.showErrorDialog(AskQuestionActivity.this, getString(R.string.something_went_wrong_please_try_again)).show();
                Log.e("AskQuestionActivity", "ask: ", e);

            }

        }

    }

    /**
     * Uses the edit text's window token to close the soft keyboard; any failure is printed and
     * ignored.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(questionEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reveals the new background color from the bottom right corner and hides the color list
    public void changeBackgroundColor(int selectedColor) {
        // When the layout sits at left 0 and top 0, the reveal centre is its bottom-right corner;
        // with right 1080 and bottom 1920 the centre is (1080, 1920).
        int left = parentLayout.getLeft();
        int cx = parentLayout.getRight() + left;
        int cy = parentLayout.getBottom();

// create the animator for this view (the start radius is zero)
        float initialRadius = 0;
        // The circular reveal exists only on API 21 and later; on older versions the background
        // changes with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(parentLayout, cx, cy, initialRadius, (float) Math.hypot(parentLayout.getWidth(), parentLayout.getHeight()));
            anim.start();
        }
        // selectedColor here is a colour resource id, not the 1 to 4 index. The background is set
        // at once and the reveal animates its appearance.
        parentLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), selectedColor));
        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        // After a colour is picked, the colour list fades out and is hidden.
        colorListLayout.startAnimation(fadeOut);
        colorListLayout.setVisibility(View.GONE);
    }


    /**
     * Takes the colour index from 1 to 4, unlike changeBackgroundColor, which takes a colour
     * resource id; any other value leaves the picker unchanged.
     */
    public void setColorPickerBackground(int selectedColor) {

        if (selectedColor == 1) {
            colorPickerView.setBackgroundResource(R.drawable.color_item_back1);

        } else if (selectedColor == 2) {
            colorPickerView.setBackgroundResource(R.drawable.color_item_back2);
        } else if (selectedColor == 3) {
            colorPickerView.setBackgroundResource(R.drawable.color_item_back3);
        } else if (selectedColor == 4) {
            colorPickerView.setBackgroundResource(R.drawable.color_item_back4);
        }

    }






    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.colorPicker) {

            // The picker toggles the colour list, fading it out when it is visible and fading it
            // in otherwise.
            if (colorListLayout.getVisibility() == View.VISIBLE) {
                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                colorListLayout.startAnimation(fadeOut);
                colorListLayout.setVisibility(View.GONE);

            } else {
                Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_color_picker);
                colorListLayout.startAnimation(fadeIn);
                colorListLayout.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.color1) {
            // Each swatch updates the picker, animates the new background and saves its index, so
            // onCreate restores both the picker and the background on the next visit.
            setColorPickerBackground(1);
            changeBackgroundColor(R.color.question_item_color1);
            SessionUtils.putInt(getApplicationContext(), "keyAskPageBackgroundColor", 1);

        } else if (v.getId() == R.id.color2) {
            setColorPickerBackground(2);
            changeBackgroundColor(R.color.question_item_color2);
            SessionUtils.putInt(getApplicationContext(), "keyAskPageBackgroundColor", 2);
        } else if (v.getId() == R.id.color3) {
            setColorPickerBackground(3);
            changeBackgroundColor(R.color.question_item_color3);
            SessionUtils.putInt(getApplicationContext(), "keyAskPageBackgroundColor", 3);
        } else if (v.getId() == R.id.color4) {
            setColorPickerBackground(4);
            changeBackgroundColor(R.color.question_item_color4);
            colorListLayout.setVisibility(View.GONE);
            SessionUtils.putInt(getApplicationContext(), "keyAskPageBackgroundColor", 4);

        } else if (v.getId() == R.id.imgAskPageBack) {
            // Hides the keyboard before finishing so it does not stay open over the previous
            // screen.
            hideKeyboard();
            finish();
        } else if (v.getId() == R.id.imgSend) {
            // When the cap flag is true, a send tap does nothing and shows no message.
            boolean questionCapFinished =
                    getApplicationContext().getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE).getBoolean("KeyIs_question_cap_finished", false);
            if (!questionCapFinished) {
                // The trimmed check rejects whitespace-only text with an info dialog.
                if (questionEditText.getText().toString().trim().length() < 1) {
                    DialogUtils.showInfoDialog(getApplicationContext(), getString(R.string.please_write_something)).show();

                } else {

                    String lastQuestion = preferences.getString("keyLastQuestion", "");
                    // The HTML form is compared with the last successfully posted question as an
                    // exact string match, so a change in formatting counts as a new question.
                    questionHtml = Html.toHtml(questionEditText.getText());
                    if (!questionHtml.trim().equals("")) {

                        if (!questionHtml.equals(lastQuestion)) {
                            totalAskedQuestions = preferences.getInt("keyTotalAskedQuestion", 0);
                            Log.d("ddhhahjd", "totalAskedQuestion:" + totalAskedQuestions);


                            // The age check runs at most once per activity instance and only when
                            // at least one question has been asked before; later sends in the same
                            // instance post directly.
                            if (isProfileChecked == false) {
                                Log.d("ddhhahjd", "1");
                                if (totalAskedQuestions > 0) {
                                    Log.d("ddhhahjd", "2");
                                    isProfileChecked = true;
                                    // The stored user JSON is parsed with Gson; no stored JSON or
                                    // a null parse result leaves age as an empty string.
                                    String userJsonForAge = getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE).getString("KeyUserInfo", null);
                                    String age = "";
                                    if (userJsonForAge != null) {
                                        Gson gson = new Gson();
                                        User user = gson.fromJson(userJsonForAge, User.class);
                                        if (user != null) {
                                            age = String.valueOf(user.getAge());
                                        }
                                    }
                                    // The same stored JSON is parsed again to read the gender.
                                    String userJsonForGender = getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE).getString("KeyUserInfo", null);
                                    String gender = "";
                                    if (userJsonForGender != null) {
                                        Gson gson = new Gson();
                                        User user = gson.fromJson(userJsonForGender, User.class);
                                        if (user != null) {
                                            gender = String.valueOf(user.getGender());
                                        }
                                    }
                                    // The three checks cover a missing user, an age that turns
                                    // into the text "null" and an age of zero. In each of these
                                    // cases the birthday dialog opens and the question is not
                                    // posted from here.
                                    if (age.equals("") || age.equals("null") || age.equals("0")) {
                                        Log.d("ddhhahjd", "6:" + age);
                                        // The callback dismisses the birthday dialog when it
                                        // reports a dismissal.
                                        AskQuestionActivity.this.birthdayDialog = new BirthdayGenderDialog(AskQuestionActivity.this, AskQuestionActivity.this, new DialogCallback() {
                                            @Override
                                            public void onDismiss() {
                                                // Handle dialog dismissal if needed
                                                if (AskQuestionActivity.this.birthdayDialog != null)
                                                    AskQuestionActivity.this.birthdayDialog.dismiss();

                                            }
                                        }, SessionUtils.getUserId(this));
                                        AskQuestionActivity.this.birthdayDialog.show();
                                    } else {

                                        Log.d("AskQuestionActivity", "5:" + age);
                                        postQuestion();
                                    }

                                } else {
                                    Log.d("ddhhahjd", "8:");
                                    postQuestion();
                                }
                            } else {
                                Log.d("ddhhahjd", "9:");
                                postQuestion();
                            }
                        } else {


                            Log.d("ddhhahjd", "10:");
                            // On the repeated-question path the total is loaded so that a
                            // confirmed post still counts correctly; this path skips the age
                            // check.
                            totalAskedQuestions = preferences.getInt("keyTotalAskedQuestion", 0);
                            // Yes posts the question again; No only dismisses the dialog.
                            confirmDialog = new YesNoDialog(AskQuestionActivity.this, R.drawable.warning, getString(R.string.already_asked_this_question) , getString(R.string.no), getString(R.string.yes), "", new YesNoDialog.YesNoListener() {
                                @Override
                                public void onConfirm(String message, boolean yes) {
                                    confirmDialog.dismiss();
                                    if (yes) {
                                        postQuestion();

                                    }
                                }
                            });

                            confirmDialog.show();

                        }

                    } else {

                        // Reached when the HTML form of the text is blank after trimming.
                        DialogUtils.showInfoDialog(this, getString(R.string.please_write_something)).show();
                    }

                }
            }
        }
    }
    /**
     * Starts false for each new activity instance and is set true the first time the age check
     * runs.
     */
    public boolean isProfileChecked = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points to this activity, so a newer
        // instance that set it is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
