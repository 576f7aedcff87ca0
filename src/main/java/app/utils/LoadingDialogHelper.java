/*
 * Keeps a single ProgressDialog in a static field shared by all callers, so show and hide act on
 * the same dialog and belong on the UI thread.
 */
package app.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** One "please wait" progress dialog at a time, shown over an activity. */
public class LoadingDialogHelper {

    private static ProgressDialog dialog;

    /** Shows the dialog with message, replacing one that is still showing. */
    public static void show(Context activityContext, String message) {
        hide();
        dialog = new ProgressDialog(activityContext);
        dialog.setMessage(message);
        // Not cancelable, so back cannot close it; only hide or dismiss does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Closes the dialog; does nothing when none is showing. */
    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field does not keep the old
        // activity context.
        dialog = null;
    }

    public static void dismiss() {
        hide();
    }
}
