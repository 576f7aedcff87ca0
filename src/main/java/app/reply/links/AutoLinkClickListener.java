/*
 * Turns a tap on a linked span into an action chosen by its link mode: web links open an in-app
 * web view, phone numbers open the dialer, and email addresses open a mail chooser, while other
 * modes launch nothing. The adapter passed in supplies the context for every launch and dialog.
 * Each tap ends in either a click or an error analytics event carrying the matched text.
 */
package app.reply.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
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

public class AutoLinkClickListener implements AutoLinkListener {
    public final ReplyAdapter replyAdapter;
    public AutoLinkClickListener(ReplyAdapter replyAdapter) {
        this.replyAdapter=replyAdapter;
    }

    /**
     * Any exception thrown while launching lands in the outer catch, which shows a retry dialog
     * and logs the error event in place of the click event.
     */
    @Override
    public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
        Log.d("dshfhaj",LogFormat.format("matchedText:",matchedText," autoLinkMode:").append(autoLinkMode.name()).toString());
        ArrayList<AnalyticsModel> analyticsModels=new ArrayList<>();
        try {
            if (autoLinkMode == AutoLinkMode.MODE_URL) {
                String url=AppUtils.validateUrl(matchedText);
                Log.d("dshfhaj","url after validation:"+url);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from the adapter's context even
                // when it is not an Activity. The dial and chooser intents set the same flag.
                replyAdapter.context.startActivity(new Intent(replyAdapter.context, WebviewActivity.class).putExtra("url",url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else if (autoLinkMode == AutoLinkMode.MODE_PHONE){
                // ACTION_DIAL only fills the dialer with the number; it places no call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", matchedText, null));
                replyAdapter.context.startActivity(dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else if (autoLinkMode == AutoLinkMode.MODE_EMAIL){
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email, and
                // subject and body start empty.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{matchedText});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    replyAdapter.context.startActivity(Intent.createChooser(intent, "Send mail...").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                catch (ActivityNotFoundException e){
                    // A missing mail app is handled here, so the outer catch is skipped and the
                    // click event below is still logged after this dialog.
                    DialogUtils.createDialog( replyAdapter.context, replyAdapter.context.getString(R.string.something_went_wrong_please_try_again)).show();
                }
            }
            // Also reached for any mode without a branch, such as hashtag or mention, so every tap
            // is logged as a link click even when nothing was launched.
            analyticsModels.add(new AnalyticsModel("url",matchedText));
            AppUtils.logEvent(replyAdapter.context, "Answer Page","Explore","Click","Link Click","Link Click",analyticsModels);
        } catch (Exception e){
            LogFormat.logError(e,LogFormat.prefix("e:"),"dshfhaj");
            Context context = replyAdapter.context;
            DialogUtils.createDialog(context, context.getString(R.string.something_went_wrong_please_try_again)).show();
            analyticsModels.add(new AnalyticsModel("url",matchedText));
            AppUtils.logEvent(replyAdapter.context,"Answer Page","Error","Error Handling","Link Click Error","Link Click Error",analyticsModels);
        }
    }
}
