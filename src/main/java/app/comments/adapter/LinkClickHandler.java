/*
 * Handles link taps the same way as the adapter's other auto-link listener, except that every URL,
 * question pages included, opens in the in-app web view. There is no network check and no inner
 * catch around the URL launch. A failure there therefore falls to the outer handler, which shows
 * the error dialog and logs the error event in place of the click event.
 */
package app.comments.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.ui.webview.WebviewActivity;

import app.helpers.LogFormat;
import app.utils.DialogUtils;
import app.utils.autolink.AutoLinkListener;
import app.utils.autolink.AutoLinkMode;

import java.util.ArrayList;

/**
 * Each tap produces at most one launch, followed by either the click event or the error event.
 */
public class LinkClickHandler implements AutoLinkListener {

    /**
     * Supplies the context for every launch, dialog and analytics call.
     */
    public final CommentAdapter adapter;

    public LinkClickHandler(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
        Log.d("dshfhaj", "matchedText:" + matchedText + " autoLinkMode:" + autoLinkMode.name());
        ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
        try {
            if (autoLinkMode == AutoLinkMode.MODE_URL) {
                // The normalised URL, not the raw match, is what the web view receives.
                String url = AppUtils.formatUrl(matchedText);
                Log.d("dshfhaj", "url after validation:" + url);
                // A web view launch failure is not caught here; it goes straight to the outer
                // catch below.
                Intent intent = new Intent(adapter.context, WebviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", url);
                adapter.context.startActivity(intent);
            } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                // The dialer opens with the number filled in; no call is placed.
                adapter.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", matchedText, null)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{matchedText});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    adapter.context.startActivity(Intent.createChooser(email, "Send mail...").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ex) {
                    // A missing mail app is handled here, so the tap is still counted as a normal
                    // click rather than an error.
                    DialogUtils.create(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again)
                    ).show();
                }
            }
            // Phone, email and URL taps, and any other mode, all record this event after their
            // launch.
            analyticsModels.add(new AnalyticsModel("url", matchedText));
            AppUtils.logEvent(adapter.context, "Answer Page", "Explore", "Click", "Link Click", "Link Click", analyticsModels);
        } catch (Exception e) {
            // Any exception from the branches above ends here, so the user sees a generic error
            // dialog.
            LogFormat.logException(e, new StringBuilder("e:"), "dshfhaj");
            DialogUtils.create(adapter.context, adapter.context.getString(R.string.something_went_wrong_please_try_again)).show();
            analyticsModels.add(new AnalyticsModel("url", matchedText));
            AppUtils.logEvent(adapter.context, "Answer Page", "Error", "Error Handling", "Link Click Error", "Link Click Error", analyticsModels);
        }
    }
}
