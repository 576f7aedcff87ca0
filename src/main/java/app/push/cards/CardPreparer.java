/*
 * Turns push extras into the Intent that CardActivity reads. prepare parses everything
 * synchronously, then hands either the Intent or the exception to the callback through a Handler.
 * The caller never gets a half-built card, and the callback never runs inside the prepare call
 * itself.
 */
package app.push.cards;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.background.BackgroundFactory;
import app.ui.block.BorderedFrame;
import app.ui.block.ContentBlock;
import app.ui.block.SizedContentBlock;
import app.ui.content.ContentFactory;

/**
 * Prepares the card of a Facebook push campaign from the "fb_push_card" JSON in the push extras:
 * {"alert": {...}, "hero": SizedContentBlock, "body": ContentBlock, "actions": [BorderedFrame]}.
 * The result is an Intent holding the push extras and the parsed card under CARD_HERO, CARD_BODY
 * and CARD_ACTIONS. Exactly one callback runs, posted to the calling thread's looper.
 */
public final class CardPreparer {

    public static final String CARD_HERO = "card_hero";
    public static final String CARD_BODY = "card_body";
    public static final String CARD_ACTIONS = "card_actions";

    public interface PrepareCallback {
        void onPrepared(Intent intent);

        void onError(Exception exception);
    }

    /** Changes the card notification before it is posted; returns the builder to post. */
    public interface NotificationCustomizer {
        Notification.Builder customize(Notification.Builder builder);
    }

    public static void prepare(Context context, Bundle extras, final PrepareCallback callback) {
        // The Handler is bound to the calling thread's looper, so callbacks arrive on that thread
        // after prepare returns. The calling thread needs a looper.
        Handler handler = new Handler(Looper.myLooper());
        try {
            JSONObject card = new JSONObject(extras.getString("fb_push_card"));
            BackgroundFactory backgrounds = new BackgroundFactory();
            ContentFactory contents = new ContentFactory();
            JSONArray actionsJson = card.optJSONArray("actions");
            // A missing "actions" entry yields an empty array rather than null, so CardActivity
            // can loop over it directly.
            BorderedFrame[] actions = new BorderedFrame[actionsJson == null ? 0 : actionsJson.length()];
            for (int n = 0; n < actions.length; n++) {
                actions[n] = new BorderedFrame(actionsJson.getJSONObject(n));
            }
            // The push extras go in first, so a push extra that uses one of the CARD_ keys is
            // overwritten by the parsed card.
            final Intent intent = new Intent()
                    .putExtras(extras)
                    .putExtra(CARD_HERO, SizedContentBlock.fromJson(card.optJSONObject("hero"), backgrounds, contents))
                    .putExtra(CARD_BODY, ContentBlock.fromJson(card.optJSONObject("body"), backgrounds, contents))
                    .putExtra(CARD_ACTIONS, actions);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPrepared(intent);
                }
            });
        } catch (final Exception e) {
            // Any exception, including a malformed or missing "fb_push_card" string, reaches
            // onError instead of the caller.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }
}
