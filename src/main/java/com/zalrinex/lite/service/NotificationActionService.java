/*
 * Handles taps on a notification's action buttons, one intent at a time on the IntentService
 * worker thread. For the "No Notification For Today" action, onHandleIntent stores today's date in
 * the session. It then calls trackNotificationAnalytics, which copies the intent extras into the
 * string fields, calls muteNotification, and sends the same values to the Facebook logger and to
 * AppUtils.logEvent. Finally onHandleIntent cancels the notification. The fields are shared state:
 * pnmId must be set by onHandleIntent before muteNotification reads it. Each call in
 * trackNotificationAnalytics overwrites the campaign fields.
 */
package com.zalrinex.lite.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import common.util.AppUtils;

import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.responses.BaseResponse;

import app.utils.session.SessionUtils;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.appevents.AppEventsLogger;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationActionService extends IntentService {
    public AppEventsLogger analytics;
    /**
     * Each starts as "" and is replaced by trackNotificationAnalytics, which also uses "" for a
     * missing extra, so the analytics payloads never hold null for these keys.
     */
    public String notiType = "";
    public String notiTask = "";
    public String classType = "";
    public String className = "";
    public String promoCode = "";
    public String url = "";
    public String imageUrl = "";
    public String headerText = "";
    public String detailsText = "";
    public String btnText = "";
    public String logInNeeded = "";
    public String questionId = "";
    public String articleId = "";
    public String actionType = "";
    public String actionData = "";
    public String pnmId = "";

    /**
     * The class name given to the superclass becomes the name of the worker thread.
     */
    public NotificationActionService() {
        super(NotificationActionService.class.getSimpleName());
    }

    /**
     * Sends the device's ANDROID_ID, the session user id, the fixed value "no_more" and pnmId.
     * enqueue returns at once and the reply arrives later, so the caller does not wait. The
     * outcome is only logged.
     */
    public void muteNotification() {
        // Asks the server to stop sending these notifications to this device and user
        ApiClient.getApiClient(NotificationActionService.this, "https://api.example/service/api/v2/").getApi().submitNotification(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID), SessionUtils.getUserId(NotificationActionService.this), "no_more", pnmId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Success needs both a 2xx code and a parsed body; anything else is logged with
                // the whole Response.
                if (response.isSuccessful() && response.body() != null) {
                    Log.d("NotificationActionServi", "onResponse: Mute Notification");
                } else {
                    Log.d("NotificationActionServi", "onResponse: " + response);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                Log.d("NotificationActionServi", "onFailure: ", throwable);
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // The action may be null; calling equals on the constant below keeps that from throwing.
        String action = intent.getAction();
        // The notification id comes from the "id" extra, and 0 is used when it is absent.
        int notificationId = intent.getIntExtra("id", 0);

        String title_ = intent.getStringExtra("title");
        String body_ = intent.getStringExtra("body");
        // Kept on the field because muteNotification reads pnmId rather than taking it as a
        // parameter.
        this.pnmId = intent.getStringExtra("pnm_id");
        Log.d("dsjhnma", "action:" + action);
        // A new logger is created on each intent and used by trackNotificationAnalytics.
        analytics = AppEventsLogger.newLogger(getApplicationContext());
        if ("No Notification For Today".equals(action)) {
            Log.d("dsjhnma", "called");
            Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            System.out.println("Current time => " + date);

            // Only the day is kept, so the stored value is the same for any time on that date. The
            // month is a short name in the device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedDate = df.format(date);

            Log.d("jkjkkjads", "formattedDate:" + formattedDate);
            SessionUtils.storeValue(getApplicationContext(), "keyNoNotificationDate", formattedDate);


            // Runs before the cancel. The mute request is only queued there, so the notification
            // is cancelled without waiting for the server.
            trackNotificationAnalytics(intent);

            // Only matches a notification that was posted without a tag under this id.
            NotificationManagerCompat.from(this).cancel(notificationId);
        }
    }


    /**
     * Builds two payloads from the same extras: a list of AnalyticsModel pairs for
     * AppUtils.logEvent and a Bundle for the Facebook logger. The inner catch logs an exception
     * and stops the remaining steps. The outer catch ends the method without logging. When the
     * intent has no extras, nothing is sent, not even the mute request.
     */
    public void trackNotificationAnalytics(Intent data) {
        ArrayList<AnalyticsModel> analyticsModelsTriggerWithoutPopUp = new ArrayList<>();
        try {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // getString with a default returns "" both when the key is missing and when it
                // maps to null.
                notiType = bundle.getString("noti_type", "");
                Log.d("dsjhnma", "notiType:" + notiType);
                notiTask = bundle.getString("noti_task", "");
                classType = bundle.getString("class_type", "");
                className = bundle.getString("class_name", "");
                promoCode = bundle.getString("promo_code", "");
                url = bundle.getString("url", "");
                imageUrl = bundle.getString("image_url", "");
                headerText = bundle.getString("header_Text", "");
                detailsText = bundle.getString("details_text", "");
                btnText = bundle.getString("btn_text", "");
                logInNeeded = bundle.getString("log_in_needed", "");
                questionId = bundle.getString("question_id", "");
                articleId = bundle.getString("article_id", "");
                actionData = bundle.getString("action_data", "");
                actionType = bundle.getString("action_type", "");

                try {


                    // The mute request goes first. Only an exception thrown while queuing it skips
                    // the analytics below; a server failure arrives later in its callback.
                    muteNotification();


                    // The list holds 15 pairs; article_id appears only in the Bundle below.
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext())));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("noti_type", notiType));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("action_type", actionType));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("class_type", classType));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("class_name", className));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("promo_code", promoCode));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("url", url));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("image_url", imageUrl));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("header_Text", headerText));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("details_text", detailsText));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("btn_text", btnText));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("log_in_needed", logInNeeded));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("question_id", questionId));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("noti_task", notiTask));
                    analyticsModelsTriggerWithoutPopUp.add(new AnalyticsModel("action_data", actionData));

                    Bundle bundle1 = new Bundle();
                    // The "" + prefix turns the user id into text, so a null id is sent as "null".
                    bundle1.putString("userId", "" + SessionUtils.getUserId(getApplicationContext()));
                    bundle1.putString("page", "PushCampainActivity");
                    bundle1.putString("noti_type", notiType);
                    bundle1.putString("noti_task", notiTask);
                    bundle1.putString("class_type", classType);
                    bundle1.putString("class_name", className);
                    bundle1.putString("promo_code", promoCode);
                    bundle1.putString("url", url);
                    bundle1.putString("image_url", imageUrl);
                    bundle1.putString("header_Text", headerText);
                    bundle1.putString("details_text", detailsText);
                    bundle1.putString("btn_text", btnText);
                    bundle1.putString("log_in_needed", logInNeeded);
                    bundle1.putString("question_id", questionId);
                    bundle1.putString("article_id", articleId);
                    bundle1.putString("action_data", actionData);
                    bundle1.putString("action_type", actionType);
                    // Sent under the event name "Dynamic notification Stop", with "page" fixed to
                    // "PushCampainActivity".
                    analytics.logEvent("Dynamic notification Stop", bundle1);


                    AppUtils.logEvent(getApplicationContext()
                            , "PushCampaign Page"
                            , "push"
                            , "data"
                            , "PushCampaign Data"
                            , "PushCampaign Data"
                            , analyticsModelsTriggerWithoutPopUp);

                } catch (Exception e) {
                    Log.d("dsjhnma", "analyticsExp:" + e.toString());
                }
            }
        } catch (Exception e) {

        }


    }


}
