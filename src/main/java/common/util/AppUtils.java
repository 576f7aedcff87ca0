/*
 * Stateless static helpers, apart from the two typefaces that are loaded lazily and cached.
 * Several public names lead to one implementation each: logEvent, logScreenView,
 * isNetworkAvailable, handleSessionExpired, share, validateUrl, getDeviceId, canShowChatHead,
 * getQuestionTheme, and the heavy and medium faces. Analytics calls need the app's own Application
 * class to be reachable from the context. countEngagement and reportFirstEngagement share the
 * "engagements" counter in the default preferences and must be called in that order.
 */
package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.ModelQuestionItemTheme;

import java.util.List;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

/**
 * The screens' shared helpers: analytics events (sent to the app's Google Analytics tracker and
 * the Facebook SDK) and screen views (sent to the tracker), the network check, sharing, link and
 * device ids, question themes and the app's two font faces. The several names of one behaviour are the names the screens call.
 */
public class AppUtils {

    /**
     * Each face is loaded once per process on first use and then shared. The synchronized getters
     * keep two threads from loading the same face twice.
     */
    private static Typeface heavyFace;
    private static Typeface mediumFace;

    // Analytics

    private static Tracker tracker(Context context) {
        // The application context is cast to MayaApp. If the context belongs to an application of
        // another class, this throws ClassCastException.
        return ((MayaApp) context.getApplicationContext()).getTracker(MayaApp.TrackerType.APP_TRACKER);
    }

    /**
     * Sends one event hit (category, action, label) on the app tracker, and logs eventName with
     * the page and each parameter through the Facebook SDK.
     */
    public static void logEvent(Context context, String page, String category, String action, String label,
                                String eventName, List<AnalyticsModel> params) {
        // Category, action and label go only to the tracker. eventName and the bundle go only to
        // the Facebook logger.
        tracker(context).send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
        Bundle bundle = new Bundle();
        // page is put first, so a parameter with the key "page" overwrites it. A key repeated
        // among the parameters keeps its last value.
        bundle.putString("page", page);
        // null params is allowed, and then only page is sent.
        if (params != null) {
            for (AnalyticsModel param : params) {
                bundle.putString(param.getKey(), param.getValue());
            }
        }
        // A new logger is made on each call.
        AppEventsLogger.newLogger(context).logEvent(eventName, bundle);
    }

    public static void trackEvent(Context context, String page, String category, String action, String label,
                                  String eventName, List<AnalyticsModel> params) {
        logEvent(context, page, category, action, label, eventName, params);
    }

    public static void logAnalytics(Context context, String page, String category, String action, String label,
                                    String eventName, List<AnalyticsModel> params) {
        logEvent(context, page, category, action, label, eventName, params);
    }

    public static void logAnalyticsEvent(Context context, String page, String category, String action, String label,
                                         String eventName, List<AnalyticsModel> params) {
        logEvent(context, page, category, action, label, eventName, params);
    }

    public static void logCustomEvent(Context context, String page, String category, String action, String label,
                                      String eventName, List<AnalyticsModel> params) {
        logEvent(context, page, category, action, label, eventName, params);
    }

    /** Sends a screen view hit for screenName. */
    public static void logScreenView(Context context, String screenName) {
        Tracker tracker = tracker(context);
        // The screen name stays set on the shared tracker, so later hits from that tracker carry
        // it too, until the next logScreenView.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void logScreen(Context context, String screenName) {
        logScreenView(context, screenName);
    }

    public static void trackScreen(Context context, String screenName) {
        logScreenView(context, screenName);
    }

    /** An ad click: the ad's party and type are the action, its destination the label. */
    public static void logAdClick(Context context, String party, String type, String destination, String page,
                                  String eventName) {
        // The category is always "Ad Click" and no parameters are sent. Party "house" with type
        // "banner" gives the action "house banner".
        logEvent(context, page, "Ad Click", party + " " + type, destination, eventName, null);
    }

    /** Counts one engagement (a posted question, a login) in the default preferences' "engagements". */
    public static void countEngagement(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing counter reads as 0, so the first call stores 1 and each later call adds one.
        prefs.edit().putInt("engagements", prefs.getInt("engagements", 0) + 1).apply();
    }

    /**
     * After countEngagement: the first engagement sends the "User Engages" event, labelled for a
     * new or an active user by the "new_user" flag, as the like and rating screens do.
     */
    public static void reportFirstEngagement(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the exact value 1 sends the event, so it fires once, after the first count. If
        // countEngagement has not run yet, the counter is 0 and nothing is sent. Later counts of 2
        // and more send nothing either.
        if (prefs.getInt("engagements", 0) == 1) {
            // A missing new_user flag counts as an active user.
            String label = prefs.getBoolean("new_user", false) ? "New User Engagement" : "Active User Engagement";
            tracker(context).send(new HitBuilders.EventBuilder()
                    .setCategory("User Engages").setAction("Click").setLabel(label).build());
        }
    }

    // Network

    /** True when there is an active network and it is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which reads as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnected means a link is up. It does not prove that the server can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    // Server errors: a 2xx answer whose error_code is not 0 means the session has expired.

    /** Signs the user out and says so. */
    public static void handleSessionExpired(Context context) {
        // The session is cleared before the message is shown, so the user is already signed out
        // when it appears. Only the user, the token and the guest flag are removed.
        SessionUtils.clearSession(context);
        DialogUtils.error(context.getApplicationContext(), context.getString(R.string.session_expired)).show();
    }

