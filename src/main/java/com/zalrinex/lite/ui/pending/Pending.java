/*
 * Routes a tapped notification to the right screen and then closes itself. onCreate reads the
 * launch intent's extras, marks them as coming from a notification, and picks one branch in order:
 * the noti_type value, then the type value, then the isInactiveNoti flag, and last the login state
 * combined with PageIndicator and keyQuestionId. Each branch builds an intent for MainActivity,
 * ChatbotActivity or LoginActivity, forwarding all, some or none of the extras. Any exception
 * thrown along the way is caught, logged as an app event, and ends the activity.
 */
package com.zalrinex.lite.ui.pending;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.service.ChatHeadService;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.login.LoginActivity;

import com.facebook.appevents.AppEventsLogger;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;
import app.storage.DatabaseHelper;

public class Pending extends Activity {

    /**
     * Defaults to false and is read only as the fourth routing choice, after both string checks
     * fail.
     */
    public boolean isInactiveNoti;

    /**
     * Start empty but are overwritten by getString results, which can be null, so every comparison
     * below checks for null first.
     */
    public String notiType = "", pageType = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below API 26 (Android O); newer versions keep the default
        // orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        try {
            // With no extras this is null, so the putBoolean below throws and control jumps to the
            // outer catch, which logs and finishes.
            Bundle bundle = getIntent().getExtras();
            // These two flags go along wherever the whole bundle is forwarded (custom, chatbot and
            // login paths), but not where a fresh bundle is built.
            bundle.putBoolean("keyIsAppLive", MainActivity.isCreated);
            bundle.putBoolean("keyIsFromNotification", true);

            notiType = bundle.getString("noti_type");
            pageType = bundle.getString("type");
            bundle.getString("pc_noti_action");
            Log.d("fashjnafsd", "dd1:" + pageType);
            // noti_type is tested before type, so an extra set with noti_type "custom" and type
            // "Pre-Literacy" takes the custom branch; matching ignores case.
            if (notiType != null && notiType.equalsIgnoreCase("premium_chat")) {
                // finish() only schedules the close, so the rest of this branch still runs and can
                // start the next screen.
                finish();
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    if (SessionUtils.isLoggedIn(getApplicationContext())) {
                        startActivity(new Intent(Pending.this, MainActivity.class).putExtra("keyLastOpenPage", "keyPaymentPremiumChatPayment"));
                    } else {
                        DialogUtils.infoMessage(getApplicationContext(), getApplicationContext().getString(R.string.please_sign_in)).show();
                    }
                } else {
                    DialogUtils.errorMessage(getApplicationContext(), getApplicationContext().getString(R.string.check_internet_connection)).show();
                }
            } else if (notiType != null && notiType.equalsIgnoreCase("custom")) {
                Log.d("jsadsa", "called");
                Log.d("jsadsa", "bundle_article_idd:" + bundle.get("article_id"));
                finish();
                Intent intent = new Intent(Pending.this, MainActivity.class);
                // The full bundle, including the added flags and any article_id, is handed to
                // MainActivity.
                intent.putExtras(bundle);
                startActivity(intent);
                AppUtils.logEvent(getApplicationContext(), "Pending", "Explore", "Initializing", "Redirecting DynamicNotiPage", "Redirecting DynamicNotiPage", null);
                Log.d("fashjnafsd", "dd2:");
            } else if (pageType != null && (pageType.equalsIgnoreCase("Pre-Literacy") || pageType.equalsIgnoreCase("Post-Literacy"))) {
                Log.d("fashjnafsd", "dd3:");
                finish();
                // Only question_id is copied, so MainActivity receives none of the other
                // notification extras here.
                Bundle questionExtras = new Bundle();
                questionExtras.putString("question_id", bundle.getString("question_id"));
                Intent intent = new Intent(Pending.this, MainActivity.class);
                intent.putExtras(questionExtras);
                startActivity(intent);
            } else if (isInactiveNoti) {

                AppEventsLogger eventLogger = AppEventsLogger.newLogger(getApplicationContext());
                Bundle params = new Bundle();
                // The empty-string prefix turns whatever getUserId returns into a String for the
                // event parameters.
                params.putString("userId", "" + SessionUtils.getUserId(getApplicationContext()));
                eventLogger.logEvent("Inactive noti clicked", params);

                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    Intent startIntent = new Intent();
                    // NEW_TASK with CLEAR_TASK empties the existing task, so the target screen
                    // becomes its only activity.
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startIntent.setClass(getApplicationContext(), MainActivity.class);
                    startIntent.putExtra("keyLastOpenPage", "keyAsqQuestion");
                    startActivity(startIntent);
                } else {
                    Intent startIntent = new Intent();
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startIntent.setClass(getApplicationContext(), LoginActivity.class);
                    startIntent.putExtra("keyLastOpenPage", "keyAsqQuestion");
                    startActivity(startIntent);
                }
            } else {
                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    Intent startIntent;
                    Log.d("sdfndsfad", ":" + bundle.getString("PageIndicator"));
                    // equalsIgnoreCase is only reached after the null check on the same key.
                    if (bundle.getString("PageIndicator") != null && bundle.getString("PageIndicator").equalsIgnoreCase("follow")) {
                        if (bundle.getString("question_id") != null) {
                            Bundle params = new Bundle();
                            params.putString("question_id", bundle.getString("question_id"));
                            startIntent = new Intent(Pending.this, MainActivity.class);
                            startIntent.putExtras(params);
                            startActivity(startIntent);
                            finish();
                        } else {
                            Log.d("sdfndsfad", "in2:");
                            startIntent = new Intent(Pending.this, MainActivity.class);
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startIntent);
                            finish();
                        }

                    } else {
                        Log.d("sdfndsfad", "in3:");
                        // get() instead of getString(), so a keyQuestionId of any stored type
                        // counts as present.
                        if (bundle.get("keyQuestionId") != null) {
                            Log.d("sdfndsfad", "in4:");
                            // The service stop is wrapped so that a failure there is printed and
                            // the chatbot is still opened.
                            try {
                                stopService(new Intent(Pending.this, ChatHeadService.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            startIntent = new Intent(Pending.this, ChatbotActivity.class);
                            bundle.putBoolean("keyIsFromNotification", true);
                            startIntent.putExtras(bundle);
                            // CLEAR_TOP reuses an existing ChatbotActivity in the stack and closes
                            // the activities above it.
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(startIntent);
                            // Stored notifications are cleared only after the chatbot intent has
                            // been started.
                            new DatabaseHelper(getApplicationContext()).clearNotifications();
                            finish();
                        } else {
                            Log.d("sdfndsfad", "in5:");
                            startIntent = new Intent(Pending.this, MainActivity.class);
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startIntent.putExtra("keyInvite", true);
                            startIntent.putExtra("keyLastOpenPage", "keyAsqQuestion");
                            startIntent.putExtra("isRobi", false);
                            startActivity(startIntent);
                        }
                    }
                } else {
                    // A signed-out user gets LoginActivity with the entire notification bundle, so
                    // the extras are still there after sign-in.
                    Intent intent = new Intent(Pending.this, LoginActivity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    new DatabaseHelper(getApplicationContext()).clearNotifications();
                    finish();
                }
            }
        } catch (Exception e) {
            AppUtils.logEvent(getApplicationContext(), "Pending", "Explore", "Initializing", "Pending Exception", "Exception", null);
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Makes the window visible each time the activity starts.
        setVisible(true);
    }
}
