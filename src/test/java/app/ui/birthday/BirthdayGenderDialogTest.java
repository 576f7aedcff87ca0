/*
 * Drives BirthdayGenderDialog in a bare AppCompatActivity, with a signed-in user on the
 * QuestionServer rule. Tests edit the year and day fields, the month spinner and the step buttons.
 * The main looper is idled after each action so that the dialog's listeners run. Then the
 * calendar, day field and spinner are checked against each other. Continue either stores birthday,
 * gender and age and closes, or refuses with an alert or toast.
 */
package app.ui.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.User;
import com.zalrinex.lite.ui.QuestionServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.utils.session.SessionUtils;

@RunWith(RobolectricTestRunner.class)
public class BirthdayGenderDialogTest {

    @Rule
    public final QuestionServer server = new QuestionServer();
    private AppCompatActivity activity;
    private BirthdayGenderDialog dialog;

    @Before
    public void showDialogAsAskQuestionDoes() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        server.signIn("1711000077");

        // The callback closes the dialog through the field, so the field must already hold the
        // dialog by the time it is called.
        dialog = new BirthdayGenderDialog(activity, activity, new DialogCallback() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        }, SessionUtils.getUserId(activity));
        dialog.show();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 rounds of draining the main looper and sleeping about 10 ms, so posted
        // network callbacks get to run. On timeout it returns quietly and leaves the next
        // assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private void month(int month) {
        dialog.monthSpinner.setSelection(month);
        idle();
    }

    private void assertDate(int year, int month, int day) {
        assertEquals(year, dialog.calendar.get(Calendar.YEAR));
        assertEquals(month, dialog.calendar.get(Calendar.MONTH));
        assertEquals(day, dialog.calendar.get(Calendar.DATE));
        assertEquals(String.valueOf(day), dialog.dateField.getText().toString());
        assertEquals(month, dialog.monthSpinner.getSelectedItemPosition());
    }

    private String latestAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown since the last reset, so tests can assert that
        // none appeared.
        return alert == null ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void submitStoresBirthdayAgeAndGenderAndCloses() throws Exception {
        // Trace: 7 May 1990, day up to 8, month down to April, year up to 1991, giving 8 April
        // 1991. The stored birthday writes the month as 4, one more than the zero-based
        // Calendar.APRIL.
        dialog.yearField.setText("1990");
        month(Calendar.MAY);
        dialog.dateField.setText("7");
        click(R.id.linBtnDateIncrease);
        click(R.id.linBtnMonthDecrease);
        click(R.id.linBtnYearIncrease);
        assertDate(1991, Calendar.APRIL, 8);
        assertEquals("1991", dialog.yearField.getText().toString());
        click(R.id.radioMale);

        click(R.id.btnContinue);
        until(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        User user = SessionUtils.getUser(activity);
        assertEquals("1991-4-8", user.getBirthday());
        assertEquals("Male", user.getGender());
        assertEquals(dialog.age, user.getAge());
        assertEquals(activity.getString(R.string.submit_successful), ShadowToast.getTextOfLatestToast());
        // Submitting also sets the asked-question counter in the session preferences to 0. Using
        // -1 as the default proves the key was written.
        assertEquals(0, activity.getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE).getInt("keyTotalAskedQuestion", -1));
    }

    @Test
    public void offlineEmptyDayAndUnderFourteenAreRefused() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, Continue shows the no-internet alert. The reset clears it so
        // that later null checks see only new alerts.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.btnContinue);
        assertEquals(activity.getString(R.string.no_internet_connected), latestAlert());
        ShadowAlertDialog.reset();

        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.dateField.setText("");
        click(R.id.btnContinue);
        assertEquals(activity.getString(R.string.please_give_valid_date_of_birth), ShadowToast.getTextOfLatestToast());
        assertNull(latestAlert());

        dialog.dateField.setText("1");
        // The date that results is refused as too young: an alert shows, the dialog stays open and
        // no birthday is saved.
        click(R.id.linBtnYearDecrease);
        click(R.id.btnContinue);
        assertEquals(activity.getString(R.string.below_age_warning), latestAlert());
        assertTrue(dialog.isShowing());
        assertNull(SessionUtils.getUser(activity).getBirthday());

        click(R.id.btnCancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theDayStaysValidWhenMonthYearOrDayChange() {
        dialog.yearField.setText("2001");
        month(Calendar.JANUARY);
        dialog.dateField.setText("31");
        // picking a shorter month keeps the day inside it
        month(Calendar.FEBRUARY);
        // 31 January is clamped to 28 because 2001 is not a leap year.
        assertDate(2001, Calendar.FEBRUARY, 28);
        // stepping a day back out of February writes the 31st
        dialog.dateField.setText("1");
        // Stepping back from day 1 moves the spinner as well, and lands on January's last day.
        click(R.id.linBtnDateDecrease);
        assertDate(2001, Calendar.JANUARY, 31);
        // 29 Feb 2000 typed over to 2001
        dialog.yearField.setText("2000");
        month(Calendar.FEBRUARY);
        dialog.dateField.setText("29");
        dialog.yearField.setText("2001");
        // Changing only the year clamps again: the 29th doesn't exist in February 2001.
        assertDate(2001, Calendar.FEBRUARY, 28);
        // typing over the selected day judges the new text
        dialog.dateField.getText().replace(0, 2, "2");
        // Replacing the two characters of "28" with "2" gives day 2, and the calendar follows the
        // typed text.
        assertDate(2001, Calendar.FEBRUARY, 2);
    }
}
