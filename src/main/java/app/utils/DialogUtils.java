/*
 * Builds, but does not show, short toasts whose default view is replaced by a rounded,
 * colour-filled TextView. Every public name leads into one private toast builder, either through
 * its group's kind method or directly, so a change to the look there changes every message at
 * once. The colour also marks the kind: the builder tells a warning from the rest by comparing
 * colours.
 */
package app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Coloured toasts for the screens' messages. Callers pass the application context and call show()
 * on the result, so every member returns a Toast. Each kind has its own colour (error red, success
 * green, warning amber, info blue, plain grey); the several names of a kind are the names the
 * screens call.
 */
public class DialogUtils {

    /**
     * Parsed once when the class loads. The builder compares against WARNING by value, so two
     * kinds sharing a colour would also share its text colour.
     */
    private static final int ERROR = Color.parseColor("#D32F2F");
    private static final int SUCCESS = Color.parseColor("#388E3C");
    private static final int WARNING = Color.parseColor("#FFA000");
    private static final int INFO = Color.parseColor("#1976D2");
    private static final int PLAIN = Color.parseColor("#424242");

    /**
     * makeText still supplies the toast and its duration. setView then swaps the default view for
     * the styled TextView, which is why the message is set on both.
     */
    private static Toast toast(Context context, CharSequence message, int duration, int color, boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        // Black text on amber, white on the darker colours.
        view.setTextColor(color == WARNING ? Color.BLACK : Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, truncated: 36 at density 3, 18 at 1.5. Vertical padding is half of it
        // and the corner radius twice it, so the shape scales with the screen.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(pad * 2);
        view.setBackground(background);
        if (withIcon) {
            view.setCompoundDrawablePadding(pad / 2);
            // The system alert icon sits at the start of the text at its own size, half a pad away
            // from it.
            view.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_alert, 0, 0, 0);
        }
        toast.setView(view);
        return toast;
    }

    /**
     * Two-argument form: short duration and no icon, the settings of every public method but the
     * last.
     */
    private static Toast toast(Context context, CharSequence message, int color) {
        return toast(context, message, Toast.LENGTH_SHORT, color, false);
    }

    // error

    public static Toast error(Context context, CharSequence message) {
        return toast(context, message, ERROR);
    }

    /**
     * Each alias below returns error's toast, and only the name differs, so the names cannot drift
     * apart in look.
     */
    public static Toast createErrorMessage(Context context, CharSequence message) {
        return error(context, message);
    }

    public static Toast errorDialog(Context context, CharSequence message) {
        return error(context, message);
    }

    public static Toast errorToast(Context context, CharSequence message) {
        return error(context, message);
    }

    public static Toast showErrorDialog(Context context, CharSequence message) {
        return error(context, message);
    }

    public static Toast errorMessage(Context context, CharSequence message) {
        return error(context, message);
    }

    // success

    public static Toast success(Context context, CharSequence message) {
        return toast(context, message, SUCCESS);
    }

    public static Toast successDialog(Context context, CharSequence message) {
        return success(context, message);
    }

    // warning ("alert" messages are warnings too)

    public static Toast warning(Context context, CharSequence message) {
        return toast(context, message, WARNING);
    }

    /**
     * The warning and alert names all return the same amber toast with black text.
     */
    public static Toast createWarningToast(Context context, CharSequence message) {
        return warning(context, message);
    }

    public static Toast warningToast(Context context, CharSequence message) {
        return warning(context, message);
    }

    public static Toast createAlertMessage(Context context, CharSequence message) {
        return warning(context, message);
    }

    public static Toast makeAlertToast(Context context, CharSequence message) {
        return warning(context, message);
    }

    // info

    public static Toast info(Context context, CharSequence message) {
        return toast(context, message, INFO);
    }

    public static Toast infoDialog(Context context, CharSequence message) {
        return info(context, message);
    }

    public static Toast showInfoDialog(Context context, CharSequence message) {
        return info(context, message);
    }

    public static Toast infoMessage(Context context, CharSequence message) {
        return info(context, message);
    }

    // plain

    public static Toast create(Context context, CharSequence message) {
        return toast(context, message, PLAIN);
    }

    public static Toast createDialog(Context context, CharSequence message) {
        return create(context, message);
    }

    public static Toast makeToast(Context context, CharSequence message) {
        return create(context, message);
    }

    public static Toast createMessage(Context context, CharSequence message) {
        return create(context, message);
    }

    public static Toast createToast(Context context, CharSequence message) {
        return create(context, message);
    }

    public static Toast makeMessage(Context context, CharSequence message) {
        return create(context, message);
    }

    /**
     * The only public way to choose the duration or the icon; the colour is always plain grey.
     */
    public static Toast makeMessage(Context context, CharSequence message, int duration, boolean withIcon) {
        return toast(context, message, duration, PLAIN, withIcon);
    }
}
