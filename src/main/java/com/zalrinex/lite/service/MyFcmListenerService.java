/*
 * Receives Firebase Cloud Messaging data pushes and routes each one, by its payload keys, to a
 * handler. Facebook push payloads go to a NotificationTask thread. "point" pushes store the new
 * total and open MainActivity with the point details. Premium-chat, pre/post-literacy and question
 * pushes each post a notification whose tap opens Pending with a bundle that tells it which page
 * to show. "custom" pushes are saved to the local database, logged as analytics and reported to
 * the server, and answered-question pushes also write a bot reply into the Realtime Database chat.
 * The public fields carry the latest push's values from onMessageReceived to the notification
 * builders, and buildAndShowNotification reads them instead of parameters.
 */
package com.zalrinex.lite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.BotReplyMessageModel1;
import com.zalrinex.lite.data.model.ChatMessage;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.pending.Pending;

import app.storage.DatabaseHelper;
import app.utils.session.SessionUtils;
import app.push.notify.NotificationTask;
import app.push.notify.ServiceCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single service instance can handle many pushes, so each field keeps whatever the most recent
 * push that set it left there until a later push overwrites it.
 */
public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Overwritten with the raw map value on custom, literacy and fallback pushes, and that value
     * is null when the key is absent, so the "0" default only holds before the first such push.
     */
    public String questionId = "0";
    public String articleId = "";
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
    /**
     * Rebuilt empty at the start of every onMessageReceived call, and only the custom-push path
     * fills it with key/value pairs for the analytics event.
     */
    public ArrayList<AnalyticsModel> analyticsList;

    /**
     * Kept as fields so that the Runnable posted to the main thread can read the values after
     * onMessageReceived has assigned them.
     */
    public String pointMessage, pointEarned, totalPoint, messageTitle;
    public String actionType = "";
    public String actionData = "";
    public String pnmId = "";
    public String emergencyLabel = "";

    /**
     * Set from the "subject" and "message" keys, then passed as title and body to whichever
     * notification builder the push type selects.
     */
    public String subject, message;

    /**
     * Builds a reply shaped like a server bot response, serializes it with Gson and appends it to
     * the user's bot chat in the Realtime Database. The question and answer are joined into one
     * title. There is a single quick reply back to the main menu, and a details button is added
     * only when more data is available. Success and failure are only logged, so a failed write
     * leaves no retry and no notice to the user.
     */
    public final void postBotReply(String question, String answer, String action_data, String is_more_data_available) {

        BotReplyMessageModel1 botReplyMessageModel1 = new BotReplyMessageModel1();
        BotReplyMessageModel1.ResponseData data = new BotReplyMessageModel1.ResponseData();
        BotReplyMessageModel1.QuickReplies quickReplies = new BotReplyMessageModel1.QuickReplies();
        // The quick reply and its heading are fixed Bengali labels shown in the chat, not values
        // taken from the payload.
        quickReplies.title = "মেইন মেন্যু";
        ArrayList<BotReplyMessageModel1.QuickReplies> replies = new ArrayList<>();
        replies.add(quickReplies);
        data.quick_replies_title = "মেইন মেন্যুতে ফিরে যান";
        // The title holds both texts under fixed Bengali labels, with a blank line between them;
        // for example, question "Q" and answer "A" produce two labelled lines separated by "\n\n".
        data.title = "প্রশ্ন: " + question + "\n\nউত্তর: " + answer;
        data.quick_replies = replies;

        ArrayList<BotReplyMessageModel1.Buttons> buttonsArrayList = new ArrayList<>();
        // The check is case-insensitive, so "true" and "TRUE" add the button, while null, "" or
        // "false" leave the button list empty.
        if(is_more_data_available != null && is_more_data_available.equalsIgnoreCase("true")) {
            BotReplyMessageModel1.Buttons button = new BotReplyMessageModel1.Buttons();
            button.action_type = "see_question";
            // The button's action_data is the question id from the push, so a tap on it can open
            // that question.
            button.action_data = action_data;
            button.button_text = "বিস্তারিত দেখুন";
            buttonsArrayList.add(button);
        }
        data.buttons = buttonsArrayList;
        // Empty lists and an empty image string are assigned instead of leaving nulls, because
        // Gson skips null fields by default and the stored JSON would then lack these keys.
        data.dynamic_card = new ArrayList<>();
        data.image = "";
        botReplyMessageModel1.data = data;
        // Status "1" is written as a string, as the field type requires.
        botReplyMessageModel1.status = "1";

        Gson gson = new Gson();
        String jsonString = gson.toJson(botReplyMessageModel1);
        // The sender is "bot" and the time is ServerValue.TIMESTAMP, a placeholder that the
        // database server replaces with its own clock when it stores the value.
        ChatMessage message = new ChatMessage(jsonString, "bot", SessionUtils.getUserId(this),
                ServerValue.TIMESTAMP);
        // push() creates a new unique, time-ordered child key, so every call adds a separate
        // message under chat/chat_bot/<userId> and never overwrites an earlier one.
        FirebaseDatabase.getInstance().getReference().child("chat").child("chat_bot").child(SessionUtils.getUserId(this)).push()
                .setValue(message)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("sjhadd","added");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("sjhadd","failed");
                    }
                });
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("sdfhsadh", "onMessageReceived called:" + remoteMessage.getData());
        // Reset before routing so that analytics pairs from an earlier custom push are never sent
        // again with this one.
        analyticsList = new ArrayList<>();
        try {

            // Messages with an empty data map, such as notification-only messages, skip every
            // branch and do nothing here.
            if (remoteMessage.getData().size() > 0) {
                // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998; two pushes that
                // draw the same id share one notification slot, and the later one replaces the
                // earlier.
                int notiId = new Random().nextInt(8999) + 1000;

                // Matches the text anywhere in the map's string form, whether in a key or a value,
                // and this test runs before any noti_type check.
                if (remoteMessage.getData().toString().contains("fb_push_payload")) {
                    Log.d("sdfhsadh", "1");
                    handleFbPushPayload(remoteMessage);
                } else if (remoteMessage.getData().get("noti_type") != null && remoteMessage.getData().get("noti_type").equalsIgnoreCase("point")) {
                    // Only the language "en" (any case) reads the _en keys; every other language
                    // setting reads the _bn keys.
                    if (SessionUtils.getLanguage(getApplicationContext()).equalsIgnoreCase("en")) {
                        pointMessage = remoteMessage.getData().get("message_en");
                        messageTitle = remoteMessage.getData().get("message_title_en");
                    } else {
                        pointMessage = remoteMessage.getData().get("message_bn");
                        messageTitle = remoteMessage.getData().get("message_title_bn");
                    }

                    Log.d("sdfhsadh", "pointMessage:" + pointMessage);
                    pointEarned = remoteMessage.getData().get("earned_point_for_the_action");
                    totalPoint = remoteMessage.getData().get("total_point");
                    // The total is stored before the screen opens, so that MainActivity can read
                    // the updated value.
                    SessionUtils.putString(getApplicationContext(), "keyUserStatusTotalMayaPoints", totalPoint);
                    // The activity is started from the main thread. FLAG_ACTIVITY_NEW_TASK is
                    // needed because a service context has no task of its own to start an activity
                    // into.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("sdfhsadh", "Message_title:" + messageTitle);
                            startActivity(new Intent(getApplicationContext(), MainActivity.class)
                                    .putExtra("pointMessage", pointMessage)
                                    .putExtra("point", pointEarned)
                                    .putExtra("total_point", totalPoint)
                                    .putExtra("message_title", messageTitle)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });

                } else if (remoteMessage.getData().get("noti_type") != null && remoteMessage.getData().get("noti_type").equalsIgnoreCase("premium_chat")) {
                    // These ACTION_MAIN broadcasts carry no target component, so receivers tell
                    // them apart by which extra key is present, here "chat_noti".
                    Intent intent1 = new Intent(Intent.ACTION_MAIN).putExtra("chat_noti", "chat_noti");
                    sendBroadcast(intent1);
                    // The pc_noti_action value is passed through untouched and reaches Pending
                    // inside the notification's bundle.
                    showPremiumChatNotification(remoteMessage.getData().get("subject"), remoteMessage.getData().get("message"), notiId, remoteMessage.getData().get("pc_noti_action"));
                } else if (remoteMessage.getData().get("noti_type") != null && remoteMessage.getData().get("noti_type").equalsIgnoreCase("custom")) {
                    Log.d("sdaujkna", "2");
                    //custom bar noti
                    Date c = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + c);
                    // The pattern has no explicit locale, so the month abbreviation follows the
                    // device locale; the mute check only works if the stored date string was
                    // written in the same format and locale.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                    String formattedDate = df.format(c);
                    Log.d("jkjkkjads", "formattedDate:" + formattedDate);

                    // The key name is spelled "emaergency_label" and must match the sender's key
                    // exactly, and the same spelling is reused for the analytics pair and the
                    // bundle.
                    emergencyLabel = remoteMessage.getData().get("emaergency_label");

                    // non-emergency pushes are skipped on a day the user muted notifications
                    if (formattedDate.equalsIgnoreCase(SessionUtils.getString(getApplicationContext(), "keyNoNotificationDate")) &&
                            "0".equals(emergencyLabel)) {

                    } else {
                        // The fields below are all filled before savePush and the analytics list
                        // read them, so the order of these assignments against those calls
                        // matters.
                        subject = remoteMessage.getData().get("subject");
                        message = remoteMessage.getData().get("message");
                        notiType = remoteMessage.getData().get("noti_type");
                        if (notiType.equalsIgnoreCase("activity")) {
                            if (actionType.equalsIgnoreCase("promo")) {

                                Intent intent1 = new Intent(Intent.ACTION_MAIN).putExtra("call_noti", "call_noti");
                                sendBroadcast(intent1);
                            }
                        }
                        classType = remoteMessage.getData().get("class_type");
                        className = remoteMessage.getData().get("class_name");
                        promoCode = remoteMessage.getData().get("promo_code");
                        pnmId = remoteMessage.getData().get("pnm_id");

                        url = remoteMessage.getData().get("url");
                        imageUrl = remoteMessage.getData().get("image_url");
                        headerText = remoteMessage.getData().get("header_Text");
                        detailsText = remoteMessage.getData().get("details_text");
                        btnText = remoteMessage.getData().get("btn_text");
                        logInNeeded = remoteMessage.getData().get("log_in_needed");
                        questionId = remoteMessage.getData().get("question_id");
                        notiTask = remoteMessage.getData().get("noti_task");
                        actionData = remoteMessage.getData().get("action_data");
                        actionType = remoteMessage.getData().get("action_type");
                        Log.d("sdhnpmjhd", "action_data:" + actionData + " action_type:" + actionType);

                        try {
                            articleId = remoteMessage.getData().get("article_id");
                            Log.d("jsadsa", "articleId:" + articleId);
                        } catch (Exception e) {
                        }
                        // kept for the saved-content screen's push rows
                        DatabaseHelper.getInstance(getApplicationContext()).savePush(SessionUtils.getUserId(getApplicationContext()),
                                questionId, articleId, imageUrl, url, notiType, notiTask, pnmId, emergencyLabel, classType,
                                className, promoCode, headerText, detailsText, btnText, logInNeeded, actionType, actionData);

                        // The analytics keys repeat the payload key names, including header_Text
                        // and emaergency_label, so the event's keys match the push keys one for
                        // one.
                        analyticsList.add(new AnalyticsModel("user_id",
                                SessionUtils.getUserId(getApplicationContext())));

                        analyticsList.add(new AnalyticsModel("titles",
                                subject));
                        analyticsList.add(new AnalyticsModel("bodies",
                                message));
                        analyticsList.add(new AnalyticsModel("noti_type",
                                notiType));

                        analyticsList.add(new AnalyticsModel("pnm_id",
                                pnmId));
                        analyticsList.add(new AnalyticsModel("action_type",
                                actionType));
                        analyticsList.add(new AnalyticsModel("class_type",
                                classType));
                        analyticsList.add(new AnalyticsModel("class_name",
                                className));
                        analyticsList.add(new AnalyticsModel("promo_code",
                                promoCode));
                        analyticsList.add(new AnalyticsModel("url",
                                url));
                        analyticsList.add(new AnalyticsModel("image_url",
                                imageUrl));
                        analyticsList.add(new AnalyticsModel("header_Text",
                                headerText));
                        analyticsList.add(new AnalyticsModel("details_text",
                                detailsText));
                        analyticsList.add(new AnalyticsModel("btn_text",
                                btnText));
                        analyticsList.add(new AnalyticsModel("log_in_needed",
                                logInNeeded));
                        analyticsList.add(new AnalyticsModel("question_id",
                                questionId));
                        analyticsList.add(new AnalyticsModel("noti_task",
                                notiTask));
                        analyticsList.add(new AnalyticsModel("action_data",
                                actionData));
                        analyticsList.add(new AnalyticsModel("emaergency_label",
                                emergencyLabel));


                        // String concatenation turns a null device id into the text "null" instead
                        // of throwing an exception.
                        analyticsList.add(new AnalyticsModel("device_id", AppUtils.getDeviceId(getApplicationContext()) + ""));


                        // Logs one "Custom Push Received" event carrying the whole pair list built
                        // above.
                        AppUtils.logAnalyticsEvent(getApplicationContext(),
                                "Fcm Service",
                                "Push",
                                "Received",
                                "Custom Push Received",
                                "Custom Push Received",
                                analyticsList);

                        // The list holds the pairs added above, so each custom push that is not
                        // muted also sends a receipt to the server.
                        if (analyticsList != null && analyticsList.size() > 0) {
                            reportNotificationReceived(pnmId);
                        }
                    }
                } else if (remoteMessage.getData().get("noti_type") != null && remoteMessage.getData().get("noti_type").equalsIgnoreCase("point")) {
                    if (SessionUtils.getLanguage(getApplicationContext()).equalsIgnoreCase("en")) {
                        pointMessage = remoteMessage.getData().get("message_en");
                    } else {
                        pointMessage = remoteMessage.getData().get("message_bn");
                    }
                    pointEarned = remoteMessage.getData().get("earned_point_for_the_action");
                    totalPoint = remoteMessage.getData().get("total_point");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(getApplicationContext(), MainActivity.class)
                                    .putExtra("pointMessage", pointMessage)
                                    .putExtra("point", pointEarned)
                                    .putExtra("total_point", totalPoint));
                        }
                    });
                } else if (remoteMessage.getData().get("type") != null && ((remoteMessage.getData().get("type").equalsIgnoreCase("Pre-Literacy")) || (remoteMessage.getData().get("type").equalsIgnoreCase("Post-Literacy")))) {
                    Log.d("sdaujkna", "3");

                    subject = remoteMessage.getData().get("subject");
                    message = remoteMessage.getData().get("message");
                    questionId = remoteMessage.getData().get("question_id");
                    Log.d("faujnmfds", "calling sendPrePostLiteracyNoti");
                    // The question id goes into the notification's bundle so that Pending can open
                    // the matching literacy question.
                    showPrePostLiteracyNotification(remoteMessage.getData().get("type"), subject, message, questionId, notiId);

                } else {
                    // Fallback for pushes with no recognised noti_type or literacy type; the
                    // presence of title/body, question_id and type decides which notification is
                    // shown.
                    Log.d("dsjkadkak", "1");


                    subject = remoteMessage.getData().get("subject");
                    message = remoteMessage.getData().get("message");
                    questionId = remoteMessage.getData().get("question_id");

                    String title = remoteMessage.getData().get("title");
                    String body = remoteMessage.getData().get("body");


                    // A title and body pair takes precedence over subject/message and question_id,
                    // and the resulting notification carries no question id.
                    if (title != null && body != null) {
                        Log.d("dsjkadkak", "2");
                        showSimpleNotification(title, body, notiId);
                    } else if (questionId != null && remoteMessage.getData().get("type") != null) {
                        Log.d("sdfrfa", "log1");

                        Log.d("dsjkadkak", "3");
                        // Follow-up pushes post their notification first and then broadcast
                        // "call_noti_follow" so listeners can refresh.
                        if (remoteMessage.getData().get("type").equalsIgnoreCase("Follow Up")) {
                            Log.d("dsjkadkak", "4");
                            Log.d("sdfrfa", "log2");
                            showFollowUpNotification(subject, message, notiId, questionId);
                            Intent intent1 = new Intent(Intent.ACTION_MAIN).putExtra("call_noti_follow", "call_noti_follow");
                            sendBroadcast(intent1);
                        } else if (remoteMessage.getData().get("type").equalsIgnoreCase("Answered") ||
                                remoteMessage.getData().get("type").equalsIgnoreCase("Updated")
                        ) {
                            Log.d("dsjkadkak", "5");

                            // The refresh broadcast is sent before the bot reply is written and
                            // before the chat head or notification appears.
                            Intent intent2 = new Intent(Intent.ACTION_MAIN).putExtra("call_noti_answered", "call_noti_answered");
                            sendBroadcast(intent2);

                            String question_body = remoteMessage.getData().get("question_body");
                            String answer_body = remoteMessage.getData().get("answer_body");
                            String has_more = remoteMessage.getData().get("has_more");

                            Log.d("mes","Question: "+question_body);
                            Log.d("mes","Answer: "+answer_body);

                            String formatted_text="";

                            // FROM_HTML_MODE_COMPACT exists only from API 24; older devices use
                            // the single-argument form. Either way the markup is dropped, so the
                            // chat gets plain text. Without an answer there is nothing to convert.
                            if (answer_body != null) {
                                Log.d("fksdjfhskdfjh", "fromHtml: "+Html.fromHtml(answer_body));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    formatted_text = Html.fromHtml(answer_body, Html.FROM_HTML_MODE_COMPACT).toString();
                                } else {
                                    formatted_text = Html.fromHtml(answer_body).toString();
                                }
                            }

                            // The bot reply is written only when both bodies are non-empty; with
                            // an answer of "<p></p>" the raw body is non-empty, so a reply whose
                            // answer text is blank is still posted.
                            if (question_body != null &&
                                    !question_body.isEmpty() &&
                                    answer_body != null &&
                                    !answer_body.isEmpty()) {
                                postBotReply(question_body,formatted_text,questionId,has_more);
                            }



                            // When the app may show a chat head, the question id goes to
                            // ChatHeadService and no notification is posted; otherwise the
                            // answered notification is shown instead.
                            if (AppUtils.canShowChatHead(this)) {
                                // From API 26 a background app must start the service with
                                // startForegroundService, and the platform then expects the
                                // service to enter the foreground promptly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(new Intent(this, ChatHeadService.class).putExtra("EXTRA_QUESTION_ID", questionId));
                                } else {
                                    startService(new Intent(this, ChatHeadService.class).putExtra("EXTRA_QUESTION_ID", questionId));
                                }
                            } else {
                                showAnsweredNotification(subject, message, notiId, questionId);
                            }



                        } else {
                            Log.d("dsjkadkak", "6");
                            Log.d("sdfrfa", "log3");
                            // Any type other than Follow Up, Answered or Updated broadcasts
                            // "call_noti" and shows the default notification.
                            Intent intent1 = new Intent(Intent.ACTION_MAIN).putExtra("call_noti", "call_noti");
                            sendBroadcast(intent1);
                            showDefaultNotification(subject, message, notiId, questionId);
                        }
                    } else if (questionId != null) {
                        Log.d("sdfrfa", "log4");
                        Intent intent1 = new Intent(Intent.ACTION_MAIN).putExtra("call_noti", "call_noti");
                        sendBroadcast(intent1);
                        showDefaultNotification(subject, message, notiId, questionId);
                    } else if (questionId == null) {
                        Log.d("sdfrfa", "log5");
                        showSimpleNotification(subject, message, notiId);
                    } else {
                        Log.d("sdfrfa", "log6");

                    }
                }


            }
        } catch (Exception e) {
            // Every failure in routing ends here and is only logged, so the user sees nothing for
            // a push that threw.
            Log.d("faujnmfds", "log7:" + e.toString());
        }
    }


    /**
     * Raises the follow-up counter, then posts a notification that opens Pending on the "follow"
     * page for the given question.
     */
    public void showFollowUpNotification(String title, String messageBody, int notiId, String questionId) {
        Log.d("dsjkadkak", "10");
        // A non-numeric stored value makes parseInt throw NumberFormatException; that exception
        // reaches the catch in onMessageReceived, and no notification is shown.
        String counter = SessionUtils.getCounter(getApplicationContext(), "keyFollowUpNotiCounter");
        // The counter is kept as text holding a number ("" before the first one).
        counter = String.valueOf((counter.isEmpty() ? 0 : Integer.parseInt(counter)) + 1);
        SessionUtils.putString(getApplicationContext(), "keyFollowUpNotiCounter", counter);
        Log.d("sdfndsfad", "00:" + SessionUtils.getCounter(getApplicationContext(), "keyFollowUpNotiCounter") + "1");

        Intent intent = new Intent(getApplicationContext(), Pending.class);
        // PendingIntents compare intents by action and component, not by extras, and every call
        // here uses request code 0. A per-notification action keeps each tap target separate, so
        // FLAG_UPDATE_CURRENT cannot overwrite another notification's question id.
        intent.setAction("Nova:" + notiId);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a Pending instance already in the task and closes the
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d("sdfndsfad", "called");
        Bundle bundle = new Bundle();

        bundle.putString("PageIndicator", "follow");
        bundle.putString("question_id", questionId);
        intent.putExtras(bundle);
        // From API 31 a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT replaces
        // the extras of an existing equal PendingIntent with this bundle.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On API 26 and later the notification appears only if a channel with this id exists, and
        // that channel's sound, lights and importance override the builder's values.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Maya Lite");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        // The last setSound call is the one that takes effect; both calls point at the default
        // notification sound.
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        // Blue light, 3000 ms on and 3000 ms off; this setting only applies on devices older than
        // API 26.
        notificationBuilder.setLights(Color.BLUE, 3000, 3000);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under notiId, drawn from 1000 to 9998, keeps this notification from replacing
        // the others unless the ids collide.
        notificationManager.notify(notiId, notificationBuilder.build());
    }

    /**
     * Raises the premium-chat count and posts a notification whose bundle tells Pending it came
     * from premium chat, passing the action value from the push along.
     */
    public void showPremiumChatNotification(String title, String messageBody, int notiId, String action) {
        // updating the premium chat notification count
        SessionUtils.putInt(getApplicationContext(), "keyPremiumChatNotiCount",
                SessionUtils.getInt(getApplicationContext(), "keyPremiumChatNotiCount") + 1);

        Intent intent = new Intent(getApplicationContext(), Pending.class);
        intent.setAction("Nova:" + notiId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        // Pending reads noti_type and pc_noti_action from this bundle; the question id is not
        // included for premium chat.
        bundle.putString("noti_type", "premium_chat");
        bundle.putString("pc_noti_action", action);
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Maya Lite");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationBuilder.setLights(Color.BLUE, 3000, 3000);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notiId, notificationBuilder.build());
    }

    /**
     * Raises the "notificationcount" preference and posts a notification whose page is chosen from
     * its title or body. A null title or body throws a NullPointerException inside
     * equalsIgnoreCase, which the caller's catch absorbs, and no notification is shown.
     */
    public void showDefaultNotification(String title, String messageBody, int notiId, String questionId) {
        Log.d("dsjkadkak", "8");
        Log.d("sdfndsfad", "sendNotification called:");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Starts from 0 when the key has never been written, so the first call stores 1.
        int count = pref.getInt("notificationcount", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("notificationcount", count + 1);
        // commit() writes synchronously on this thread, so the new count is on disk before the
        // notification is built.
        editor.commit();

        Intent intent = new Intent(getApplicationContext(), Pending.class);
        intent.setAction("Nova:" + notiId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();

        // The checks ignore case and only the first match applies; for example, title "ASK"
        // selects "ask", while any title that matches none of them selects "NotificationS" and
        // carries the question id.
        if (title.equalsIgnoreCase("Welcome back") || messageBody.equalsIgnoreCase("Welcome to Nova")) {
            bundle.putString("PageIndicator", "all");
        } else if (title.equalsIgnoreCase("ask")) {
            bundle.putString("PageIndicator", "ask");
        } else if (title.equalsIgnoreCase("login")) {
            bundle.putString("PageIndicator", "login");
        } else {
            bundle.putString("PageIndicator", "NotificationS");
            bundle.putString("keyQuestionId", questionId);
        }
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Maya Lite");

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationBuilder.setLights(Color.BLUE, 3000, 3000);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notiId, notificationBuilder.build());
    }

    /**
     * Same page routing as showDefaultNotification, except that the counter raised is the
     * text-held "keyAnsweredNotiCounter" rather than the "notificationcount" preference.
     */
    public void showAnsweredNotification(String title, String messageBody, int notiId, String questionId) {
        Log.d("sdfndsfad", "sendNotification called:");
        Log.d("dsjkadkak", "7");
        String counter = SessionUtils.getCounter(getApplicationContext(), "keyAnsweredNotiCounter");
        // The counter is read as text, with "" counting as 0, so "" becomes "1" and "7" becomes
        // "8".
        counter = String.valueOf((counter.isEmpty() ? 0 : Integer.parseInt(counter)) + 1);
        SessionUtils.putString(getApplicationContext(), "keyAnsweredNotiCounter", counter);
        Intent intent = new Intent(getApplicationContext(), Pending.class);
        intent.setAction("Nova:" + notiId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();

        if (title.equalsIgnoreCase("Welcome back") || messageBody.equalsIgnoreCase("Welcome to Nova")) {
            bundle.putString("PageIndicator", "all");
        } else if (title.equalsIgnoreCase("ask")) {
            bundle.putString("PageIndicator", "ask");
        } else if (title.equalsIgnoreCase("login")) {
            bundle.putString("PageIndicator", "login");
        } else {
            // Only this fallback page receives keyQuestionId; the welcome, ask and login pages
            // open without a question.
            bundle.putString("PageIndicator", "NotificationS");
            bundle.putString("keyQuestionId", questionId);
        }


        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Maya Lite");

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher));

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationBuilder.setLights(Color.BLUE, 3000, 3000);
        notificationManager.notify(notiId, notificationBuilder.build());
    }


    /**
     * Posts a notification that passes the literacy type and question id to Pending. The method
     * has its own catch, so a failure here is logged with "5" and never reaches
     * onMessageReceived's handler.
     */
    public void showPrePostLiteracyNotification(String type, String title, String messageBody, String questionId, int notiId) {


        try {
            Log.d("faujnmfds", "type::" + type);

            Intent intent = new Intent(getApplicationContext(), Pending.class);
            intent.setAction("Nova:" + notiId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();

            // The type is passed on exactly as received, with its original case, for Pending to
            // read.
            bundle.putString("type", type);
            bundle.putString("question_id", questionId);

            intent.putExtras(bundle);


            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Maya Lite");

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.ic_launcher));

            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            notificationBuilder.setLights(Color.BLUE, 3000, 3000);
            Log.d("faujnmfds", "pp:here");

            notificationManager.notify(notiId, notificationBuilder.build());

        } catch (Exception e) {
            Log.d("faujnmfds", "5");
        }

    }

    /**
     * Posts a notification that sets a page indicator only for the welcome, ask or login titles;
     * any other title gives Pending an empty bundle. Its own empty catch means a null title
     * silently produces no notification.
     */
    public void showSimpleNotification(String title, String messageBody, int notiId) {
        try {
            Log.d("dsjkadkak", "9");
            Intent intent = new Intent(getApplicationContext(), Pending.class);
            intent.setAction("Nova:" + notiId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();

            if (title.equalsIgnoreCase("Welcome back") || messageBody.equalsIgnoreCase("Welcome to Nova")) {
                bundle.putString("PageIndicator", "all");
            } else if (title.equalsIgnoreCase("ask")) {
                bundle.putString("PageIndicator", "ask");
            } else if (title.equalsIgnoreCase("login")) {
                bundle.putString("PageIndicator", "login");
            }

            intent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Maya Lite");

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.ic_launcher));

            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            notificationBuilder.setLights(Color.BLUE, 3000, 3000);
            notificationManager.notify(notiId, notificationBuilder.build());
        } catch (Exception e) {

        }
    }

    /**
     * Chooses between a text-only custom notification and one with a picture, based on the
     * imageUrl field, not on a parameter. A null or empty URL builds the notification immediately;
     * otherwise the image is loaded in the background first.
     */
    public void showNotificationWithImage(String title, String messageBody) {
        try {
            if (imageUrl == null || imageUrl.equals("")) {
                buildAndShowNotification(true, getApplicationContext(), title, messageBody, null);
                return;
            }
            BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(getApplicationContext(), title, messageBody, imageUrl);
            bitmapLoadTask.execute();
        } catch (Exception e) {
            Log.d("sdjkjkda", "noti exception:" + e.toString());
        }
    }

    /**
     * An inner class, so its onPostExecute can call the outer service's buildAndShowNotification,
     * which then reads the service's fields as they are when the load finishes.
     */
    public class BitmapLoadTask extends AsyncTask {
        public Context context;
        public String title;
        public String body;
        public String imageUrl;

        public BitmapLoadTask(Context mContext, String title, String body, String image_url) {
            context = mContext;
            this.title = title;
            this.body = body;
            imageUrl = image_url;
        }

        /**
         * Runs on AsyncTask's worker thread, which the blocking Glide get() requires. A malformed
         * URL, an interruption or a failed load leaves the bitmap null, and the notification then
         * falls back to the text style.
         */
        @Override
        public Object doInBackground(Object[] params) {
            Log.d("sdjkjkda", "called background");
            Bitmap bitmap = null;

            try {
                // The URL constructor throws MalformedURLException for a string without a known
                // protocol, such as "abc".
                URL url = new URL(imageUrl);
                // loads the image synchronously as a bitmap
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                // submit().get() blocks until Glide finishes the load and returns the decoded
                // bitmap.
                bitmap = requestBuilder.load(url).error(R.mipmap.ic_launcher).submit().get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            Bitmap bitmap = (Bitmap) o;
            Log.d("sdjkjkda", "called");
            buildAndShowNotification(true, context, title, body, bitmap);
        }
    }


    /**
     * Copies the push data into a Bundle, records a push-open event with the Facebook SDK's
     * AppEventsLogger, parses the "fb_push_card" JSON and hands everything to NotificationTask.
     * Invalid card JSON ends the method before any notification work starts.
     */
    public void handleFbPushPayload(RemoteMessage message) {
        Bundle payloadBundle = new Bundle();
        Map<String, String> data = message.getData();

        // Every data key is copied as a string, so both the logger and NotificationTask see the
        // full payload.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            payloadBundle.putString(key, value);
        }

        // A failure in event logging is ignored, so it cannot stop the notification from being
        // built.
        try {
            AppEventsLogger.newLogger(getApplicationContext()).logPushNotificationOpen(payloadBundle, null);
        } catch (Exception e) {
        }

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        JSONObject card_layout = null;
        int notificationId;
        try {
            String card_string = payloadBundle.getString("fb_push_card");
            JSONObject card_json = new JSONObject(card_string);
            // The card's "alert" object is used when present; otherwise an empty object is passed,
            // so NotificationTask never receives a null layout after a successful parse.
            if (card_json.optJSONObject("alert") != null) {
                card_layout = card_json.optJSONObject("alert");
            } else {
                card_layout = new JSONObject();
            }
            // The id is the card string's hash, so the same card text always gives the same id,
            // and a repeated card replaces its earlier notification.
            notificationId = card_string == null ? 0 : card_string.hashCode();
        } catch (JSONException e) {
            return;
        }

        // The task runs on its own thread, but join() blocks onMessageReceived until it finishes,
        // so the callback does not return while the notification is still being built.
        Thread t = new Thread(new NotificationTask(this, payloadBundle, intent, card_layout, notificationId));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Builds the custom-push notification from the service's fields: a tap opens Pending with all
     * the push fields, and a mute action goes to NotificationActionService. The picture style is
     * used only when is_image is true and a bitmap is present; otherwise the message appears in
     * big-text style.
     */
    public void buildAndShowNotification(boolean is_image, Context c, String title, String message, Bitmap bitmap) {

        Random random = new Random();
        // This id only makes the tap intent's action unique; the notification itself is posted
        // under notiIdEmergency.
        int notiId = random.nextInt(8999) + 1000;

        Intent intent = new Intent(c, Pending.class);
        intent.setAction("Nova:" + notiId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();

        // Every value comes from a field set by the last parsed custom push, not from this
        // method's arguments, so those fields must be filled before this method runs.
        bundle.putString("noti_type", notiType);
        bundle.putString("class_type", classType);
        bundle.putString("noti_task", notiTask);
        bundle.putString("class_name", className);
        bundle.putString("promo_code", promoCode);
        bundle.putString("emaergency_label", emergencyLabel);
        bundle.putString("pnm_id", pnmId);
        bundle.putString("url", url);
        bundle.putString("image_url", imageUrl);
        bundle.putString("header_Text", headerText);
        bundle.putString("details_text", detailsText);
        bundle.putString("btn_text", btnText);
        bundle.putString("log_in_needed", logInNeeded);
        bundle.putString("question_id", questionId);
        bundle.putString("article_id", articleId);
        bundle.putString("action_data", actionData);

        intent.putExtras(bundle);

        // emergency notifications get their own id, others replace the one with id 0
        int notiIdEmergency = 0;
        // Only the exact string "1" counts as an emergency; null, "0" or any other value keeps id
        // 0.
        if (emergencyLabel != null && emergencyLabel.equals("1")) {
            notiIdEmergency = random.nextInt(8999) + 1000;
            Log.d("sdjiuajkna", "1emaergency_label:" + emergencyLabel);
        } else {
            Log.d("sdjiuajkna", "2emaergency_label:" + emergencyLabel);
        }

        // Without FLAG_UPDATE_CURRENT, an equal PendingIntent that already exists keeps its old
        // extras; the unique action makes such a match unlikely.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        // The mute intent carries the id the notification is posted under, along with the title,
        // the body and the full push bundle, so the receiving service has the same data as the tap
        // target.
        Intent muteIntent = new Intent(c, NotificationActionService.class)
                .setAction("No Notification For Today")
                .putExtra("id", notiIdEmergency)
                .putExtra("title", title)
                .putExtra("body", message)
                .putExtra("pnm_id", pnmId)
                .putExtras(bundle)
                .putExtra("action_type", actionType);

        // The request code is notiIdEmergency, so every non-emergency push shares code 0 and
        // FLAG_CANCEL_CURRENT cancels the earlier mute intent before creating this one.
        PendingIntent mutePendingIntent = PendingIntent.getService(getApplicationContext(), notiIdEmergency, muteIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification;
        if (is_image && bitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "Maya Lite";// The id of the channel.
                // On this path the action label comes from a string resource; the other three
                // paths use the literal English text.
                Notification.Action action = new Notification.Action.Builder(Icon.createWithResource(this, R.mipmap.ic_launcher), getString(R.string.no_more_distrub), mutePendingIntent).build();
                notification = new Notification.Builder(c, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .addAction(action)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setChannelId(CHANNEL_ID)
                        .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap)).build();
            } else {
                // Before API 26 there are no channels, so PRIORITY_MAX is set on the builder to
                // raise the notification's importance.
                notification = new Notification.Builder(c)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .addAction(R.mipmap.ic_launcher, "No Notification For Today", mutePendingIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap)).build();
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "Maya Lite";// The id of the channel.
                Notification.Action action = new Notification.Action.Builder(Icon.createWithResource(this, R.mipmap.ic_launcher), "No Notification For Today", mutePendingIntent).build();
                notification = new Notification.Builder(c, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .addAction(action)
                        .setStyle(new Notification.BigTextStyle().bigText(message)).setSound(defaultSoundUri)
                        .setSmallIcon(R.mipmap.ic_launcher).setChannelId(CHANNEL_ID).build();
            } else {
                // The text-only pre-O path sets no content text, so the collapsed view shows only
                // the title and the message appears when the notification is expanded.
                notification = new Notification.Builder(c)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .addAction(R.mipmap.ic_launcher, "No Notification For Today", mutePendingIntent)
                        .setStyle(new Notification.BigTextStyle().bigText(message))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(R.mipmap.ic_launcher).build();
            }

        }
        // Notification.Builder is not given setAutoCancel on these paths, so the flag is added
        // afterwards to dismiss the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Non-emergency pushes all post under id 0, so each one replaces the previous one, while
        // each emergency push appears separately.
        notificationManager.notify(notiIdEmergency, notification);
    }

    /**
     * Reports a "receive" event for the given push id to the server, with the device's ANDROID_ID
     * and the user id. The call is queued with a ServiceCallback that receives its result, so this
     * method returns without waiting for the server.
     */
    public void reportNotificationReceived(String pnm_id) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiClient.getApiClient(this, "https://api.example/service/api/v2/").getApi().submitNotification(deviceId,
                SessionUtils.getUserId(this), "receive", pnm_id)
                .enqueue(new ServiceCallback(this));
    }
}
