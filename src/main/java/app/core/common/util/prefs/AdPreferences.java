/*
 * Ads are hidden only for premium users, and the status is asked of SubscriptionUtils on every
 * call.
 */
package app.core.common.util.prefs;

import android.content.Context;

import app.utils.common.SubscriptionUtils;

/** Whether the app shows its ads: premium users see none. */
public class AdPreferences {

    public static boolean isAdFree(Context context) {
        return SubscriptionUtils.isPremium(context);
    }
}
