/*
 * Shows one question with its expert answer and wires every action on that screen. onCreate binds
 * the fixed views and calls loadQuestionDetails. Its Retrofit callback packs the server record
 * into a Bundle and passes it to populateAnswerView, which fills the screen, sets up the like,
 * comment, rating and media controls, and starts the comment and feedback requests. Suggestions
 * and an ad load after that. The Bundle kept in extras is the shared state later handlers read,
 * and like results are written back into it. A prescription can go to a Bluetooth printer:
 * DeviceList supplies the socket, fetchPrescription stores the record, and
 * sendPrescriptionToPrinter writes it as printer commands, raw text and bitmaps.
 */
package com.zalrinex.lite.ui.answer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.appevents.AppEventsLogger;
import com.github.ornolfr.ratingview.RatingView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AdDataPojo;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.AudioDataModel;
import com.zalrinex.lite.data.model.GetFeedBackModel;
import com.zalrinex.lite.data.model.PrePostQuestionPojo;
import com.zalrinex.lite.data.model.PrescriptionResponseModel;
import com.zalrinex.lite.data.model.QuestionDetailsModel;
import com.zalrinex.lite.data.model.SearchedArticles;
import com.zalrinex.lite.data.model.SuggestionPojo;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.ui.article.ArticleDetails;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.image.ImageViewActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.print.DeviceList;
import com.zalrinex.lite.ui.reply.ReplyActivity;
import com.zalrinex.lite.ui.webview.WebviewActivity;
import com.zalrinex.lite.utils.autoLink.AutoLinkTextView;

import common.util.AppUtils;
import app.ui.answer.comments.CommentsCallback;
import app.comments.adapter.CommentAdapter;
import app.utils.DialogUtils;
import app.utils.autolink.AutoLinkListener;
import app.utils.autolink.AutoLinkMode;
import app.utils.common.PrintBitmaps;
import app.utils.common.PrinterCommands;
import app.utils.session.SessionUtils;
import app.utils.common.SubscriptionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import widget.tooltip.TooltipBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for every view registered with setOnClickListener(this), as the
 * text-to-speech init and utterance listener, as the link listener of the answer text, and as the
 * comment adapter's action listener through openReplies and onCommentCountChanged.
 */
public class AnswerActivity extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, AutoLinkListener, CommentAdapter.CommentActionListener {
    private final static String TAG = "AnswerActivity";

    public ProgressDialog progressDialog;
    public Dialog transparentDialog;
    public Dialog replyDialog;
    public RatingView ratingView;
    public Bundle extras;
    /**
     * questionId first comes from the launching intent and is then replaced by "ques_id" from the
     * loaded details. userId is the asker's "uid" and myUserId is the signed-in user. Comparing
     * the two gates owner-only features such as private audio, attached images, rating and the
     * prescription section.
     */
    public String mediaId, questionId, specialistId, questionType, userId, myUserId;
    public PrePostQuestionPojo prePostQuestion;
    /**
     * isLiked mirrors the current like state and picks which branch the like toggle takes. It is
     * set from "is_liked" at load time and then flipped only by incrementLikeCount and
     * decrementLikeCount after the server confirms.
     */
    public boolean showRatingDialog, isLiked = false;
    public AutoLinkTextView answerText;
    public ProgressBar progressBar, commentProgressBar, articleProgress1, articleProgress2;
    public LinearLayout sectionProgressLayout, emptyStringLayout;
    public TextToSpeech textToSpeech;
    public RotateAnimation rotateAnimation;
    public TextView questionLocation, questionDateView, likeCountView, commentCountView, reaskView, articleTitle1, articleDetails1, articleTimes1, articleTitle2, articleDetails2, articleTimes2, rateText, feedbackHeading, yesText, noText,
            suggestedQuestionText1, suggestedTimesAgo1, articleSuggestedHeader, suggestedQuestionText2, suggestedTimesAgo2, suggestedHeader, seePrescriptionText, printPrescriptionText, suggestedReadMore1, suggestedReadMore2, questionLabel;

    /**
     * These start as empty strings from the constructor and are filled by loadSuggestedQuestions.
     * The article click handlers treat an empty or null id as not loaded and show an error instead
     * of opening a page.
     */
    public String suggestedQuestionId1, suggestedQuestionId2, suggestedArticleId1, suggestedArticleId2;
    public ImageView articleImage1, articleImage2, questionSource, sendButton, adImage, suggestedSourceImage1, suggestedSourceImage2, closeUpLogo, likeButton;
    public LinearLayout likeLayout, commentLayout, textToVoiceLayout, replyLayout, yesLayout, noLayout, suggestionSection, articleSuggestionSection, shareLayout, saveHideLayout, parentColorLayout, attachLayout, writeToExpertLayout;
    public EditText commentText;
    public RelativeLayout suggestedQuestionLayout1, suggestedQuestionLayout2;
    public RelativeLayout prescriptionLayout;
    public ImageButton playButton;
    public AnswerActivity activityInstance;

    public LinearLayout articleLayout1, articleLayout2;
    public Button articleButton1, articleButton2;
    public Button writeToExpertButton;
    public RelativeLayout feedbackSection, ratingSection;
    /**
     * Created empty in onCreate so the fields are never null. The first two articles of a
     * suggestion response replace them, and the article click handlers copy their image, title,
     * body and date into the details intent.
     */
    public SuggestionPojo.SuggestionArticle suggestedArticle1, suggestedArticle2;
    public boolean isFromNotification;
    public PrescriptionResponseModel prescription;
    public CommentAdapter commentAdapter;
    public RecyclerView commentRecyclerView;
    /**
     * Copied from the first item of the ad response in loadAdData. adUrl is read later by the ad
     * image's click listener, so a tap opens whatever URL the last successful ad response carried.
     */
    public String adId, adUrl, adImageUrl;
    /**
     * allComments receives the whole thread returned by loadComments. displayedComments is the
     * part handed to the adapter, grown page by page in loadMoreComments starting from index
     * commentOffset.
     */
    public ArrayList<Object> allComments, displayedComments;
    public int pageNumber;
    public Button loadMoreButton;
    /**
     * Copied from the static DeviceList.bluetoothSocket after DeviceList returns. A null value
     * means no printer is connected, which makes the print click open DeviceList instead of
     * fetching the prescription.
     */
    public BluetoothSocket mBluetoothSocket;
    /**
     * Assigned only in sendPrescriptionToPrinter. printPhoto, sendPrintData, printLineFeed and
     * printTextAsBitmap all write to it, so they can only be used during or after that method.
     */
    public OutputStream outputStream;
    public InputStream inputStream;
    /**
     * First set in populateAnswerView to the "MayaLiteUserSharedInfo" file, which is read for the
     * language check. Later in the same method it is switched to the default shared preferences,
     * and submitRating keeps its engagement and rating counters there.
     */
    public SharedPreferences prefs;

    /**
     * tracker, analyticsManager and firebaseAnalytics are set by initAnalytics. analyticsManager
     * is also created earlier in onCreate. logScreenEvent and logEngagementEvent use them without
     * null checks, so they must not run before initAnalytics has succeeded.
     */
    public Tracker tracker;
    public AppEventsLogger analyticsManager;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Paging state for the comment list. commentOffset is the index of the next comment to show,
     * commentPageSize is how many to add per page, and lastCommentPosition is the last index
     * actually added. reloadComments resets all three.
     */
    public int commentOffset, commentPageSize, lastCommentPosition;


    /**
     * The constructor runs before onCreate, when no Context exists yet, so it only sets plain
     * fields. The id fields start as "" so that equals checks in click handlers do not meet null,
     * and comments page in steps of ten from offset zero.
     */
    public AnswerActivity() {
        new Handler();
        suggestedQuestionId1 = "";
        suggestedQuestionId2 = "";
        suggestedArticleId1 = "";
        suggestedArticleId2 = "";
        pageNumber = 0;
        specialistId = "";
        new Runnable() {
            @Override
            public void run() {
                noOp();
            }
        };
        commentOffset = 0;
        commentPageSize = 10;
        lastCommentPosition = 0;
    }

