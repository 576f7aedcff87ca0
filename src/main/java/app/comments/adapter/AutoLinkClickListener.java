/*
 * Turns a tapped auto-link into an activity launch from the adapter's context, chosen by link
 * mode, and then records an analytics event holding the tapped text. Every launch sets
 * FLAG_ACTIVITY_NEW_TASK, so starting works even when that context is not an activity. Failures
 * while opening a URL are caught inside and still count as a normal click. Any other failure in
 * the outer block shows a generic error dialog and logs a separate error event instead.
 */
package app.comments.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.webview.WebviewActivity;

import app.helpers.LogFormat;
import app.utils.DialogUtils;
import app.utils.autolink.AutoLinkListener;
import app.utils.autolink.AutoLinkMode;

import java.util.ArrayList;

/**
 * Handles taps on auto-detected links in comments. Question links open an answer screen, other
 * URLs the web view, phone numbers the dialer and emails a mail chooser, and each tap is logged.
 */
public class AutoLinkClickListener implements AutoLinkListener {

    /**
     * Source of the context used for every launch, dialog, string lookup and analytics call in
     * this listener.
     */
    public final CommentAdapter adapter;

    public AutoLinkClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
        Log.d("dshfhaj", "matchedText:" + matchedText + " autoLinkMode:" + autoLinkMode.name());
        // Receives the tapped text just before whichever analytics event the tap ends in.
        ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
        try {
            if (autoLinkMode == AutoLinkMode.MODE_URL) {
                // The text is normalised by AppUtils.formatUrl first, so the host test and the web
                // view both see its output rather than the raw match.
                String url = AppUtils.formatUrl(matchedText);
                Log.d("dshfhaj", "url after validation:" + url);
                try {
                    // A link to one of the app's question pages (the form the app shares)
                    // opens the answer screen; its last path segment is the question id.
                    if (url.contains(Uri.parse(ApiClient.mayaWebsiteBaseUrl).getHost() + "/question/")) {
                        // Everything after the last slash becomes the id: ".../question/123" gives
                        // "123", and a query string such as "?a=1" would stay attached to it.
                        String qid = url.substring(url.lastIndexOf("/") + 1);
                        Log.d("dshfhaj", "onAutoLinkTextClick: actionData " + qid);
                        // The answer screen opens only when a network is reachable; otherwise a
                        // dialog asks the user to check the connection and nothing is launched.
                        if (AppUtils.isNetworkAvailable(adapter.context)) {
                            Intent answerIntent = new Intent(adapter.context, AnswerActivity.class);
                            answerIntent.putExtra("keyQuestionId", qid);
                            answerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            adapter.context.startActivity(answerIntent);
                        } else {
                            DialogUtils.create(adapter.context, adapter.context.getString(R.string.check_internet_connection)).show();
                        }
                    } else {
                        // Any other URL, including other pages of the same site, opens in the
                        // in-app web view under the "url" extra.
                        Intent intent = new Intent(adapter.context, WebviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", url);
                        adapter.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Errors here are only logged, so no dialog appears and the click event below
                    // is still recorded.
                    Log.d("dshfhaj", "onAutoLinkTextClick: " + e.getMessage());
                    e.printStackTrace();
                }
            } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                // ACTION_DIAL only fills the dialer with the number and does not place the call.
                adapter.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", matchedText, null)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{matchedText});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    adapter.context.startActivity(Intent.createChooser(email, "Send mail...").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ex) {
                    // When no mail app can take the intent, a dialog is shown, but the tap is
                    // still logged as a normal click.
                    DialogUtils.create(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again)).show();
                }
            }
            // Modes other than URL, phone and email launch nothing but still reach this event.
            analyticsModels.add(new AnalyticsModel("url", matchedText));
            AppUtils.logEvent(adapter.context, "Answer Page", "Explore", "Click", "Link Click", "Link Click", analyticsModels);
        } catch (Exception e) {
            LogFormat.logException(e, new StringBuilder("e:"), "dshfhaj");
            DialogUtils.create(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again)).show();
            analyticsModels.add(new AnalyticsModel("url", matchedText));
            AppUtils.logEvent(adapter.context, "Answer Page", "Error", "Error Handling", "Link Click Error", "Link Click Error", analyticsModels);
        }
    }
}
