/*
 * Reads the premium flag through SessionUtils.getInt; a flag that was never set reads as 0, so
 * that user counts as not premium.
 */
package app.utils.common;

import android.content.Context;

import app.utils.session.SessionUtils;

/** The user's subscription state, from the premium flag of the session store. */
public class SubscriptionUtils {

    /** True when "KeyIsPremium" is 1. */
    public static boolean isPremium(Context context) {
        return SessionUtils.getInt(context, SessionUtils.KEY_IS_PREMIUM) == 1;
    }
}
