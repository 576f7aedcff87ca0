/*
 * Keeps the session and small app values in one private preferences file, which prefs() opens by
 * name on every call, so no SharedPreferences object is held between calls. The user is stored as
 * JSON: saveUser writes it, getUser parses it back, and getUserId and isLoggedIn build on getUser.
 * Writes use apply(), which changes the in-memory values at once and writes to disk later, so a
 * read straight after a write already sees the new value.
 */
package app.utils.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zalrinex.lite.data.model.User;

/**
 * The signed-in user and the app's small stored values, all in the "MayaLiteUserSharedInfo"
 * preferences file (other classes read that file directly too). The user is kept as Gson JSON
 * under "KeyUserInfo". String values and int values are separate: an int key is only read back
 * with an int getter. Unset Strings read as "" and unset ints as 0. The several names of each
 * getter and setter are the names the screens call; each works on the same store.
 */
public class SessionUtils {

    public static final String PREFS_NAME = "MayaLiteUserSharedInfo";
    public static final String KEY_USER_INFO = "KeyUserInfo";
    public static final String KEY_ACCESS_TOKEN = "keyAccessToken";
    public static final String KEY_IS_GUEST = "keyIsGuest";
    public static final String KEY_IS_PREMIUM = "KeyIsPremium";
    public static final String KEY_LANGUAGE = "language";

    /**
     * Every read and write goes through here. Context.getSharedPreferences returns the same
     * instance for the same name within a process, so calling it each time is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Opens the preferences file once, before the first read. */
    public static void init(Context context) {
        // The returned object is dropped, because the call only makes the file load early. No
        // other method depends on init, since each one opens the file itself.
        prefs(context);
    }

    // Session and user

    public static void saveUser(Context context, User user) {
        // Gson writes the user's fields as one JSON string. Saving null stores the text "null",
        // which getUser reads back as null.
        prefs(context).edit().putString(KEY_USER_INFO, new Gson().toJson(user)).apply();
    }

    /** The stored user, or null when nobody has signed in. */
    public static User getUser(Context context) {
        // The default is null rather than "", so a missing user can be told apart from stored
        // text.
        String json = prefs(context).getString(KEY_USER_INFO, null);
        // Text that is not valid JSON for User makes Gson throw instead of returning null.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /** The stored user's id as text, "" when there is no user or it has no id. */
    public static String getUserId(Context context) {
        User user = getUser(context);
        // String.valueOf turns the id object into text, so an id of 42 becomes "42". Both "no
        // user" and "no id" give "", which isLoggedIn treats as signed out.
        return user == null || user.getId() == null ? "" : String.valueOf(user.getId());
    }

    /** A user with an id is stored and the session is not a guest one. */
    public static boolean isLoggedIn(Context context) {
        // Both parts must hold. A stored user whose guest flag is true still counts as logged out,
        // and a missing guest flag reads as false.
        return !getUserId(context).isEmpty() && !prefs(context).getBoolean(KEY_IS_GUEST, false);
    }

    public static void setGuest(Context context, boolean guest) {
        prefs(context).edit().putBoolean(KEY_IS_GUEST, guest).apply();
    }

    public static void setGuestMode(Context context, boolean guest) {
        setGuest(context, guest);
    }

    /** Logs out: drops the user, the access token and the guest flag. */
    public static void clearSession(Context context) {
        // The three removals share one editor and are applied together. Language, the premium flag
        // and every other stored value survive a logout.
        prefs(context).edit().remove(KEY_USER_INFO).remove(KEY_ACCESS_TOKEN).remove(KEY_IS_GUEST).apply();
    }

    public static String getAccessToken(Context context) {
        // This goes through the String store, so a missing token reads as "" and never as null.
        return getString(context, KEY_ACCESS_TOKEN);
    }

    public static String getLanguage(Context context) {
        return getString(context, KEY_LANGUAGE);
    }

    /** Written to the default preferences, where MainActivity reads "keyNewSession". */
    public static void setNewSession(Context context, boolean newSession) {
        // This writes to the default preferences, not this class's file, so clearSession leaves
        // this flag alone.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("keyNewSession", newSession).apply();
    }

    // String store

    public static String getString(Context context, String key) {
        // The default "" means callers never get null for a missing key. If the key holds an int
        // written by putInt, getString throws ClassCastException.
        return prefs(context).getString(key, "");
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static String getCounter(Context context, String key) {
        return getString(context, key);
    }

    public static String getLocationValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putPreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putCoordinate(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void storeValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    // int store

    public static int getInt(Context context, String key) {
        // The default 0 makes a key that was never set look the same as one set to 0. If the key
        // holds a String, getInt throws ClassCastException.
        return prefs(context).getInt(key, 0);
    }

    public static int getIntValue(Context context, String key) {
        return getInt(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() queues the disk write and updates memory at once, so getInt sees the value right
        // away.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void setIntValue(Context context, String key, int value) {
        putInt(context, key, value);
    }
}