    public static void handleApiError(Context context) {
        handleSessionExpired(context);
    }

    public static void showServerError(Context context) {
        handleSessionExpired(context);
    }

    // Sharing (callers may pass the application context, so the chooser gets a new task)

    private static void share(Context context, String text) {
        // This is a plain-text ACTION_SEND, so the chooser offers every app that accepts shared
        // text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_via));
        // An activity can start the chooser in its own task. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void shareQuestion(Context context, String questionId) {
        // The id fills the string's format argument. This is the same text HelpTheUserActivity
        // puts into its box when an answer is imported.
        share(context, context.getString(R.string.share_question_text, questionId));
    }

    public static void shareCloseUp(Context context, String questionId) {
        share(context, context.getString(R.string.share_close_up_text, questionId));
    }

    public static void shareArticle(Activity activity, String articleId) {
        // Takes an Activity, so share never adds the new-task flag here.
        share(activity, activity.getString(R.string.share_article_text, articleId));
    }

    // Links and ids

    /** Trims the link and gives it "http://" when it has no scheme. */
    public static String validateUrl(String url) {
        // A null url throws NullPointerException here.
        String trimmed = url.trim();
        return trimmed.matches("(?i)^[a-z][a-z0-9+.-]*://.*") ? trimmed : "http://" + trimmed;
    }

    public static String formatUrl(String url) {
        return validateUrl(url);
    }

    /** The device's ANDROID_ID, used as the id of a user who has not signed in. */
    public static String getDeviceId(Context context) {
        // Read from Settings.Secure on every call, not cached. The same device gives the same id
        // across launches.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAnonymousUserId(Context context) {
        return getDeviceId(context);
    }

    /** The chat head is drawn over other apps, which needs the draw-overlay permission. */
    public static boolean canShowChatHead(Context context) {
        // Below Android 6 (M) the overlay permission is granted at install, so this gives true.
        // From M on it depends on the user's overlay setting for the app.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isNotificationHeadEnabled(Context context) {
        return canShowChatHead(context);
    }

    // Question themes: 1 to 4, as picked on the ask page

    /** A theme type outside 1..4 becomes theme 1. */
    public static int normalizeThemeType(int themeType) {
        // For example, 0, 5 and -1 become 1, and 3 stays 3.
        return themeType >= 1 && themeType <= 4 ? themeType : 1;
    }

    public static ModelQuestionItemTheme getQuestionTheme(int themeType) {
        // Normalising first means the default branch serves both theme 1 and any out-of-range
        // type.
        switch (normalizeThemeType(themeType)) {
            case 2:
                return new ModelQuestionItemTheme(R.drawable.rounded_question_item_back_2, "#FFFFFF");
            case 3:
                return new ModelQuestionItemTheme(R.drawable.rounded_question_item_back_3, "#FFFFFF");
            case 4:
                // Theme 4 is the only one whose text colour is not "#FFFFFF".
                return new ModelQuestionItemTheme(R.drawable.rounded_question_item_back_4, "#424242");
            default:
                return new ModelQuestionItemTheme(R.drawable.rounded_question_item_back_1, "#FFFFFF");
        }
    }

    /** The colour of a liked item's icon. */
    public static int getThemeColor(Context context) {
        // Parsed on each call from a fixed hex string, so every caller gets the same colour.
        return Color.parseColor("#ed1c24");
    }

    public static int applyLikedState(Context context) {
        return getThemeColor(context);
    }

    // Typefaces: the heavy face for headings, buttons and bold text, the medium face for the rest

    private static synchronized Typeface heavy(Context context) {
        // The null check sits inside the synchronized method, so the asset is read at most once.
        // Later calls return the cached face whatever context they pass.
        if (heavyFace == null) {
            heavyFace = Typeface.createFromAsset(context.getAssets(), "font/Avenir-heavy.ttf");
        }
        return heavyFace;
    }

    private static synchronized Typeface medium(Context context) {
        if (mediumFace == null) {
            mediumFace = Typeface.createFromAsset(context.getAssets(), "font/Avenir-Medium.ttf");
        }
        return mediumFace;
    }

    public static Typeface getBoldTypeface(Context context) {
        return heavy(context);
    }

    public static Typeface headingTypeface(Context context) {
        return heavy(context);
    }

    public static Typeface buttonTypeface(Context context) {
        return heavy(context);
    }

    public static Typeface getPrimaryTypeface(Context context) {
        return heavy(context);
    }

    public static Typeface getMediumTypeface(Context context) {
        return medium(context);
    }

    public static Typeface getRegularTypeface(Context context) {
        return medium(context);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return medium(context);
    }

    public static Typeface getFontRegular(Context context) {
        return medium(context);
    }

    public static Typeface getFontMedium(Context context) {
        return medium(context);
    }

    public static Typeface getFontLight(Context context) {
        return medium(context);
    }

    public static Typeface getFontItalic(Context context) {
        // A new italic typeface is built from the medium face on each call. Unlike the two base
        // faces, it is not cached.
        return Typeface.create(medium(context), Typeface.ITALIC);
    }

    public static Typeface inputTypeface(Context context) {
        return medium(context);
    }

    public static Typeface getTypeface(Context context) {
        return medium(context);
    }
}