    /**
     * Logs a like or a comment to both Firebase Analytics and the app events logger. The event
     * carries user_type "new" or "old" and an action. A third, parameterless event is also sent
     * whose name joins the user type and the action, for example "new_like_event".
     */
    public void logEngagementEvent(boolean isLike) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // The flag defaults to true, so a device where "isFirstRun" was never stored counts as a
        // new user. No code in this class writes the flag.
        boolean isFirstTime = sharedPreferences.getBoolean("isFirstRun", true);
        if (isFirstTime) {
            if (isLike) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "new");
                bundle.putString("action", "like");
                firebaseAnalytics.logEvent("like_event", bundle);
                analyticsManager.logEvent("like_event", bundle);
                analyticsManager.logEvent("new_like_event");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "new");
                bundle.putString("action", "comment");
                firebaseAnalytics.logEvent("comment_event", bundle);
                analyticsManager.logEvent("comment_event", bundle);
                analyticsManager.logEvent("new_comment_event");
            }
        } else {
            if (isLike) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "old");
                bundle.putString("action", "like");
                firebaseAnalytics.logEvent("like_event", bundle);
                analyticsManager.logEvent("like_event", bundle);
                analyticsManager.logEvent("old_like_event");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "old");
                bundle.putString("action", "comment");
                firebaseAnalytics.logEvent("comment_event", bundle);
                analyticsManager.logEvent("comment_event", bundle);
                analyticsManager.logEvent("old_comment_event");
            }
        }
    }

    /**
     * Closes the printer streams and socket, then clears both the instance socket and the static
     * DeviceList socket. The decline button of the print dialog calls this.
     */
    public void closeBluetooth() throws IOException {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // If no socket was ever set, this call throws NullPointerException. The surrounding
            // catch prints it, so the success dialog is skipped, although the streams may already
            // be closed.
            mBluetoothSocket.close();
            mBluetoothSocket = null;
            // Clearing the static reference means the next print click finds mBluetoothSocket null
            // and opens DeviceList to pick a printer again, instead of reusing a closed socket.
            DeviceList.bluetoothSocket = null;
            DialogUtils.success(AnswerActivity.this, "Bluetooth Closed").show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches one question by id and, on success, builds the Bundle that populateAnswerView
     * consumes, then starts the suggestion and ad requests. The detail rows are hidden first and
     * the section progress is shown while the request runs.
     */
    public void loadQuestionDetails(String questionId) {
        // Hides both suggested question rows, both article cards and their headers.
        // loadSuggestedQuestions shows only the rows it actually fills, so rows left over from an
        // earlier state cannot stay visible.
        suggestedQuestionLayout1.setVisibility(View.GONE);
        suggestedQuestionLayout2.setVisibility(View.GONE);
        suggestedHeader.setVisibility(View.GONE);
        articleLayout1.setVisibility(View.GONE);
        articleLayout2.setVisibility(View.GONE);
        articleSuggestedHeader.setVisibility(View.GONE);
        new ArrayList<>();
        // These views are looked up before the request is queued because the callbacks below use
        // them. The callbacks run after this method returns, so the lookups must be done first.
        sectionProgressLayout = findViewById(R.id.linSectionProgressBar);
        progressBar = findViewById(R.id.progressBar);
        commentProgressBar = findViewById(R.id.commentProgressBar);
        sectionProgressLayout.setVisibility(View.VISIBLE);
        emptyStringLayout = findViewById(R.id.linSectionEmptyString);

        ArrayList<AnalyticsModel> detailsAnalytics = new ArrayList<>();

        detailsAnalytics.add(new AnalyticsModel("type", "post"));
        // The request goes out asynchronously. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callbacks below can touch views directly.
        ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v5/").getApi().getQuestionDetails(questionId, SessionUtils.getUserId(AnswerActivity.this), "YOUR_API_KEY").enqueue(new Callback<QuestionDetailsModel>() {
            @Override
            public void onFailure(Call<QuestionDetailsModel> call, Throwable t) {
                // The same detailsAnalytics list keeps growing across the request: it starts with
                // the type entry, and the error or response text is appended before it is logged.
                detailsAnalytics.add(new AnalyticsModel("volleyError", t.toString()));
                AppUtils.logEvent(AnswerActivity.this.getApplicationContext(), "Answer Page ", "Api Call", "Answer From Question", "ApiError", "ApiError", detailsAnalytics);
                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "fetchQuestionDetails onFailure: ", t);
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<QuestionDetailsModel> call, Response<QuestionDetailsModel> response) {
                // Both progress layouts are hidden on any response. A response that is not
                // successful or has no body falls through every branch below, so no message is
                // shown in that case.
                detailsAnalytics.add(new AnalyticsModel("response", "" + response));
                sectionProgressLayout.setVisibility(View.GONE);
                emptyStringLayout.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "Question Details onResponse: " + response);
                    Log.d(TAG, "Question Details onResponse: " + String.valueOf(response.body()));

                    // Tag 144 marks a romantic question
                    boolean hasRomanticTag = false;
                    if (response.body().getData() != null && response.body().getData().getTags() != null
                            && response.body().getData().getTags().size() > 0) {
                        // Scans the tag list and stops at the first tag whose id string equals
                        // "144" ignoring case. A question with no tags, or a null data or tag
                        // list, leaves the flag false.
                        for (int j = 0; j < response.body().getData().getTags().size(); j++) {
                            if (response.body().getData().getTags().get(j).getId().equalsIgnoreCase("144")) {
                                Log.d(TAG, "hasRomanticTag:" + true);
                                hasRomanticTag = true;
                                break;
                            }
                        }
                    }

                    try {
                        QuestionDetailsModel questionDetailsModel = response.body();
                        // Only a body whose status equals "success" is unpacked. Any other status
                        // skips the block and shows the generic warning dialog below.
                        if (questionDetailsModel.getStatus().equals("success")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ques_id", String.valueOf(questionDetailsModel.getData().getId()));
                            bundle.putString("question", questionDetailsModel.getData().getBody());
                            bundle.putString("type", questionDetailsModel.getData().getType());
                            bundle.putString("status", questionDetailsModel.getData().getStatus());
                            bundle.putString("spam_reason_en", questionDetailsModel.getData().getSpamReasonEn());
                            bundle.putString("spam_reason_bn", questionDetailsModel.getData().getSpamReasonBn());
                            bundle.putString("uid", String.valueOf(questionDetailsModel.getData().getUserId()));
                            bundle.putString("answer", questionDetailsModel.getData().getAnswerBody());
                            bundle.putString("answerEn", questionDetailsModel.getData().getAnswerBodyEn());
                            bundle.putString("answerBn", questionDetailsModel.getData().getAnswerBodyBn());
                            bundle.putString("like", String.valueOf(questionDetailsModel.getData().getLikeCount()));
                            bundle.putString("comment", String.valueOf(questionDetailsModel.getData().getCommentCount()));
                            bundle.putString("source", questionDetailsModel.getData().getSource());
                            bundle.putString("ques_date", questionDetailsModel.getData().getQuestionCreatedAt());
                            bundle.putString("ans_date", questionDetailsModel.getData().getAnswerCreatedAt());
                            // Objects.toString turns a null rating into "0", so
                            // populateAnswerView's Float.parseFloat always gets a number. A null
                            // media id becomes "", which the attachment check treats the same as
                            // no media.
                            bundle.putString("rating", Objects.toString(questionDetailsModel.getData().getRating(), "0"));
                            bundle.putString("media_id", Objects.toString(questionDetailsModel.getData().getMediaId(), ""));
                            bundle.putString("city", questionDetailsModel.getData().getCity());
                            bundle.putString("country", questionDetailsModel.getData().getCountry());
                            bundle.putString("action", "comment");
                            bundle.putString("is_prescription", String.valueOf(questionDetailsModel.getData().getIsPrescription()));
                            bundle.putBoolean("has_prescription", questionDetailsModel.getData().isHasPrescription());
                            Log.d("sdhjjhhja", "has_prescription:" + questionDetailsModel.getData().isHasPrescription());
                            bundle.putString("answered_by", questionDetailsModel.getData().getAnsweredBy());
                            bundle.putString("qualification", questionDetailsModel.getData().getQualification());
                            // A null specialist id becomes "". The doctor image, name and
                            // qualification handlers read that as "not answered yet" and show a
                            // message instead of opening a profile.
                            bundle.putString("specialist_id", Objects.toString(questionDetailsModel.getData().getSpecialistId(), ""));
                            bundle.putString("specialist_profile_picture", questionDetailsModel.getData().getSpecialistProfilePicture());
                            bundle.putString("specialist_name", questionDetailsModel.getData().getSpecialistName());
                            // Any value other than "0" ignoring case counts as liked. If
                            // getIsLiked returns null this call throws, and the catch below logs
                            // the exception with no page filled.
                            if (questionDetailsModel.getData().getIsLiked().equalsIgnoreCase("0")) {
                                bundle.putBoolean("is_liked", false);
                            } else {
                                bundle.putBoolean("is_liked", true);
                            }
                            // "caller" is fixed to "notification" whatever opened the page.
                            // hasRomanticTag is read back in populateAnswerView to show or hide
                            // the share logo.
                            bundle.putString("caller", "notification");
                            bundle.putBoolean("hasRomanticTag", hasRomanticTag);
                            // The screen must be filled first: populateAnswerView sets questionId
                            // from "ques_id", and both the suggestion and the ad requests read
                            // that field.
                            populateAnswerView(bundle);
                            loadSuggestedQuestions();
                            loadAdData();
                            return;
                        }
                        Log.d(TAG, "fetchQuestionDetails onResponse: " + String.valueOf(response.body()));
                        DialogUtils.warning(AnswerActivity.this, getString(R.string.something_went_wrong_please_try_again)).show();
                    } catch (Exception e) {
                        Log.d("dshfhaj", "e:" + e.toString());
                        detailsAnalytics.add(new AnalyticsModel("exception", e.toString()));
                        AppUtils.logEvent(AnswerActivity.this.getApplicationContext(), "Answer Page ", "Api Call", "Answer From Question", "ApiError", "ApiError", detailsAnalytics);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logs a click on a suggested question. The user_id parameter is the asker of the current
     * question, taken from userId, not the signed-in user. Any exception is swallowed so that
     * logging never stops the navigation that follows.
     */
    public void logSuggestedQuestionClick(String qid) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("question_id", qid);
            bundle.putString("page", "AnswerActivity");
            firebaseAnalytics.logEvent("Suggested_Question_CLick", bundle);
            analyticsManager.logEvent("Suggested_Question_CLick", bundle);
        } catch (Exception e) {

        }
    }

    /**
     * Decodes a drawable resource into a bitmap, turns it into printer bytes with
     * PrintBitmaps.decodeBitmap, and writes MODE_STANDARD followed by those bytes to outputStream.
     * A resource that cannot be decoded only logs an error and prints nothing.
     */
    public void printPhoto(int resourceId) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceId);
            if (bmp != null) {
                byte[] command = PrintBitmaps.decodeBitmap(bmp);
                outputStream.write(PrinterCommands.MODE_STANDARD);
                Log.d("dsdcs", "printPhoto: command: " + command.length);
                try {
                    outputStream.write(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Writes the second argument, then the third, then the payload bytes, then a line feed, so
     * every call ends its own printed line. Callers pass the alignment and text weight commands;
     * the parameter names do not match that order, but the writes follow the argument order. Text
     * bytes come from String.getBytes with the platform default charset.
     */
    public final void sendPrintData(byte[] bytes, byte[] textStyle, byte[] alignment) {
        try {
            outputStream.write(textStyle);
            outputStream.write(alignment);
            outputStream.write(bytes);
            printLineFeed();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one line feed command. Callers call this repeatedly to leave blank lines, and an
     * IOException is only printed, so printing continues with the next call.
     */
    public final void printLineFeed() {
        try {
            outputStream.write(PrinterCommands.LINE_FEED);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void noOp() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            // CHECK_VOICE_DATA_PASS means the engine has its data. The engine is created with this
            // activity as its init listener, and onInit then speaks the answer once the engine is
            // ready.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // success, create the TTS instance
                textToSpeech = new TextToSpeech(this, this);
                textToSpeech.setOnUtteranceCompletedListener(this);
            } else {
                // missing data, install it
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                try {
                    startActivity(installIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 0) {
            Log.d("fsff", "onActivityResult: " + requestCode);
            try {
                // The picker's result code is ignored. Success is judged only by whether
                // DeviceList left a connected socket in its static field. A non-null socket starts
                // the prescription fetch, whose success opens the print dialog.
                mBluetoothSocket = DeviceList.bluetoothSocket;
                if (mBluetoothSocket != null) {
                    Log.d("fsff", "onActivityResult: if");
                    fetchPrescription();
                } else {
                    Log.d("fsff", "onActivityResult: else");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onClick(View v) {
        // A fresh analytics list is built on each click with the signed-in user id. The doctor
        // branches pass it along to AppUtils.logEvent.
        ArrayList<AnalyticsModel> analytics = new ArrayList<>();
        analytics.add(new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext())));

        switch (v.getId()) {
            case R.id.suggestedArticleViewLL1: {
                // The article card opens ArticleDetails only when online and when
                // loadSuggestedQuestions has stored a non-empty id for that slot. Otherwise it
                // shows an error dialog or a toast.
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        if (suggestedArticleId1 == null || suggestedArticleId1.equals("")) {
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        } else {
                            Intent intent = new Intent(this, ArticleDetails.class);
                            AppUtils.logEvent(this, "Blog page", "Blog", "Click", "Blog Card", "Blog Card", null);

                            // Everything the details page needs comes from the SuggestionArticle
                            // saved in slot one, so the article opens with the values already on
                            // this page.
                            intent.putExtra("keyArticleId", suggestedArticleId1);
                            intent.putExtra("extraImage", suggestedArticle1.image_source);
                            intent.putExtra("extraTitle", suggestedArticle1.post_title);
                            Log.d("jsadsa", ":" + suggestedArticle1.post_content);
                            intent.putExtra("extraBody", suggestedArticle1.post_content);
                            intent.putExtra("updated", suggestedArticle1.created_at);
                            intent.putExtra("extraCategory", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                }

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "See Prescription", "See Prescription", null);
                break;
            }
            case R.id.suggestedArticleViewLL2: {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        if (suggestedArticleId2 == null || suggestedArticleId2.equals("")) {
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        } else {
                            Intent intent = new Intent(this, ArticleDetails.class);
                            AppUtils.logEvent(this, "Blog page", "Blog", "Click", "Blog Card", "Blog Card", null);

                            intent.putExtra("keyArticleId", suggestedArticleId2);
                            intent.putExtra("extraImage", suggestedArticle2.image_source);
                            intent.putExtra("extraTitle", suggestedArticle2.post_title);
                            Log.d("jsadsa", ":" + suggestedArticle2.post_content);
                            intent.putExtra("extraBody", suggestedArticle2.post_content);
                            intent.putExtra("updated", suggestedArticle2.created_at);
                            intent.putExtra("extraCategory", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                }

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "See Prescription", "See Prescription", null);
                break;
            }
            case R.id.play_details: {
                // Recorded audio is private. Only the asker, where userId equals myUserId, may
                // play it, and only while online. The media id is read from the loaded extras.
                if (isNetworkAvailable()) {
                    if (userId.equals(myUserId)) {
                        loadRecordedAudio(extras.getString("media_id"), questionId);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.this_is_private_audio), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            }


            case R.id.imgCloseUpLogo:
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Virality", "Click", "Close Up Share Button", "Close Up Share Button", null);
                try {
                    AppEventsLogger analyticsManager = AppEventsLogger.newLogger(getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + SessionUtils.getUserId(getApplicationContext()));
                    bundle.putString("page", "Answer Page");
                    analyticsManager.logEvent("Close Up Share Button Share Click", bundle);

                } catch (Exception e) {
                }
                // Sharing depends on the network. The question id is passed to
                // AppUtils.shareCloseUp after string concatenation, so a null id becomes "null".
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    AppUtils.shareCloseUp(getApplicationContext(), questionId + "");
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgDoctor: {
                analytics.add(new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext())));

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Answer DoctorImage", "Answer DoctorImage", analytics);

                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        // An empty specialist id means no expert is attached, so a message is
                        // shown. Otherwise the expert profile opens in WebviewActivity, with the
                        // id appended to the profile path.
                        if (specialistId == null || specialistId.equals("")) {
                            DialogUtils.error(this, getString(R.string.question_is_not_answer_yet)).show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), WebviewActivity.class).putExtra("title", getString(R.string.expert_profile)).putExtra("url", "http://app.example/service/expert/profile/" + specialistId));
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "imgDoctor onClick: ", e);
                        DialogUtils.error(this, getString(R.string.something_went_wrong_please_try_again)).show();
                    }
                } else {
                    DialogUtils.error(this, getString(R.string.check_internet_connection)).show();
                }


                break;
            }
            case R.id.tvDoctorQualification: {
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Answer DoctorQualification", "Answer DoctorQualification", analytics);

                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        if (specialistId == null || specialistId.equals("")) {
                            DialogUtils.error(getApplicationContext(), getString(R.string.question_is_not_answer_yet)).show();
                        } else {

                            startActivity(new Intent(getApplicationContext(), WebviewActivity.class).putExtra("title", getString(R.string.expert_profile)).putExtra("url", "http://app.example/service/expert/profile/" + specialistId));
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "tvDoctorQualification onClick: ", e);
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case R.id.tvDoctorName: {
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Answer DoctorName", "Answer DoctorName", analytics);
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        if (specialistId == null || specialistId.equals("")) {
                            DialogUtils.error(this, getString(R.string.question_is_not_answer_yet)).show();
                        } else {

                            startActivity(new Intent(getApplicationContext(), WebviewActivity.class).putExtra("title", getString(R.string.expert_profile)).putExtra("url", "http://app.example/service/expert/profile/" + specialistId));
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "tvDoctorName onClick: ", e);
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case R.id.relSuggestedQuestion1: {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // Opens the suggested question as a new AnswerActivity on top of this one. Its
                    // onCreate reads the id from "keyQuestionId", and the id is "" if suggestions
                    // never loaded, although the row stays hidden until then.
                    logSuggestedQuestionClick(suggestedQuestionId1);

                    Intent intent = new Intent(this, AnswerActivity.class);
                    intent.putExtra("keyQuestionId", suggestedQuestionId1);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Suggested Question One", "Related Question", null);


                break;
            }
            case R.id.relSuggestedQuestion2: {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    logSuggestedQuestionClick(suggestedQuestionId2);
                    Intent intent = new Intent(this, AnswerActivity.class);
                    intent.putExtra("keyQuestionId", suggestedQuestionId2);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Suggested Question Two", "Related Question", null);
                break;
            }
            case R.id.linBtnShare: {
                try {
                    AppEventsLogger analyticsManager = AppEventsLogger.newLogger(getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + SessionUtils.getUserId(getApplicationContext()));
                    bundle.putString("page", "AnswerActivity");
                    analyticsManager.logEvent("Share Click", bundle);


                } catch (Exception e) {
                }
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // Sharing hands the current question id to AppUtils.shareQuestion and is
                    // blocked offline with a toast. The share click is logged before the network
                    // check.
                    AppUtils.shareQuestion(this, questionId);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Virality", "Click", "Share Button", "Share Button", null);
                break;
            }

            case R.id.linBtnSaveHide: {
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "UX", "Click", "Save Hide Menu Icon", "Save Hide Menu Icon", null);
                // The save tooltip needs both a signed-in user and a network. Signed-out users get
                // a sign-in toast and nothing else.
                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        showSaveHideTooltip(saveHideLayout, false);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getApplicationContext(), getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show();

                break;
            }
            // Print flow: with no socket, DeviceList opens with request code 0, and
            // onActivityResult continues from there. With a socket already held, the prescription
            // is fetched at once, and its callback opens the print dialog.
            case R.id.printPrescriptionTV:
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        if (questionId == null || questionId.equals("")) {
                            Log.d(TAG, "onClick: ");
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        } else {

                            if (mBluetoothSocket == null) {
                                Intent connectIntent = new Intent(getApplicationContext(), DeviceList.class);
                                startActivityForResult(connectIntent, 0);
                            } else {
                                fetchPrescription();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                }

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "See Prescription", "See Prescription", null);
                break;
            case R.id.seePrescriptionTV:
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    try {
                        // The prescription page is a web page addressed by question id. An empty
                        // or null id shows an error dialog, and offline also shows only a toast.
                        if (questionId == null || questionId.equals("")) {
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), WebviewActivity.class).putExtra("title", getString(R.string.prescription)).putExtra("url", "https://app.example/service/portal/prescription/" + questionId));
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                }

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "See Prescription", "See Prescription", null);
                break;

            case R.id.tvClickWriteToExpert: {
                Log.d("sdfsbfsfs", "called...");
                // Signed-in users go to ChatbotActivity with this question id. Others go to
                // LoginActivity, and "keyLastOpenPage" tells it which page to return to.
                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), ChatbotActivity.class);
                    intent.putExtra("keyQuestionId", questionId);
                    startActivity(intent);
                } else {
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    loginIntent.putExtra("keyLastOpenPage", "keyAsqQuestion");
                    startActivity(loginIntent);
                }

                AppUtils.logEvent(getApplicationContext(), "Answer Page", "UX", "Click", "Click To Write Doctor", "Click To Write Doctor", null);


                break;
            }

            case R.id.linBtnTextToVoice: {
                try {
                    // The listen dialog is shown first and the engine data check runs second.
                    // Speech starts only after onActivityResult with code 1234 creates the engine.
                    // If no app answers the check, the dialog is already on screen when the
                    // warning appears.
                    startTextToSpeech();
                    Intent checkTTSIntent = new Intent();
                    checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkTTSIntent, 1234);
                    AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Text To Speech Answer", "Text To Speech Answer", null);

                } catch (ActivityNotFoundException e) {
                    DialogUtils.warning(getApplicationContext(), getString(R.string.this_feature_not_available)).show();
                }

                break;
            }
            case R.id.linYes: {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // The yes row sends reaction 1 and the no row sends reaction 0 through
                    // giveFeedback. The analytics events are sent only when there is no network.
                    giveFeedback(1);
                } else {
                    AppUtils.logEvent(getApplicationContext(), "Answer Page", "feedback", "Click", "Positive Feedback", "Positive Feedback", null);
                }
                break;
            }
            case R.id.linNo: {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    giveFeedback(0);
                } else {
                    AppUtils.logEvent(getApplicationContext(), "Answer Page", "feedback", "Click", "Negative Feedback", "Negative Feedback", null);
                }

                break;
            }
            case R.id.linSecImageAttach: {
                // Attached images are private to the asker. ImageViewActivity receives the
                // question and media ids, and others get the private image toast.
                if (userId.equals(myUserId)) {
                    if (isNetworkAvailable()) {
                        Intent intent = new Intent(this, ImageViewActivity.class);
                        intent.putExtra("keyQuestionId", questionId);
                        intent.putExtra("keyMediaId", mediaId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.this_is_private_image), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
            }

        }
    }

    /**
     * Builds the printed prescription from the fetched prescription field and writes it to the
     * Bluetooth socket. In order it prints the id, logo, tagline, patient line, separator,
     * complaint, Rx list, advice, investigations, doctor name and designation, and thanks, then
     * feeds and flushes.
     */
    public void sendPrescriptionToPrinter() throws IOException {

        try {
            OutputStream tmpOut = null;
            try {
                // A failure to get the stream is printed and leaves tmpOut null. The stream is
                // fetched again after the pause, so that second call decides what is written to.
                tmpOut = mBluetoothSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            outputStream = tmpOut;

            try {
                // Sleeps one second on the calling thread. The print button calls this method from
                // its click listener, so the screen does not respond during that second.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            try {
                outputStream = mBluetoothSocket.getOutputStream();
                byte[] printBytes;

                // Every getter chain below assumes the prescription and its nested objects are
                // present. A null anywhere throws out to the outer catch, which stops printing at
                // that point and skips the success dialog.
                String prescriptionId = "ID: " + prescription.getPrescription().getQuestion_id();

                printBytes = prescriptionId.getBytes();
                sendPrintData(printBytes, PrinterCommands.CENTER_ALIGN, PrinterCommands.NORMAL);

                printPhoto(R.drawable.print_logo_80_dp);
                printLineFeed();

                printBytes = "Your Digital Well-being Assistant".getBytes();
                sendPrintData(printBytes, PrinterCommands.HEADING_STYLE, PrinterCommands.NORMAL);
                printLineFeed();

                String patientName = "   Patient Name: " + prescription.getPrescription().getName();
                // Age and gender share one line. Gender comes from the nested user object, so a
                // missing user throws and ends printing here.
                String agePatient = "   Age: " + prescription.getPrescription().getAge() + "     Gender: " + prescription.getPrescription().getUser().getGender();
                sendPrintData(patientName.getBytes(), PrinterCommands.LEFT_ALIGN, PrinterCommands.NORMAL);
                sendPrintData(agePatient.getBytes(), PrinterCommands.LEFT_ALIGN, PrinterCommands.NORMAL);


                printBytes = "----------------------------------------------".getBytes();
                sendPrintData(printBytes, PrinterCommands.MODE_STANDARD, PrinterCommands.NORMAL);


                String complain = prescription.getPrescription().getComplain();

                // The complaint header and body are printed only for a non-empty complaint. A null
                // complaint throws on isEmpty and ends the whole print through the outer catch.
                if (!complain.isEmpty()) {
                    printBytes = "   Complain:".getBytes();
                    sendPrintData(printBytes, PrinterCommands.LEFT_ALIGN, PrinterCommands.BOLD);
                    printText("       " + complain);
                }
                printBytes = "   Rx,".getBytes();
                sendPrintData(printBytes, PrinterCommands.LEFT_ALIGN, PrinterCommands.NORMAL);

                // Each drug prints its name, then dose and duration on deeper-indented lines only
                // when they are non-empty, and a blank line follows each drug. An empty drug list
                // prints only the "Rx," header.
                if (prescription.getPrescription().getDrugs().size() > 0) {


                    for (int i = 0; i < prescription.getPrescription().getDrugs().size(); i++) {


                        String drugName = prescription.getPrescription().getDrugs().get(i).getName();
                        String drugDose = prescription.getPrescription().getDrugs().get(i).getDose();
                        String drugDuration = prescription.getPrescription().getDrugs().get(i).getDuration();

                        printText("       " + drugName);
                        if (drugDose != null && !drugDose.isEmpty()) {
                            printText("              " + drugDose);
                        }

                        if (drugDuration != null && !drugDuration.isEmpty()) {
                            printText("              " + drugDuration);
                        }

                        printLineFeed();

                    }

                }


                printBytes = "   Advice:".getBytes();
                sendPrintData(printBytes, PrinterCommands.LEFT_ALIGN, PrinterCommands.BOLD);

                String advice = prescription.getPrescription().getAdvice();
                // The advice header is printed in all cases, while the advice text goes through
                // printText only when non-empty. printText picks raw bytes or bitmaps depending on
                // the characters.
                if (advice != null && !advice.isEmpty()) {
                    printText(advice);
                }

                // Investigations print only when the list is non-empty. Each name is drawn as a
                // 25-size text bitmap with its instruction as a raw text line below it, and the
                // group ends with one blank line.
                if (prescription.getPrescription().getInvestigations().size() > 0) {
                    printBytes = "   Investigations:".getBytes();
                    sendPrintData(printBytes, PrinterCommands.LEFT_ALIGN, PrinterCommands.BOLD);

                    for (int i = 0; i < prescription.getPrescription().getInvestigations().size(); i++) {


                        String investName = "       * " + prescription.getPrescription().getInvestigations().get(i).getName();
                        String investIns = "  " + prescription.getPrescription().getInvestigations().get(i).getInstruction();
                        if (investName != null && !investName.isEmpty()) {
                            printTextAsBitmap(investName, 25);
                            sendPrintData(("       " + investIns).getBytes(), PrinterCommands.LEFT_ALIGN, PrinterCommands.NORMAL);
                        }
                    }
                    printLineFeed();
                }

                printLineFeed();

                // The doctor's first and last names are joined with one space and printed centred
                // in the bold style. The designation comes from the specialist profile, so a
                // missing profile ends printing here.
                String docName = prescription.getPrescription().getSpecialist().getF_name() + " " + prescription.getPrescription().getSpecialist().getL_name();
                sendPrintData(docName.getBytes(), PrinterCommands.CENTER_ALIGN, PrinterCommands.BOLD);


                String docDesignation = prescription.getPrescription().getSpecialist().getSpecialist_profile().getDesignation();
                sendPrintData(docDesignation.getBytes(), PrinterCommands.CENTER_ALIGN, PrinterCommands.NORMAL);

                String thanksForUsing = "Thanks for using our service";
                sendPrintData(thanksForUsing.getBytes(), PrinterCommands.CENTER_ALIGN, PrinterCommands.NORMAL);


                // Four extra line feeds leave blank paper after the last printed line.
                printLineFeed();
                printLineFeed();
                printLineFeed();
                printLineFeed();


                // Flushing pushes any buffered bytes out to the printer before the success dialog
                // appears.
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached even when a write inside the block threw IOException, because that exception
            // is caught just above. So the dialog shows after any run that did not hit a runtime
            // error.
            DialogUtils.success(AnswerActivity.this, "Data Send").show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs whatever click listener the comment field has, through View.callOnClick, so taps on the
     * comment and reply rows behave like a tap on the field.
     */
    public void openCommentBox() {
        commentText.callOnClick();
    }

    /**
     * Logs the listen click, shows a blocking listen dialog with a spinning image, and raises the
     * music stream to its maximum. Closing the dialog stops and shuts down any engine. The engine
     * itself is created later in onActivityResult.
     */
    public void startTextToSpeech() {

        try {
            AppEventsLogger analyticsManager = AppEventsLogger.newLogger(getApplicationContext());
            Bundle bundle = new Bundle();
            bundle.putString("userId", "" + SessionUtils.getUserId(getApplication()));
            bundle.putString("page", "AnswerActivity");
            analyticsManager.logEvent("Voice Answer Click", bundle);

        } catch (Exception e) {
        }

        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.text_to_speech_layout);
        dialog.setTitle(R.string.listen);
        Button okButton = dialog.findViewById(R.id.ok);
        okButton.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
        try {
            // The music stream volume is set to its maximum with flags 0, so no volume panel
            // appears. Any failure is ignored and the dialog still opens.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        } catch (Exception e) {
        }

        // Spins the image from 0 to 359 degrees around its own centre, taking 4000 ms per turn at
        // constant speed and repeating until the dialog goes away.
        rotateAnimation = new RotateAnimation(
                0,
                359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(4000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ImageView imageView = dialog.findViewById(R.id.rotate);

        imageView.setAnimation(rotateAnimation);
        // Both dismissing and pressing OK stop and shut down the engine. The field keeps the
        // shut-down engine, and the next check result creates a new one in onActivityResult.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (textToSpeech != null) {
                    textToSpeech.stop();
                    textToSpeech.shutdown();

                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (textToSpeech != null) {
                    textToSpeech.stop();
                    textToSpeech.shutdown();

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_answer);
            // The notification flag only changes the analytics parameter and the event name logged
            // further down. The page loads the same way either way.
            isFromNotification = getIntent().getBooleanExtra("keyIsFromNotification", false);
            ArrayList<AnalyticsModel> notiAnalytics = new ArrayList<>();
            if (isFromNotification) {
                notiAnalytics.add(new AnalyticsModel("keyIsFromNotification", "true"));
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "Query View", "Query View", notiAnalytics);
            } else {
                notiAnalytics.add(new AnalyticsModel("keyIsFromNotification", "false"));
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "Query View", "Query View", notiAnalytics);
            }
            // Kept so the comment adapter created in populateAnswerView receives this activity
            // instance.
            activityInstance = this;

            suggestedArticle1 = new SuggestionPojo.SuggestionArticle();
            suggestedArticle2 = new SuggestionPojo.SuggestionArticle();

            // Must be non-null before populateAnswerView runs, because that method sizes
            // displayedComments from allComments.size().
            allComments = new ArrayList<>();

            loadMoreButton = findViewById(R.id.tvLoadMoreComment);
            Log.d("fdsfsdf", "called4");


            analyticsManager = AppEventsLogger.newLogger(getApplicationContext());
            Typeface.createFromAsset(getAssets(), "font/Avenir-heavy.ttf");
            Typeface.createFromAsset(getAssets(), "font/Avenir-Medium.ttf");

            parentColorLayout = findViewById(R.id.linSectionParentColor);
            textToVoiceLayout = findViewById(R.id.linBtnTextToVoice);
            textToVoiceLayout.setOnClickListener(this);
            RelativeLayout detailLayout = findViewById(R.id.detailSection);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> finish());

            closeUpLogo = findViewById(R.id.imgCloseUpLogo);

            closeUpLogo.setOnClickListener(this);

            suggestedReadMore1 = findViewById(R.id.suggestedReadMore1);
            suggestedReadMore1.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));

            suggestedReadMore2 = findViewById(R.id.suggestedReadMore2);
            suggestedReadMore2.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));
            shareLayout = findViewById(R.id.linBtnShare);
            shareLayout.setOnClickListener(this);
            // The question id is required. A missing extra leaves it null, which then shows as
            // "null" in the id label and is sent in the details request.
            questionId = getIntent().getStringExtra("keyQuestionId");
            Log.d("aiuknq", "qId" + questionId);

            TextView questionIdTV = findViewById(R.id.tvQuestionId);
            questionIdTV.setText("" + questionId);
            getIntent().getBooleanExtra("keyIsAppLive", false);
            myUserId = SessionUtils.getUserId(AnswerActivity.this);

            suggestedHeader = findViewById(R.id.tvSuggestedHeader);
            suggestedHeader.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));

            suggestedQuestionText1 = findViewById(R.id.tvSuggestedQuestion1);
            suggestedQuestionText1.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            suggestedQuestionText2 = findViewById(R.id.tvSuggestedQuestion2);
            suggestedQuestionText2.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));

            new ArrayList<>();
            suggestionSection = findViewById(R.id.linSuggestionSection);
            articleSuggestionSection = findViewById(R.id.linArticleSuggestionSection);
            articleTimes1 = findViewById(R.id.tvArticleSuggestedTimes1);
            articleTimes2 = findViewById(R.id.tvArticleSuggestedTimes2);
            articleTitle1 = findViewById(R.id.articleTitleTV1);
            articleTitle2 = findViewById(R.id.articleTitleTV2);
            articleDetails1 = findViewById(R.id.articleDetailsTV1);
            articleDetails2 = findViewById(R.id.articleDetailsTV2);
            articleButton1 = findViewById(R.id.detailsBTN1);
            articleButton2 = findViewById(R.id.detailsBTN2);
            articleImage1 = findViewById(R.id.articleImageIV1);
            articleImage2 = findViewById(R.id.articleImageIV2);
            articleProgress1 = findViewById(R.id.articleProgressBar1);
            articleProgress2 = findViewById(R.id.articleProgressBar2);

            articleTitle1.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            articleTitle2.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            articleDetails1.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            articleDetails2.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            suggestedQuestionText2.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            suggestedQuestionText2.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            articleButton1.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
            articleButton2.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));

            articleSuggestedHeader = findViewById(R.id.tvArticleSuggestedHeader);
            articleSuggestedHeader.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));


            prescriptionLayout = findViewById(R.id.relPrescription);
            seePrescriptionText = findViewById(R.id.seePrescriptionTV);
            printPrescriptionText = findViewById(R.id.printPrescriptionTV);
            // The print action starts hidden, and nothing in this class makes it visible again.
            printPrescriptionText.setVisibility(View.GONE);
            articleLayout1 = findViewById(R.id.suggestedArticleViewLL1);
            articleLayout2 = findViewById(R.id.suggestedArticleViewLL2);

            articleLayout1.setOnClickListener(this);
            articleLayout2.setOnClickListener(this);


            seePrescriptionText.setOnClickListener(this);
            printPrescriptionText.setOnClickListener(this);


            suggestedQuestionLayout1 = findViewById(R.id.relSuggestedQuestion1);
            suggestedQuestionLayout1.setOnClickListener(this);

            suggestedQuestionLayout2 = findViewById(R.id.relSuggestedQuestion2);
            suggestedQuestionLayout2.setOnClickListener(this);
            suggestedSourceImage1 = findViewById(R.id.imgSuggestedSourceImage1);
            suggestedSourceImage2 = findViewById(R.id.imgSuggestedSourceImage2);
            suggestedTimesAgo1 = findViewById(R.id.tvSuggestedTimesAgo1);
            suggestedTimesAgo2 = findViewById(R.id.tvSuggestedTimesAgo2);


            feedbackSection = findViewById(R.id.relUserFeedbackSection);
            feedbackHeading = findViewById(R.id.tvFeedbackHeading);
            feedbackHeading.setTypeface(AppUtils.getBoldTypeface(getApplicationContext()));
            yesLayout = findViewById(R.id.linYes);
            yesLayout.setOnClickListener(this);
            noLayout = findViewById(R.id.linNo);
            noLayout.setOnClickListener(this);
            yesText = findViewById(R.id.tvYes);
            yesText.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));
            noText = findViewById(R.id.tvNo);
            noText.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));


            ImageView imgDummy = findViewById(R.id.imgDummy);

            writeToExpertLayout = findViewById(R.id.relClickWriteToExpert);
            writeToExpertLayout.setOnClickListener(this);
            writeToExpertButton = findViewById(R.id.tvClickWriteToExpert);
            writeToExpertButton.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));
            writeToExpertButton.setOnClickListener(this);
            // userId is still unset at this point, because it is filled from "uid" in
            // populateAnswerView, so this event's user_id parameter is null.
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("question_id", questionId);
            if (isFromNotification) {
                bundle.putString("page", "AnswerDetailsActivityFromNotification");
                analyticsManager.logEvent("QuestionDetailsPageFromNoti", bundle);
            } else {
                bundle.putString("page", "AnswerActivity");
                analyticsManager.logEvent("QuestionDetailsPage", bundle);
            }

            // Starts the asynchronous details load. Its callback runs on the main thread only
            // after onCreate returns, so adImage and saveHideLayout, found below, are ready before
            // loadAdData or the save click can use them.
            loadQuestionDetails(questionId);


            new ArrayList<>();
            adImage = findViewById(R.id.adImage);
            // The ad stays hidden until loadAdData gets a successful response and loadAdImage
            // finishes loading the picture.
            adImage.setVisibility(View.GONE);

            saveHideLayout = findViewById(R.id.linBtnSaveHide);
            saveHideLayout.setOnClickListener(this);

            // For non-premium users each view adds one to the ad counter, and a view that finds it
            // at 1 first resets it to -3. From 1 the stored values therefore run -2, -1, 0, 1 and
            // repeat every four views. Premium users, where the stored value is 1, leave it
            // untouched.
            int isPremium = SessionUtils.getIntValue(getApplicationContext(), "KeyIsPremium");
            if (isPremium != 1) {
                if (SessionUtils.getIntValue(getApplicationContext(), "keyQuestionViewCounterForAd") == 1) {
                    SessionUtils.setIntValue(getApplicationContext(), "keyQuestionViewCounterForAd", -3);
                    Log.d(TAG, "keyQuestionViewCounterForAd-1:" + SessionUtils.getIntValue(getApplicationContext(), "keyQuestionViewCounterForAd"));

                }
                SessionUtils.setIntValue(getApplicationContext(), "keyQuestionViewCounterForAd", SessionUtils.getIntValue(getApplicationContext(), "keyQuestionViewCounterForAd") + 1);

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // A load-more tap hides the button and shows the comment spinner. loadMoreComments then
        // immediately undoes both before appending the next page and decides whether the button
        // stays.
        loadMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("hjshjhkkoadsds", "onClick: containLastPosition --> " + lastCommentPosition);
                loadMoreButton.setVisibility(View.GONE);
                commentProgressBar.setVisibility(View.VISIBLE);
                loadMoreComments();
            }
        });
        AppUtils.logScreenView(getApplicationContext(), "Answer_Page");
    }

    /**
     * Shows the printer dialog. isReady true hides its spinner, and fetchPrescription passes true.
     * Decline closes the Bluetooth link, and Print writes the prescription. Both buttons dismiss
     * the dialog first.
     */
    public final void showPrintDialog(boolean isReady) {
        Log.d("sdsdefwefw", "printPrescription: ");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.print_dialog);
        ProgressBar dialogProgress = dialog.findViewById(R.id.dialogProgress);
        if (isReady) {
            dialogProgress.setVisibility(View.GONE);
        }
        Button declineButton, printButton;
        TextView text = dialog.findViewById(R.id.textDialog);
        ImageView image = dialog.findViewById(R.id.imageDialog);
        image.setImageResource(R.drawable.printer);

        dialog.show();
        declineButton = dialog.findViewById(R.id.declineButton);
        printButton = dialog.findViewById(R.id.printButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    closeBluetooth();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    sendPrescriptionToPrinter();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Text containing characters from '@' to '`' is sent as raw bytes; anything else is rendered as bitmaps of at most 48 characters per line
    public void printText(String msg) {
        // Walks the string by code point, using charCount to skip two chars for a surrogate pair,
        // and stops at the first code point between 64 and 96. For example "Dose 1" matches at
        // 'D', while "take 2 daily" has none and goes the bitmap route.
        boolean isEnglish = false;
        for (int i = 0; i < msg.length(); ) {
            int c = msg.codePointAt(i);
            if (c >= '@' && c <= '`') {
                isEnglish = true;
                break;
            }
            i += Character.charCount(c);
        }
        if (isEnglish) {

            sendPrintData(msg.getBytes(), PrinterCommands.LEFT_ALIGN, PrinterCommands.NORMAL);

        } else {
            // Long text is split on any line break, and each line is cut into 48-character chunks.
            // For a 100-character line, 100 / 48 = 2, so three passes print characters 0–48, 48–96
            // and 96–100. For a 96-character line the third chunk is empty and is skipped.
            if (msg.length() > 48) {
                String[] lines = msg.split("\r\n|\r|\n");
                for (String line : lines) {
                    System.out.println(line);
                    int i = 0;
                    int start = 0;
                    int end = 48;
                    while (i <= line.length() / 48) {

                        String subLine = line.substring(
                                start, Math.min(line.length(), end));

                        int nextEnd;
                        if (i == line.length() / 48) {
                            System.out.println("banglaPrint4: if");
                            nextEnd = end + line.length() % 48;
                        } else {
                            nextEnd = end + 48;
                            System.out.println("banglaPrint5: esle");

                        }
                        // Empty chunks are skipped because an empty string measures zero width,
                        // and Bitmap.createBitmap rejects a zero width with
                        // IllegalArgumentException in printTextAsBitmap.
                        if (!subLine.isEmpty()) {
                            printTextAsBitmap(subLine, 25);
                        }

                        i++;
                        start = end;
                        end = nextEnd;
                    }
                }
            } else {
                // Text of 48 characters or fewer is drawn as a single bitmap line, line breaks and
                // all, without splitting.
                printTextAsBitmap(msg, 25);

                Log.d("banglaPrint9", "Advice sendData: else else not english" + msg.length());
            }
            // The bitmap route adds one line feed after the whole message. The raw-byte route
            // already gets its feed inside sendPrintData.
            printLineFeed();
        }
    }

    /**
     * Loads the prescription for questionId and stores it in the prescription field, which
     * sendPrescriptionToPrinter reads when Print is pressed. A successful status opens the print
     * dialog, and any other status shows an error. An unsuccessful HTTP response shows nothing.
     */
    public final void fetchPrescription() {
        ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v4/").getApi().loadPrescription(questionId).enqueue(new Callback<PrescriptionResponseModel>() {
            @Override
            public void onFailure(Call<PrescriptionResponseModel> call, Throwable t) {
                DialogUtils.error(AnswerActivity.this, getString(R.string.something_went_wrong_please_try_again)).show();
            }

            @Override
            public void onResponse(Call<PrescriptionResponseModel> call, Response<PrescriptionResponseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    prescription = response.body();
                    if (prescription.getStatus().equals("success")) {
                        Log.d("jkhnmauy", "success");
                        showPrintDialog(true);
                    } else {
                        Log.d("jkhnmauy", "not success");
                        DialogUtils.error(AnswerActivity.this, getString(R.string.something_went_wrong_please_try_again)).show();
                    }
                }
            }
        });
    }

    /**
     * Sends a yes (1) or no (0) reaction for this answer as the signed-in user. Thanks appear only
     * when error code is 0 and status is "success". Other bodies show a toast, and an unsuccessful
     * HTTP response shows nothing.
     */
    public void giveFeedback(int reaction) {
        ApiClient.getApiClient(this, "https://app.example/service/api/v1/").getApi().giveFeedbackToAnswer(questionId, SessionUtils.getUserId(this), reaction, "YOUR_API_KEY").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d(TAG, "Give Feedback to Answer onFailure: ", t);
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getErrorCode() == 0) {
                        if (response.body().getStatus().equals("success")) {
                            Log.d("sdf230754", "success");
                            DialogUtils.success(getApplicationContext(), getString(R.string.thanks_for_giving_fedback)).show();

                        } else {
                            Log.d("sdf230754", "not success");
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Hides one inflated menu item by id. It calls findItem directly, so the id must exist in the
     * inflated menu.
     */
    public final void hideMenuItem(Menu menu, int menuId) {
        menu.findItem(menuId).setVisible(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search is hidden in all cases. Signed-in users also lose the login and logout items, and
        // signed-out users keep login but lose logout.
        getMenuInflater().inflate(R.menu.main, menu);

        //This disables search icon from topbar menu
        hideMenuItem(menu, R.id.article_action_search);

        ScrollView scrollView = new ScrollView(this);

        if (SessionUtils.isLoggedIn(AnswerActivity.this)) {

            hideMenuItem(menu, R.id.login);
            hideMenuItem(menu, R.id.logout);

        } else {

            hideMenuItem(menu, R.id.logout);
        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.login) {
            startActivity(new Intent(this, LoginActivity.class));

        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics activity reporting is paired: start here and stop in onStop, so its
        // session timing follows this screen's visible span.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onInit(int status) {
        Log.d("yugfgf", "called onInit");
        try {
            if (textToSpeech != null) {
                String spokenText = answerText.getText().toString();
                // The first word is the text before the first space. With no space, indexOf gives
                // -1, substring throws, and firstWord keeps the fallback resource string, which
                // then goes through the same check.
                int spaceIndex = spokenText.indexOf(' ');
                String firstWord = getString(R.string.something_went_wrong_please_try_again);
                try {
                    firstWord = spokenText.substring(0, spaceIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String regex = "[A-Za-z]+";
                // An all-ASCII-letter first word selects English unless it is "priyo" ignoring
                // case, which selects Bengali. Any other first word, such as one with digits or
                // non-Latin script, selects Bengali. For example "Hello there" is spoken in
                // English.
                if (Pattern.matches(regex, firstWord)) {
                    if (firstWord.equalsIgnoreCase("priyo")) {
                        textToSpeech.setLanguage(new Locale("bn"));
                    } else {
                        textToSpeech.setLanguage(new Locale("en"));
                    }
                } else {
                    textToSpeech.setLanguage(new Locale("bn"));
                }

                // API 21 and later use the four-argument speak with no utterance id. Older
                // versions pass the id "MessageId" through the legacy parameter map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textToSpeech.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                    textToSpeech.speak(spokenText, TextToSpeech.QUEUE_FLUSH, params);
                }
            } else {
                DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (prePostQuestion != null) {
                Log.d("dsahjdsad", "modelPrePostQuestion not null:");

                if (prePostQuestion.status.equalsIgnoreCase("success") && prePostQuestion.data.size() > 0) {
                    Log.d("dsahjdsad", " in one size:" + prePostQuestion.data.size());
                } else {
                    Log.d("dsahjdsad", " in one size2:");
                }


            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @Override
    public void onUtteranceCompleted(String uttId) {
        Log.v("AndroidTextTo", uttId);
        if (uttId.equalsIgnoreCase("done")) {
            Log.v("AndroidTextTo", "Done talking, end of message");
        }
    }

    /**
     * Called when a like request fails. It puts the icon back in the gray tint and restores the
     * count from extras, then warns the user.
     */
    public void restoreUnlikedState() {
        likeButton.setImageResource(R.drawable.unlike);
        likeButton.setColorFilter(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getApplicationContext(), R.color.gray_6_6A6A6A))));

        try {
            // The count is restored from the "like" value: the one loaded with the question
            // details, or the last one a like or unlike confirmed. Zero or less shows blank, and a
            // missing or non-numeric value leaves the text unchanged.
            likeCountView.setText(Integer.parseInt(Objects.requireNonNull(extras.getString("like"))) > 0 ? extras.getString("like") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogUtils.warning(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();

    }

    /**
     * Runs only after the server confirms a like. Blank count text parses as 0, so "" becomes "1"
     * and "9" becomes "10". The new value is also stored under "like" in extras, so a later failed
     * unlike restores this confirmed number.
     */
    public void incrementLikeCount() {
        isLiked = true;
        logEngagementEvent(true);
        // logScreenEvent uses tracker without a check, so initAnalytics must already have run.
        // populateAnswerView calls it before wiring the like button.
        logScreenEvent(SubscriptionUtils.isPremium(getApplicationContext()), true);
        String currentLikeCount = likeCountView.getText().toString();
        int likeCount = parseCountOrZero(currentLikeCount);
        likeCount++;
        String likeCountText = Integer.toString(likeCount);
        likeCountView.setText(likeCountText);
        extras.putString("like", likeCountText);

    }

    public void disableRatingDialog() {
        showRatingDialog = false;
    }

    /**
     * Appends the next page of allComments to displayedComments and refreshes the adapter. Each
     * call starts by hiding the spinner and showing the button, then hides the button again when
     * nothing is left or the thread is shorter than a page.
     */
    public void loadMoreComments() {
        commentProgressBar.setVisibility(View.GONE);
        loadMoreButton.setVisibility(View.VISIBLE);
        Log.d("hjshjhkkoadsds", "loadMore: totalCommentList size---> " + allComments.size());
        if (allComments.size() > 0) {
            // A thread shorter than a page, say 7 comments, shrinks commentPageSize to 7 and hides
            // the button, so indexes 0–6 are added in one pass. The smaller page size stays until
            // reloadComments sets it back to 10.
            if (allComments.size() < commentPageSize) {
                loadMoreButton.setVisibility(View.GONE);
                commentPageSize = allComments.size();
            } else {
                Log.d("sdxfcgv", "loadMore: else ");
            }
            try {
                // Adds indexes from commentOffset up to commentOffset + commentPageSize - 1. For
                // 25 comments, the third call tries 20–29: 20–24 are added, get(25) throws, the
                // catch ends the loop, and lastCommentPosition stays 24.
                for (int i = commentOffset; i < commentPageSize + commentOffset; i++) {
                    displayedComments.add(allComments.get(i));
                    lastCommentPosition = i;
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            Log.d("hjshjhkkoadsds", "showQuestionDetails: if size: " + displayedComments.size());
            commentAdapter.updateItems(displayedComments);
            // The next page starts right after the last index really added, so a short final page
            // leaves commentOffset equal to allComments.size(), and the check below hides the
            // button.
            commentOffset = lastCommentPosition + 1;
            Log.d("hjshjhkkoadsds", "xxxx : " + (allComments.size() - commentOffset));
            // The button stays while comments are still unshown. For 25 comments, after the
            // first page the offset is 10, and 25 - 10 = 15 keeps the button visible.
            if (allComments.size() - commentOffset <= 0) {
                loadMoreButton.setVisibility(View.GONE);
            }

        } else {
            loadMoreButton.setVisibility(View.GONE);
            Log.d("hjshjhkkoadsds", "showQuestionDetails: else size: " + allComments.size());
        }

    }

    /**
     * Called when an unlike request fails. It restores the red liked tint and the count last
     * stored in extras, then shows a warning.
     */
    public void restoreLikedState() {
        likeButton.setImageResource(R.drawable.unlike);
        AppUtils.getThemeColor(getApplicationContext());
        likeButton.setColorFilter(Color.parseColor("#ed1c24"));

        try {
            likeCountView.setText(Integer.parseInt(Objects.requireNonNull(extras.getString("like"))) > 0 ? extras.getString("like") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogUtils.warning(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
    }

    /**
     * Runs only after the server confirms an unlike. It subtracts one from the shown count and
     * stores the result in extras. A count that drops to "0" shows blank text, so "5" shows "4"
     * and "1" shows nothing.
     */
    public void decrementLikeCount() {
        isLiked = false;
        String currentLikeCount = likeCountView.getText().toString();
        int likeCount = parseCountOrZero(currentLikeCount);
        likeCount--;
        String likeCountText = String.valueOf(likeCount);
        extras.putString("like", likeCountText);
        if (!likeCountText.equalsIgnoreCase("0"))
            likeCountView.setText(likeCountText);
        else {
            likeCountView.setText("");

        }

    }

    /**
     * Sends a like, unlike or comment marker for this user and question to the server at
     * ApiClient.mongoDbServerBaseUrl. Callers pass "1/" after a like, "2/" after an unlike and
     * "3/" after a comment. Failures are only logged, and a non-zero error code triggers the
     * session-expired handling.
     */
    public void syncLikeToMongo(String user_id, String questionID, String type) {
        String url = ApiClient.mongoDbServerBaseUrl;
        ArrayList<AnalyticsModel> mongoList = new ArrayList<>();
        mongoList.add(new AnalyticsModel("user_id", "" + user_id));
        mongoList.add(new AnalyticsModel("question_id", "" + questionID));
        mongoList.add(new AnalyticsModel("status", "" + type));
        ApiClient.getApiClient(AnswerActivity.this, url).getApi().likeUnlikeFromMongoDB(user_id, questionID, type).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mongoList.add(new AnalyticsModel("exception", new StringBuilder().append(t.toString()).toString()));
                String pageName = "Personalize Stream Page";
                AppUtils.logEvent(AnswerActivity.this.getApplicationContext(), pageName, "Api Call", "Error Handling", "ApiError", "ApiError", mongoList);

            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mongoList.add(new AnalyticsModel("response", "" + response));
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getErrorCode() != 0) {
                        AppUtils.handleSessionExpired(getApplicationContext());
                    }
                }
            }
        });
    }

    /**
     * Reads a displayed count as an int. Null or "" gives 0, "12" gives 12, and text that does not
     * parse, such as "abc" or "1.5", also gives 0.
     */
    public int parseCountOrZero(final String cnt) {
        if (cnt == null || cnt.equals(""))
            return 0;
        try {
            return Integer.valueOf(cnt);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Draws one line of text into a bitmap sized to fit it and sends that bitmap to the printer as
     * bytes from PrintBitmaps.decodeTextBitmap. This lets the printer output characters that the
     * raw-byte path in printText does not take.
     */
    public void printTextAsBitmap(String text, float textSize) {
        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(getResources().getColor(R.color.black));
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        float baseline = -mTextPaint.ascent(); // ascent() is negative
        // Width is the measured text width rounded to the nearest pixel, and height is ascent plus
        // descent, rounded the same way. Empty text gives width 0, which createBitmap below
        // rejects with IllegalArgumentException before the try is reached.
        int width = (int) (mTextPaint.measureText(text) + 0.5f); // round

        Log.d("ddsdc", "textAsBitmap: width " + width);

        int height = (int) (baseline + mTextPaint.descent() + 0.5f);
        Log.d("ddsdc", "textAsBitmap: height " + height);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        // Fills the whole bitmap with an opaque background before drawing, so no pixel is left
        // transparent when the bitmap is converted to printer bytes.
        canvas.drawARGB(0xFF, 0xE1, 0xE1, 0xFF);

        canvas.drawText(text, 0, baseline, mTextPaint);

        try {
            if (image != null) {
                byte[] command = PrintBitmaps.decodeTextBitmap(image);
                Log.d("dscs", "printPhoto: command: " + command.toString());
                Log.d("dscs", "printPhoto: command: " + command.length);

                try {
                    outputStream.write(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists +" + e.getMessage());
        }

    }

    /**
     * Fetches an ad for this question and, when the status is "success", keeps the first item's
     * id, target URL and image URL, then shows and loads the image. Failures and other statuses
     * leave the ad hidden.
     */
    public void loadAdData() {
        String url = ApiClient.mongoDbServerBaseUrl;
        ApiClient.getApiClient(AnswerActivity.this, url).getApi().getAdData(questionId).enqueue(new Callback<AdDataPojo>() {
            @Override
            public void onFailure(Call<AdDataPojo> call, Throwable t) {
                Log.d(TAG, "onFailure: Ad Data ", t);
            }

            @Override
            public void onResponse(Call<AdDataPojo> call, Response<AdDataPojo> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        AdDataPojo modelAdData = response.body();
                        if (modelAdData.status != null && modelAdData.status.equalsIgnoreCase("success")) {
                            Log.d("dsfhbsauhhjbns", "statusPojo:" + modelAdData.status);
                            // Only the first ad item is used. An empty list throws
                            // IndexOutOfBoundsException here, and the catch below keeps the ad
                            // hidden.
                            Log.d("dsfhbsauhhjbns", "url:" + modelAdData.data.get(0).url + " imgUrl:" + modelAdData.data.get(0).img_url);
                            adId = modelAdData.data.get(0).add_id;
                            adUrl = modelAdData.data.get(0).url;
                            adImageUrl = modelAdData.data.get(0).img_url;
                            // The view is made visible before the image loads, and loadAdImage
                            // hides it again if Glide fails.
                            adImage.setVisibility(View.VISIBLE);

                            loadAdImage(adImage, adImageUrl);


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches related questions and articles for questionId and fills at most two of each into the
     * fixed rows. Any extra items in the response are skipped. The loop indexes tell which slot
     * each item goes into.
     */
    public void loadSuggestedQuestions() {
        String url = "https://app.example/service/api/v2/";
        ApiClient.getApiClient(AnswerActivity.this, url).getApi().getSuggestedQuestions(questionId).enqueue(new Callback<SuggestionPojo>() {
            @Override
            public void onFailure(Call<SuggestionPojo> call, Throwable t) {
                Log.d(TAG, "Get Suggested Question Failure: ", t);
                suggestedHeader.setVisibility(View.GONE);
                suggestedQuestionLayout1.setVisibility(View.GONE);
                suggestedQuestionLayout2.setVisibility(View.GONE);
                // progressDialog is shared with postComment and loadRecordedAudio, so a failure
                // here also closes any of their dialogs still on screen.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<SuggestionPojo> call, Response<SuggestionPojo> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        SuggestionPojo suggestion = response.body();
                        if (suggestion.status.equalsIgnoreCase("success")) {
                            // The header shows as soon as at least one question exists. Slot one
                            // takes item 0 and slot two takes item 1, and each row becomes visible
                            // only when its item was filled.
                            if (suggestion.data.size() > 0) {

                                suggestedHeader.setVisibility(View.VISIBLE);

                                for (int i = 0; i < suggestion.data.size(); i++) {

                                    if (i == 0) {
                                        suggestedQuestionId1 = suggestion.data.get(0).id;
                                        suggestedQuestionText1.setText(suggestion.data.get(0).body);
                                        suggestedTimesAgo1.setText(suggestion.data.get(0).question_created_at);
                                        // The source string picks the source icon, ignoring case:
                                        // app, web, internet.org, robi and messenger each have
                                        // their own icon, and any other value gets the msite icon.
                                        // A null source throws and ends the whole callback in the
                                        // catch.
                                        if (suggestion.data.get(0).source.equalsIgnoreCase("app"))
                                            suggestedSourceImage1.setImageResource(R.drawable.mobile);
                                        else if (suggestion.data.get(0).source.equalsIgnoreCase("web"))
                                            suggestedSourceImage1.setImageResource(R.drawable.web);
                                        else if (suggestion.data.get(0).source.equalsIgnoreCase("internet.org"))
                                            suggestedSourceImage1.setImageResource(R.drawable.org);
                                        else if (suggestion.data.get(0).source.equalsIgnoreCase("robi"))
                                            suggestedSourceImage1.setImageResource(R.drawable.message);
                                        else if (suggestion.data.get(0).source.equalsIgnoreCase("messenger"))
                                            suggestedSourceImage1.setImageResource(R.drawable.messenger);
                                        else
                                            suggestedSourceImage1.setImageResource(R.drawable.msite);

                                        suggestedQuestionLayout1.setVisibility(View.VISIBLE);
                                    } else if (i == 1) {
                                        suggestedQuestionId2 = suggestion.data.get(1).id;
                                        suggestedQuestionText2.setText(suggestion.data.get(1).body);
                                        suggestedTimesAgo2.setText(suggestion.data.get(1).question_created_at);
                                        if (suggestion.data.get(1).source.equalsIgnoreCase("app"))
                                            suggestedSourceImage2.setImageResource(R.drawable.mobile);
                                        else if (suggestion.data.get(1).source.equalsIgnoreCase("web"))
                                            suggestedSourceImage2.setImageResource(R.drawable.web);
                                        else if (suggestion.data.get(1).source.equalsIgnoreCase("internet.org"))
                                            suggestedSourceImage2.setImageResource(R.drawable.org);
                                        else if (suggestion.data.get(1).source.equalsIgnoreCase("robi"))
                                            suggestedSourceImage2.setImageResource(R.drawable.message);
                                        else if (suggestion.data.get(1).source.equalsIgnoreCase("messenger"))
                                            suggestedSourceImage2.setImageResource(R.drawable.messenger);
                                        else
                                            suggestedSourceImage2.setImageResource(R.drawable.msite);
                                        suggestedQuestionLayout2.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // Article slots fill the same way as questions. Titles and bodies are
                            // parsed as HTML, and the SuggestionArticle objects are kept for the
                            // card click handlers.
                            if (suggestion.article.size() > 0) {
                                articleSuggestionSection.setVisibility(View.VISIBLE);

                                for (int j = 0; j < suggestion.article.size(); j++) {
                                    articleSuggestedHeader.setVisibility(View.VISIBLE);

                                    if (j == 0) {
                                        suggestedArticle1 = suggestion.article.get(j);
                                        Log.d("artical", "onResponse: 0 --> " + suggestion.article.get(j).toString());
                                        articleLayout1.setVisibility(View.VISIBLE);
                                        // The card's progress bar is shown and hidden within the
                                        // same pass, because Glide loads asynchronously and into()
                                        // returns at once. The placeholder shows meanwhile, and
                                        // the same image is shown on error.
                                        articleProgress1.setVisibility(View.VISIBLE);
                                        suggestedArticleId1 = suggestion.article.get(j).id;
                                        articleTitle1.setText(Html.fromHtml(suggestion.article.get(j).post_title));
                                        articleDetails1.setText(Html.fromHtml(suggestion.article.get(j).post_content));
                                        articleTimes1.setText(suggestion.article.get(j).created_at);
                                        // Caches both source and transformed images on disk,
                                        // requests immediate priority and keeps the memory cache
                                        // on.
                                        Glide.with(AnswerActivity.this).load(suggestion.article.get(j).image_source).placeholder(R.drawable.no_media).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).error(R.drawable.no_media).skipMemoryCache(false).into(articleImage1);
                                        articleProgress1.setVisibility(View.GONE);
                                    } else if (j == 1) {
                                        Log.d("artical", "onResponse: 1 ---> " + suggestion.article.get(j).toString());
                                        suggestedArticle2 = suggestion.article.get(j);
                                        articleLayout2.setVisibility(View.VISIBLE);
                                        articleProgress2.setVisibility(View.VISIBLE);
                                        suggestedArticleId2 = suggestion.article.get(j).id;
                                        articleTitle2.setText(Html.fromHtml(suggestion.article.get(j).post_title));
                                        articleDetails2.setText(Html.fromHtml(suggestion.article.get(j).post_content));
                                        articleTimes2.setText(suggestion.article.get(j).created_at);
                                        Glide.with(AnswerActivity.this).load(suggestion.article.get(j).image_source).placeholder(R.drawable.no_media).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).error(R.drawable.no_media).skipMemoryCache(false).into(articleImage2);
                                        articleProgress2.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                articleSuggestionSection.setVisibility(View.GONE);
                            }
                        } else {
                            suggestedHeader.setVisibility(View.GONE);
                            suggestedQuestionLayout1.setVisibility(View.GONE);
                            suggestedQuestionLayout2.setVisibility(View.GONE);
                            articleSuggestionSection.setVisibility(View.GONE);
                        }
                    } else {
                        // An unsuccessful or empty-body response hides the question rows but
                        // leaves the article section as it was.
                        suggestedHeader.setVisibility(View.GONE);
                        suggestedQuestionLayout1.setVisibility(View.GONE);
                        suggestedQuestionLayout2.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "onResponse: ", e);
                }
            }
        });
        SessionUtils.getLanguage(AnswerActivity.this);
    }

    /**
     * Fetches feedback prompt data for this question and user, and is called only for viewers who
     * are not the asker. On success the English prompt text replaces the heading, the rating
     * section hides and the yes/no feedback section shows.
     */
    public void loadFeedbackData() {
        String url = "https://app.example/service/api/v1/";
        ApiClient.getApiClient(AnswerActivity.this, url).getApi().getFeedbackData(questionId, SessionUtils.getUserId(this)).enqueue(new Callback<GetFeedBackModel>() {
            @Override
            public void onFailure(Call<GetFeedBackModel> call, Throwable t) {
                Log.d(TAG, "Get Feedback Data onFailure: ", t);
            }

            @Override
            public void onResponse(Call<GetFeedBackModel> call, Response<GetFeedBackModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GetFeedBackModel modelGetFeedbackData = response.body();
                    if (modelGetFeedbackData.error_code == 0) {
                        if (modelGetFeedbackData.status.equals("success")) {
                            Log.d("sdf230754", "success");
                            feedbackHeading.setText(modelGetFeedbackData.getData().body_en);
                            ratingSection.setVisibility(View.GONE);
                            feedbackSection.setVisibility(View.VISIBLE);

                        } else {
                            feedbackSection.setVisibility(View.GONE);
                            Log.d("sdf230754", "not success");
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a comment under a progress dialog. On success it logs the engagement, clears the box,
     * reloads the thread from its first page and sends the "3/" marker. Failures are logged to
     * analytics with the response or exception and shown as an error.
     */
    public void postComment(String questionId, String userId, String comment) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.your_comment_is_posting));
        progressDialog.show();
        AppUtils.logEvent(getApplicationContext(), "Answer Page", "Engagement Action", "Post", "Comment", "Comment", null);
        ArrayList<AnalyticsModel> commentAnalytics = new ArrayList<>();
        commentAnalytics.add(new AnalyticsModel("type", "post"));
        ApiClient.getApiClient(this, "https://app.example/service/api/v1/").getApi().postComment(userId, questionId, comment, null).enqueue(new Callback<SearchedArticles>() {
            @Override
            public void onFailure(Call<SearchedArticles> call, Throwable t) {
                commentAnalytics.add(new AnalyticsModel("volleyError", "" + t.toString()));
                AppUtils.logEvent(getApplicationContext(), "Answer Page ", "Api Call", "Error Handling", "CommentPostFromQuestionAnswer", "ApiError", commentAnalytics);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                    commentText.requestFocus();
                }
            }

            @Override
            public void onResponse(Call<SearchedArticles> call, Response<SearchedArticles> response) {
                try {
                    commentAnalytics.add(new AnalyticsModel("response", "" + response));
                    if (response.isSuccessful() && response.body() != null) {
                        SearchedArticles result = response.body();
                        if (result.error_code == 0) {
                            // Only error code 0 with status "success" counts as posted. The
                            // success path returns early so the error handling below does not also
                            // run.
                            if (result.status.equals("success")) {
                                logEngagementEvent(false);
                                logScreenEvent(SubscriptionUtils.isPremium(getApplicationContext()), false);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                commentText.requestFocus();
                                DialogUtils.success(getApplicationContext(), getString(R.string.comment_posted)).show();
                                commentText.setText("");
                                SessionUtils.getUserId(AnswerActivity.this);
                                // Reloading restarts paging at zero, so the new comment appears in
                                // a freshly fetched list instead of being added to the pages
                                // already shown.
                                reloadComments();
                                syncLikeToMongo(SessionUtils.getUserId(getApplicationContext()), "" + questionId, "3/");
                                return;
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            commentText.requestFocus();
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        }
                        return;
                    }
                    commentAnalytics.add(new AnalyticsModel("exception", "" + response.errorBody().toString()));
                    AppUtils.logEvent(getApplicationContext(), "Answer Page ", "Api Call", "Error Handling", "CommentPostFromQuestionAnswer", "ApiError", commentAnalytics);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        commentText.requestFocus();
                    }
                } catch (Exception e) {
                    commentAnalytics.add(new AnalyticsModel("exception", "" + e.toString()));
                    AppUtils.logEvent(getApplicationContext(), "Answer Page ", "Api Call", "Error Handling", "CommentPostFromQuestionAnswer", "ApiError", commentAnalytics);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                        commentText.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Fetches the pre/post check result for this user and question and keeps it in
     * prePostQuestion, which onDestroy reads. A non-zero error code triggers the session-expired
     * handling.
     */
    public void checkPrePostText() {
        ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v1/").getApi().checkPreTestPostText(SessionUtils.getUserId(this), questionId).enqueue(new Callback<PrePostQuestionPojo>() {
            @Override
            public void onFailure(Call<PrePostQuestionPojo> call, Throwable t) {
                Log.d(TAG, "PreTestPostText Failed: ", t);
            }

            @Override
            public void onResponse(Call<PrePostQuestionPojo> call, Response<PrePostQuestionPojo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    prePostQuestion = response.body();
                    if (prePostQuestion.error_code != 0) {
                        AppUtils.handleSessionExpired(getApplicationContext());
                    }
                }
            }
        });
    }

    @Override
    public void openReplies(String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString("com_id", commentId);
        bundle.putString("ques_id", extras.getString("ques_id"));
        bundle.putString("user_id", SessionUtils.getUserId(this));
        if (SessionUtils.isLoggedIn(getApplicationContext())) {
            startActivity(new Intent(this, ReplyActivity.class).putExtras(bundle));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCommentCountChanged(int type) {
        if (type == 1) {
            try {
                SessionUtils.getUserId(getApplicationContext());
                reloadComments();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the thread again from its first page, so that a new or deleted comment shows.
     */
    public void reloadComments() {
        commentOffset = 0;
        lastCommentPosition = 0;
        commentPageSize = 10;
        displayedComments = new ArrayList<>();
        allComments = loadComments(questionId, commentRecyclerView);
        commentAdapter.updateItems(displayedComments);
    }

    /**
     * Queues an asynchronous comments request and returns a new list at once. The same list object
     * goes to CommentsCallback together with the RecyclerView, so the size logged here is taken
     * before any response. Callers keep the returned reference as allComments.
     */
    public ArrayList loadComments(String questionId, RecyclerView recyclerView) {
        ArrayList commentList = new ArrayList();
        ArrayList analytics = new ArrayList();
        analytics.add(new AnalyticsModel("type", "get"));
        ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v1/").getApi().getQuestionComments(questionId).enqueue(new CommentsCallback(AnswerActivity.this, analytics, recyclerView, commentList));
        Log.d(TAG, "loadCommentData: record size: " + commentList.size());
        return commentList;
    }

    /**
     * Reads the app tracker from the application object, which must be a MayaApp, and creates the
     * event loggers. Any failure is swallowed, which leaves the fields as they were.
     */
    public void initAnalytics(Context context) {
        try {
            tracker = ((MayaApp) context).getTracker(MayaApp.TrackerType.APP_TRACKER);
            analyticsManager = AppEventsLogger.newLogger(context);
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a screen hit to Google Analytics and a screen event to the app events logger, then a
     * like or comment event tagged "paid" or "free". tracker must be set by initAnalytics, since
     * it is used without a check.
     */
    public void logScreenEvent(boolean isPaid, boolean isLike) {
        tracker.setScreenName("Question Detail Screen");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        analyticsManager.logEvent("Question Detail Screen");
        if (isLike) {
            if (isPaid) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "paid");
                bundle.putString("action", "like");
                firebaseAnalytics.logEvent("like_event", bundle);
                analyticsManager.logEvent("like_event", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "free");
                bundle.putString("action", "like");
                firebaseAnalytics.logEvent("like_event", bundle);
                analyticsManager.logEvent("like_event", bundle);
            }
        } else if (isPaid) {
            Bundle bundle = new Bundle();
            bundle.putString("user_type", "paid");
            bundle.putString("action", "comment");
            firebaseAnalytics.logEvent("comment_event", bundle);
            analyticsManager.logEvent("comment_event", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("user_type", "free");
            bundle.putString("action", "comment");
            firebaseAnalytics.logEvent("comment_event", bundle);
            analyticsManager.logEvent("comment_event", bundle);
        }
    }


    /**
     * Fills the whole answer screen from the details Bundle and wires its interactive parts:
     * comments, like, comment box, rating, attachments, audio and prescription access. It stores
     * the Bundle in extras, and the handlers set up here read that field later. Owner checks
     * compare the asker's uid with the signed-in user.
     */
    public void populateAnswerView(Bundle bundle) {
        commentRecyclerView = findViewById(R.id.comment);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setNestedScrollingEnabled(false);
        String uid = bundle.getString("uid");
        // The adapter receives the asker's uid and this activity as its listener, so replies and
        // count changes come back through openReplies and onCommentCountChanged.
        commentAdapter = new CommentAdapter(activityInstance, getApplicationContext(), uid, this);
        sendButton = findViewById(R.id.send);
        // allComments is still the empty list from onCreate here, so the new displayed list starts
        // empty. The comments request queued next returns the list that replaces allComments.
        displayedComments = new ArrayList<>(allComments.size());
        SessionUtils.getUserId(this);
        allComments = loadComments(questionId, commentRecyclerView);
        commentAdapter.updateItems(displayedComments);
        commentRecyclerView.setAdapter(commentAdapter);
        View progressView = View.inflate(this, R.layout.progress_transparent_dialog, null);
        // Analytics handles must exist before any like, comment or rating callback can run, and
        // those are wired further down in this method.
        initAnalytics(getApplicationContext());
        View replyView = View.inflate(this, R.layout.reply_layout, null);
        attachLayout = findViewById(R.id.linSecImageAttach);
        questionLabel = findViewById(R.id.parent_label);
        transparentDialog = new Dialog(this, R.style.NewDialog);
        replyDialog = new Dialog(this, R.style.NewDialog);
        replyDialog.setContentView(replyView);
        transparentDialog.setContentView(progressView);
        prefs = getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE);
        // From here on every handler reads question data through extras. incrementLikeCount and
        // decrementLikeCount write the confirmed like count back into this same Bundle.
        extras = bundle;
        if (extras.getBoolean("hasRomanticTag", false)) {
            closeUpLogo.setVisibility(View.VISIBLE);
        } else {
            closeUpLogo.setVisibility(View.GONE);
        }
        // Identity fields are refreshed from the loaded record. questionId now holds the server's
        // id for the question, which the suggestion and ad requests read after this method
        // returns.
        questionType = extras.getString("type");
        questionId = extras.getString("ques_id");
        mediaId = extras.getString("media_id");
        userId = extras.getString("uid");
        myUserId = SessionUtils.getUserId(this);
        specialistId = extras.getString("specialist_id");
        Log.d("hsdfata", "myId:" + myUserId);
        RelativeLayout answerPrescriptionLayout = findViewById(R.id.relAnswerPrescription);
        RelativeLayout doctorInfoLayout = findViewById(R.id.relDoctorInfoSection);
        RelativeLayout speakerLayout = findViewById(R.id.relSpeakerSection);
        RelativeLayout answerSectionLayout = findViewById(R.id.rel1);
        CircleImageView doctorImage = findViewById(R.id.imgDoctor);
        doctorImage.setOnClickListener(this);
        loadDoctorImage(doctorImage, extras.getString("specialist_profile_picture"));
        TextView answerDateView = findViewById(R.id.tvAnswerDate);
        TextView tvDoctorName = findViewById(R.id.tvDoctorName);
        tvDoctorName.setTypeface(AppUtils.getBoldTypeface(getApplicationContext()));
        tvDoctorName.setOnClickListener(this);
        ImageView rxImage = findViewById(R.id.imgRx);
        TextView tvDoctorQualification = findViewById(R.id.tvDoctorQualification);
        tvDoctorQualification.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));
        tvDoctorQualification.setOnClickListener(this);
        answerText = findViewById(R.id.tvAnswerDetails);
        answerText.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));
        answerText.setHashtagModeColor(ContextCompat.getColor(this, R.color.teal_400));
        answerText.setPhoneModeColor(ContextCompat.getColor(this, R.color.blue_A700));
        answerText.setCustomModeColor(ContextCompat.getColor(this, R.color.blue_A700));
        answerText.setUrlModeColor(ContextCompat.getColor(this, R.color.blue_A700));
        answerText.setMentionModeColor(ContextCompat.getColor(this, R.color.blue_A700));
        answerText.setEmailModeColor(ContextCompat.getColor(this, R.color.blue_A700));
        answerText.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_URL, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_CUSTOM);
        answerText.enableUnderLine();
        answerText.setAutoLinkOnClickListener(this);
        String emptyText = "";
        answerDateView.setText("" + extras.getString("ans_date"));
        answerDateView.setVisibility(View.GONE);
        tvDoctorQualification.setText("" + extras.getString("qualification"));
        questionLabel.setTypeface(AppUtils.getRegularTypeface(getApplicationContext()));
        questionLabel.setText(extras.getString("question"));
        questionLabel.setTextColor(Color.BLACK);
        answerText.setTextColor(Color.BLACK);
        // An empty expert name hides the name. Otherwise the name is shown, and the qualification
        // is hidden only when it is empty. A null name or qualification would throw here, because
        // equalsIgnoreCase is called on the value.
        if (extras.getString("specialist_name").equalsIgnoreCase("")) {
            tvDoctorName.setVisibility(View.GONE);
        } else if (extras.getString("qualification").equalsIgnoreCase("")) {
            tvDoctorQualification.setVisibility(View.GONE);
            tvDoctorName.setText("" + extras.getString("specialist_name"));
        } else {
            tvDoctorName.setText("" + extras.getString("specialist_name"));
        }
        // The doctor section disappears only when name, qualification and picture are all empty.
        // Any one of them keeps it visible.
        if (extras.getString("specialist_name").equalsIgnoreCase("") && extras.getString("qualification").equalsIgnoreCase("")
                && extras.getString("specialist_profile_picture").equalsIgnoreCase("")) {
            Log.d("c", "showQuestionDetails: if " + doctorInfoLayout.getVisibility());
            doctorInfoLayout.setVisibility(View.GONE);
            doctorImage.setVisibility(View.GONE);
        } else {
            Log.d("asd", "showQuestionDetails: else " + doctorInfoLayout.getVisibility());
            doctorInfoLayout.setVisibility(View.VISIBLE);
        }
        // With no language-specific answers, the generic answer is shown along with both
        // suggestion sections. A viewer who is not the asker sees a notice instead when the answer
        // has a prescription. With localized answers, "bn" shows the Bengali one, any other
        // language the English one, and the suggestion sections are hidden.
        if (extras.getString("answerBn").equals("") && extras.getString("answerEn").equals("")) {
            doctorInfoLayout.setVisibility(View.VISIBLE);
            answerText.setText("" + Html.fromHtml(extras.getString("answer")));
            answerSectionLayout.setVisibility(View.VISIBLE);
            suggestionSection.setVisibility(View.VISIBLE);
            articleSuggestionSection.setVisibility(View.VISIBLE);
            if (myUserId != null && !myUserId.equals(userId) && extras.getBoolean("has_prescription")) {
                answerText.setText(getString(R.string.you_cant_see_prescription));
            } else {
                answerText.setText("" + Html.fromHtml(extras.getString("answer")));
            }
        } else {
            if (SessionUtils.getLanguage(getApplicationContext()).equalsIgnoreCase("bn")) {
                answerText.setText("" + Html.fromHtml(extras.getString("answerBn")));
            } else {
                answerText.setText("" + Html.fromHtml(extras.getString("answerEn")));
            }
            suggestionSection.setVisibility(View.GONE);
            articleSuggestionSection.setVisibility(View.GONE);
        }
        // The answer text is placed below the Rx image. A prescription answer ("1") gets a
        // 100-pixel left margin to clear the visible image, and others get 30. The margins are in
        // pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, rxImage.getId());
        if (extras.getString("is_prescription").equalsIgnoreCase("1")) {
            rxImage.setVisibility(View.VISIBLE);
            params.setMargins(100, 10, 10, 10);
            answerText.setLayoutParams(params);
            AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "Own Prescription Answer View", "Prescription Answer View", null);
            Log.d("asdf", "showQuestionDetails: is_prescription if");
        } else {
            rxImage.setVisibility(View.GONE);
            params.setMargins(30, 10, 10, 10);
            answerText.setLayoutParams(params);
            Log.d("asdf", "showQuestionDetails: is_prescription else");
        }
        Log.d("asdf", "showQuestionDetails: ");
        // The prescription links show only for the asker of a question that has a prescription.
        // Everyone else also has the Rx image hidden, whatever the previous block set.
        if (extras.getBoolean("has_prescription") && myUserId != null && myUserId.equals(userId)) {
            prescriptionLayout.setVisibility(View.VISIBLE);
            Log.d("sdhjjhhja", "visible:" + extras.getBoolean("has_prescription"));
        } else {
            Log.d("sdhjjhhja", "gone:" + extras.getBoolean("has_prescription"));
            rxImage.setVisibility(View.GONE);
            prescriptionLayout.setVisibility(View.GONE);
        }
        Log.d("sdhjjhhja", "has_prescription1:" + extras.getBoolean("has_prescription"));
        // Signed-out users, where myUserId is null, skip this block, so the write-to-expert row
        // keeps its layout default. Other viewers see it, and the asker does not.
        if (myUserId != null) {
            if (!myUserId.equals(userId)) {
                writeToExpertLayout.setVisibility(View.VISIBLE);
                ArrayList<AnalyticsModel> viewAnalytics = new ArrayList<>();
                viewAnalytics.add(new AnalyticsModel("viewed_by", "others"));
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "Others Answer View", "Answer View", viewAnalytics);
                disableRatingDialog();
            } else {
                writeToExpertLayout.setVisibility(View.GONE);
                ArrayList<AnalyticsModel> viewAnalytics = new ArrayList<>();
                viewAnalytics.add(new AnalyticsModel("viewed_by", "own"));
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Answer", "View", "Own Answer View", "Answer View", viewAnalytics);
            }
        }
        try {
            Log.d("rsbntk11", "0mediaId:" + mediaId);
            // The attachment row shows only for the asker of a text question with a real media id,
            // meaning not null, "" or "0". Any exception while checking hides it.
            if (mediaId != null && !mediaId.equals("0") && !mediaId.equals("")) {
                Log.d("rsbntk11", "2");
                if (userId.equals(myUserId) && questionType.equalsIgnoreCase("text")) {
                    Log.d("rsbntk11", "3");
                    attachLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.d("rsbntk11", "4");
                    attachLayout.setVisibility(View.GONE);
                }
            } else {
                Log.d("rsbntk11", "1");
                attachLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("rsbntk11", "5e:" + e.toString());
            attachLayout.setVisibility(View.GONE);
        }
        attachLayout.setOnClickListener(this);
        ratingSection = findViewById(R.id.linRatingSection);
        ratingView = findViewById(R.id.ratingBar);
        // Non-owners fetch the feedback prompt. The owner sees the rating section, but the status
        // check further down decides its final visibility.
        if (!userId.equals(myUserId)) {
            loadFeedbackData();
        } else {
            feedbackSection.setVisibility(View.GONE);
            ratingSection.setVisibility(View.VISIBLE);
        }
        // "rating" was defaulted to "0" when the Bundle was built, so parsing succeeds for a null
        // server rating.
        float rating = Float.parseFloat(extras.getString("rating"));
        ratingView.setRating(rating);
        likeCountView = findViewById(R.id.lyktxt);
        rateText = findViewById(R.id.rateText);
        reaskView = findViewById(R.id.reaskView);
        questionLocation = findViewById(R.id.qloc);
        // Joins city and country. An empty city shows the country, an empty country shows the
        // city, and two non-empty values give "city, country", for example "X, Y".
        String location = extras.getString("city").equals("") ? extras.getString("country")
                : extras.getString("country").equals("") ? extras.getString("city")
                : !extras.getString("city").equals("") && !extras.getString("country").equals("")
                ? extras.getString("city") + ", " + extras.getString("country") : "";
        questionLocation.setText(location);
        questionSource = findViewById(R.id.qsource);
        // prefs is still the "MayaLiteUserSharedInfo" file at this point. A stored language of
        // "bn" swaps the re-ask label for a fixed string.
        if (prefs.getString("language", "").equalsIgnoreCase("bn")) {
            reaskView.setText("\u09aa\u09c1\u09a8\u0983 \u09aa\u09cd\u09b0\u09b6\u09cd\u09a8");
        }
        commentCountView = findViewById(R.id.commentView);
        questionDateView = findViewById(R.id.qdate);
        questionDateView.setText(extras.getString("ques_date"));
        ImageButton askButton = findViewById(R.id.askButton);
        ImageButton attachmentButton = findViewById(R.id.attachment);
        likeLayout = findViewById(R.id.likeLayout);
        // Toggles the like state. The icon tint changes at once, before the request. The count
        // changes only after the server answers success, and any failure calls the matching
        // restore method to put the tint and count back.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (SessionUtils.isLoggedIn(getApplicationContext())) {
                        if (isLiked) {
                            likeButton.setImageResource(R.drawable.unlike);
                            likeButton.setColorFilter(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getApplicationContext(), R.color.gray_6_6A6A6A))));
                            // The like and unlike branches both call the same likeQuestion
                            // endpoint. isLiked decides which UI update follows a successful
                            // answer.
                            ApiService api = ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v1/").getApi();
                            api.likeQuestion(questionId, SessionUtils.getUserId(AnswerActivity.this)).enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    Log.d(TAG, "Unlike Failed: ", t);
                                    restoreLikedState();
                                }

                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        // A non-zero error code is treated as an expired session
                                        // and handed to AppUtils instead of restoring the tint.
                                        if (response.body().getErrorCode() == 0) {
                                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                                decrementLikeCount();
                                                syncLikeToMongo(SessionUtils.getUserId(getApplicationContext()), "" + extras.getString("ques_id"), "2/");
                                            } else {
                                                restoreLikedState();
                                            }
                                        } else {
                                            AppUtils.handleSessionExpired(getApplicationContext());
                                        }
                                    }
                                }
                            });
                        } else {
                            likeButton.setImageResource(R.drawable.unlike);
                            AppUtils.getThemeColor(getApplicationContext());
                            likeButton.setColorFilter(Color.parseColor("#ed1c24"));
                            ApiService api = ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v1/").getApi();
                            api.likeQuestion(questionId, SessionUtils.getUserId(AnswerActivity.this)).enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    Log.d(TAG, "Like Failed: ", t);
                                    restoreUnlikedState();
                                }

                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getErrorCode() == 0) {
                                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                                incrementLikeCount();
                                                syncLikeToMongo(SessionUtils.getUserId(getApplicationContext()), "" + extras.getString("ques_id"), "1/");
                                            } else {
                                                restoreUnlikedState();
                                            }
                                        } else {
                                            AppUtils.handleSessionExpired(getApplicationContext());
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(AnswerActivity.this, LoginActivity.class));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Engagement", "Like", "Like Button", "Like Button", null);
            }
        });
        commentLayout = findViewById(R.id.comLayout);
        ImageView commentButton = findViewById(R.id.commentButton);
        // commentText must be assigned before hideKeyboard, which reads its window token.
        commentText = findViewById(R.id.commenttext);
        hideKeyboard();
        // The asker sees one hint text and other users see another.
        if (myUserId != null && myUserId.equals(userId)) {
            commentText.setHint(R.string.write_here);
        } else {
            commentText.setHint(R.string.comment_here);
        }
        commentText.setTypeface(AppUtils.getMediumTypeface(getApplicationContext()));
        // Signed-in users get focus and the forced soft keyboard on the comment field, and then
        // the field's own click action. Others are sent to login with a warning.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    commentText.requestFocus();
                    commentText.setFocusableInTouchMode(true);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentText, InputMethodManager.SHOW_FORCED);
                    openCommentBox();
                    AppUtils.logEvent(getApplicationContext(), "Answer Page", "Engagement", "Click", "Comment Box", "Comment Box", null);
                } else {
                    startActivity(new Intent(AnswerActivity.this, LoginActivity.class));
                    DialogUtils.warning(getApplicationContext(), getString(R.string.please_sign_in)).show();
                }
            }
        });
        extras.getString("action").equalsIgnoreCase("comment");
        replyLayout = findViewById(R.id.reLayout);
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    openCommentBox();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(AnswerActivity.this, LoginActivity.class));
                }
            }
        });
        ImageView reaskButton = findViewById(R.id.reaskButton);
        likeButton = findViewById(R.id.likeButton);
        playButton = findViewById(R.id.play_details);
        commentText.requestFocus();
        // Blank text is ignored. Signed-out users get a toast, and offline users get nothing. The
        // question id comes from extras, not from the questionId field.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commentText.getText().toString().isEmpty()) {
                    if (SessionUtils.isLoggedIn(getApplicationContext())) {
                        if (isNetworkAvailable()) {
                            postComment(extras.getString("ques_id"), SessionUtils.getUserId(AnswerActivity.this), commentText.getText().toString());
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Counts above zero are shown and zero or less shows blank. A missing or non-numeric like
        // value throws before the comment count is set, so both can stay at their layout defaults.
        try {
            likeCountView.setText(Integer.parseInt(Objects.requireNonNull(extras.getString("like"))) > 0 ? extras.getString("like") : "");
            commentCountView.setText(Integer.parseInt(Objects.requireNonNull(extras.getString("comment"))) > 0 ? bundle.getString("comment") : emptyText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps the question source to an icon the same way loadSuggestedQuestions does for the
        // suggested rows. Unknown sources get the msite icon.
        if (extras.getString("source").equalsIgnoreCase("app")) {
            questionSource.setImageResource(R.drawable.mobile);
        } else if (extras.getString("source").equalsIgnoreCase("web")) {
            questionSource.setImageResource(R.drawable.web);
        } else if (extras.getString("source").equalsIgnoreCase("internet.org")) {
            questionSource.setImageResource(R.drawable.org);
        } else if (extras.getString("source").equalsIgnoreCase("robi")) {
            questionSource.setImageResource(R.drawable.message);
        } else if (extras.getString("source").equalsIgnoreCase("messenger")) {
            questionSource.setImageResource(R.drawable.messenger);
        } else {
            questionSource.setImageResource(R.drawable.msite);
        }
        // From here prefs points at the default shared preferences, and submitRating keeps its
        // counters there.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Rating controls show only to the signed-in asker of an answered question. This overrides
        // the earlier owner check that always showed the section.
        if (extras.getString("status").equalsIgnoreCase("answered") && SessionUtils.isLoggedIn(getApplicationContext())
                && SessionUtils.getUserId(this).equals(bundle.getString("uid"))) {
            ratingView.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.VISIBLE);
            ratingSection.setVisibility(View.VISIBLE);
        } else {
            ratingView.setVisibility(View.GONE);
            rateText.setVisibility(View.GONE);
            ratingSection.setVisibility(View.GONE);
        }
        if (!extras.getString("status").equalsIgnoreCase("answered")) {
            findViewById(R.id.hr3).setVisibility(View.GONE);
        } else {
            findViewById(R.id.hr3).setVisibility(View.VISIBLE);
        }
        // Audio questions hide the question text and show the play button, which loadRecordedAudio
        // handles through onClick.
        if (extras.getString("type").equalsIgnoreCase("audio")) {
            questionLabel.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
        // For spam questions the spam reason replaces the answer text: the English reason when the
        // language is "en", the Bengali reason otherwise. An empty reason leaves the answer as it
        // was.
        if (extras.getString("status").equalsIgnoreCase("spam")) {
            if (SessionUtils.getLanguage(this).equalsIgnoreCase("en")) {
                if (!bundle.getString("spam_reason_en").isEmpty()) {
                    answerText.setText(bundle.getString("spam_reason_en"));
                }
            } else if (!bundle.getString("spam_reason_bn").isEmpty()) {
                answerText.setText(bundle.getString("spam_reason_bn"));
            }
        }
        noOp();
        playButton.setOnClickListener(this);
        // The rating is cut to a whole number before sending, so 3.5 stars is submitted as "3".
        ratingView.setOnRatingChangedListener((oldRating, newRating) -> {
            submitRating(questionId, myUserId, String.valueOf((int) newRating));
        });
        if (extras.getBoolean("is_liked")) {
            likeButton.setImageResource(R.drawable.unlike);
            AppUtils.getThemeColor(getApplicationContext());
            likeButton.setColorFilter(Color.parseColor("#ed1c24"));
        } else {
            likeButton.setImageResource(R.drawable.unlike);
            likeButton.setColorFilter(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getApplicationContext(), R.color.gray_6_6A6A6A))));
        }
        // isLiked is set from the same value as the icon, so the first tap takes the opposite
        // branch of the toggle.
        isLiked = extras.getBoolean("is_liked");
        checkPrePostText();
    }

    /**
     * Submits the star rating. On success it increments the "engagements" and "ratings" counters
     * in the default preferences, and sends first-time events when either counter goes from 0 to
     * 1. The "new_user" flag, default false, picks the label.
     */
    public void submitRating(String questionId, String userId, String rating) {
        ApiClient.getApiClient(this, "https://app.example/service/api/v1/").getApi().doRatingTask("YOUR_APP_KEY", questionId, userId, "app", rating, "maya_lite").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d(TAG, "On Rating Task Failed: ", t);
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getErrorCode() == 0) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            int engagements = prefs.getInt("engagements", 0);
                            int ratings = prefs.getInt("ratings", 0);
                            boolean isNewUser = prefs.getBoolean("new_user", false);
                            // Only the first rating on a device fires these events. Counter 0
                            // becomes 1 and logs, while 5 becomes 6 and logs nothing. The counters
                            // are saved after the checks.
                            int newEngagements = engagements + 1;
                            if (newEngagements == 1) {
                                if (!isNewUser) {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("User Engages").setAction("Click")
                                            .setLabel("Active User Engagement").build());
                                    analyticsManager.logEvent("Rate");
                                } else {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("User Engages").setAction("Click")
                                            .setLabel("New User Engagement").build());
                                    analyticsManager.logEvent("Rate");
                                }
                            }
                            int newRatings = ratings + 1;
                            if (newRatings == 1) {
                                if (!isNewUser) {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("New Rating").setAction("Rating")
                                            .setLabel("New Rating From Existing User").build());
                                    analyticsManager.logEvent("Rate");
                                } else {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("New Rating").setAction("Rating")
                                            .setLabel("New Rating From New User").build());
                                    analyticsManager.logEvent("Rate");
                                }
                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("engagements", newEngagements);
                            editor.putInt("ratings", newRatings);
                            editor.apply();
                            DialogUtils.success(getApplicationContext(), getString(R.string.thanks_for_rating)).show();
                            Log.d("fsfssdfsf", "isHaveToShowDialog:" + showRatingDialog);
                        }
                    } else {
                        AppUtils.handleSessionExpired(getApplicationContext());
                    }
                }
            }
        });
    }

    /**
     * Fetches the question's audio record under a dialog the user cannot cancel. It builds a play
     * URL from the first item's file name under "audio/questions/<questionId>/" and hands it to
     * any app that can view it. Every failure path closes the dialog and shows an error.
     */
    public void loadRecordedAudio(String mediaId, String questionId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v1/").getApi().loadAudio(mediaId).enqueue(new Callback<AudioDataModel>() {
            @Override
            public void onFailure(Call<AudioDataModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<AudioDataModel> call, Response<AudioDataModel> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    AudioDataModel audioData = response.body();
                    if (audioData.error_code == 0) {
                        if (audioData.status.equalsIgnoreCase("success")) {
                            try {
                                String url = audioData.data.get(0).url;
                                // The relative audio path passes through
                                // ApiClient.getServerBaseUrl and then ApiClient.serverUrl, and the
                                // result is parsed as the intent's data URI.
                                String playUrl = ApiClient.serverUrl(getApplicationContext(), ApiClient.getServerBaseUrl(getApplicationContext(), ApiClient.audioUrl + "audio/questions/" + questionId + "/" + url));
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(playUrl));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("userId", "" + SessionUtils.getUserId(getApplicationContext()));
                                    bundle.putString("page_name", "AnswerActivity");
                                    bundle.putString("error", e.toString());
                                    analyticsManager.logEvent("audio_error", bundle);
                                    DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", "" + SessionUtils.getUserId(getApplicationContext()));
                                bundle.putString("page_name", "AnswerActivity");
                                bundle.putString("error", e.toString());
                                analyticsManager.logEvent("audio_error", bundle);
                                DialogUtils.error(getApplicationContext(), getApplicationContext().getString(R.string.something_went_wrong_please_try_again)).show();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", "" + SessionUtils.getUserId(getApplicationContext()));
                            bundle.putString("page_name", "AnswerActivity");
                            bundle.putString("error", "failure");
                            analyticsManager.logEvent("audio_error", bundle);
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // A non-zero error code is treated as an expired session, and no message
                        // is shown.
                        AppUtils.handleSessionExpired(getApplicationContext());
                    }
                }
            }
        });
    }

    /**
     * Loads the expert photo with Glide, showing the doctor icon as a placeholder. On success the
     * color filter is set to a fully transparent color, so the loaded photo is shown without a
     * tint.
     */
    public void loadDoctorImage(CircleImageView imageView, String url) {
        try {
            Log.d("hsdhfbhsd", url);
            RequestBuilder<Drawable> request = Glide.with(this).load(url).apply(new RequestOptions().placeholder(R.drawable.doc_icon));
            RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.d("hsdhfbhsd", "imageLoadingFaild:");
                    // Returning false from either listener method lets Glide go on and set the
                    // target or error drawable itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Log.d("hsdhfbhsd", "imageLoadingDone:");
                    imageView.setColorFilter(Color.parseColor("#00000000"));
                    return false;
                }
            };
            request.listener(listener);
            request.into(imageView);
        } catch (Exception e) {
            Log.d("hsdhfbhsd", "err" + e.toString());
        }
    }

    /**
     * Sets the ad click to open adUrl in WebviewActivity, then loads the ad image. The view hides
     * if the load fails and shows once the image is ready.
     */
    public void loadAdImage(final ImageView imageView, String url) {
        Log.d("dsjfhbn", "loadDynamicImage2:" + url);
        try {
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read when tapped, not when the listener is set, and a null adUrl
                    // becomes the string "null".
                    startActivity(new Intent(getApplicationContext(), WebviewActivity.class).putExtra("url", "" + adUrl));
                    AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Ad_Click", "Ad_Click", null);
                }
            });
            RequestBuilder<Drawable> request = Glide.with(this).load(url);
            RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.d("dsjfhbn", "1:");
                    imageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Log.d("dsjfhbn", "2:");
                    imageView.setVisibility(View.VISIBLE);
                    return false;
                }
            };
            request.listener(listener);
            request.into(imageView);
        } catch (Exception e) {
            Log.d("dsjfhbn", "err" + e.toString());
            imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
        Log.d("dshfhaj", "matchedText:" + matchedText + " autoLinkMode:" + autoLinkMode.name());
        ArrayList<AnalyticsModel> analytics = new ArrayList<>();
        try {
            if (autoLinkMode == AutoLinkMode.MODE_URL) {
                String url = AppUtils.validateUrl(matchedText);
                Log.d("dshfhaj", "url after validation:" + url);
                startActivity(new Intent(getApplicationContext(), WebviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", url));
            } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", matchedText, null)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{matchedText});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(email, "Send mail...").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "onAutoLinkTextClick: ", e);
                    DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                }
            }
            analytics.add(new AnalyticsModel("url", matchedText));
            AppUtils.logEvent(getApplicationContext(), "Answer Page", "Explore", "Click", "Link Click", "Link Click", analytics);
        } catch (Exception e) {
            Log.d("dshfhaj", "e:" + e.toString());
            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
            analytics.add(new AnalyticsModel("url", matchedText));
            AppUtils.logEvent(getApplicationContext(), "Answer Page", "Error", "Error Handling", "Link Click Error", "Link Click Error", analytics);
        }

    }

    /**
     * Hides the soft keyboard for the comment field's window. Failures, including an unassigned
     * commentText, are printed and ignored.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(commentText.getWindowToken(), 0);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Online means an active network exists and reports connected. No active network returns
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows a tooltip anchored to the given view, holding save and hide buttons. The hide button
     * and its divider are hidden, so only save can be pressed here. Position 1 is used unless
     * isFeedback is true.
     */
    public void showSaveHideTooltip(View anchorView, boolean isFeedback) {
        TooltipBuilder tooltip = new TooltipBuilder(this);
        View tipView = getLayoutInflater().inflate(R.layout.layout_tip_image_save_hide, null);
        tooltip.setColor(Color.parseColor("#9e9e9e"));
        tooltip.setAnchorView(anchorView);
        tooltip.setPosition(!isFeedback ? 1 : 0);
        tooltip.setCancelable(true);
        if (tipView != null) {
            tooltip.contentView = tipView;
        }
        tooltip.setModal(false);
        tooltip.setOffset(5, 5);
        int transparent = Color.parseColor("#00000000");
        tooltip.containerView.setBackgroundColor(transparent);
        tooltip.show();
        LinearLayout saveButton = tipView.findViewById(R.id.linBtnSave);
        LinearLayout hideButton = tipView.findViewById(R.id.linBtnHide);
        View dividerView = tipView.findViewById(R.id.dividerView);
        hideButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
                saveOrHideQuestion(1);
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Personalisation", "Save", "Save", "Save", null);
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrHideQuestion(2);
                tooltip.dismiss();
                AppUtils.logEvent(getApplicationContext(), "Answer Page", "Personalisation", "Hide", "Hide", "Hide", null);
            }
        });
    }

    /**
     * Status 1 saves the question and shows a confirmation. Status 2 shows a deletion message and
     * closes this screen on success. Any other status sends nothing.
     */
    public void saveOrHideQuestion(int status) {
        ApiService api = ApiClient.getApiClient(AnswerActivity.this, "https://app.example/service/api/v1/").getApi();
        if (status == 1) {
            api.saveQuestion(questionId, SessionUtils.getUserId(AnswerActivity.this), "YOUR_API_KEY").enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.d(TAG, "saveHideQuestion onFailure: ", t);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getErrorCode() == 0 && response.body().getStatus().equalsIgnoreCase("success")) {
                            DialogUtils.success(getApplicationContext(), getString(R.string.question_saved_successfully)).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else if (status == 2) {
            api.saveQuestion(questionId, SessionUtils.getUserId(AnswerActivity.this), "YOUR_API_KEY").enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.d(TAG, "saveHideQuestion onFailure: ", t);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getErrorCode() == 0 && response.body().getStatus().equalsIgnoreCase("success")) {
                            DialogUtils.success(getApplicationContext(), getString(R.string.this_question_has_been_deleted)).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
