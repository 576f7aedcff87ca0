/*
 * Thin wrappers over Toast and Log, plus StringBuilder factories for building log messages. The
 * aliases only delegate, so a change to showMessage or logException reaches every caller.
 */
package app.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Short helpers for log lines and for a toast of a string resource. */
public class LogFormat {

    /** Shows the string resource as a short toast; the second context only gives the text. */
    public static void showMessage(Context context, int stringRes, Context textContext) {
        Toast.makeText(context, textContext.getString(stringRes), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int stringRes, Context textContext) {
        showMessage(context, stringRes, textContext);
    }

    /** Logs prefix followed by the exception under tag. */
    public static void logException(Exception e, StringBuilder prefix, String tag) {
        // append changes the caller's builder, so passing the same prefix twice logs the first
        // exception again before the second.
        Log.e(tag, prefix.append(e).toString());
    }

    public static void logError(Exception e, StringBuilder prefix, String tag) {
        logException(e, prefix, tag);
    }

    public static StringBuilder newMessage(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder prefix(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder format(String first, String second, String third) {
        // For example ("a", "b", "c") gives a builder holding "abc", still open for further
        // appends.
        return new StringBuilder(first).append(second).append(third);
    }
}
