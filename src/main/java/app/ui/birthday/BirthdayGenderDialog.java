/*
 * Collects a birth date and gender in a full-width dialog. When the device is online and the
 * person is at least 14, it sends them to the profile update call and passes the reply to
 * BirthdayUpdateCallback. A single Calendar holds the chosen date. The step buttons, the day and
 * year text fields and the month spinner all write into it and copy it back to each other, so each
 * path must leave the widgets and the calendar agreeing. Holding a step button repeats its step
 * through RepeatRunnable until the touch ends, and the day field's input filter is rebuilt when
 * the month or year changes. GenderRadioListener writes the gender, and the callback reads age,
 * gender, progressBar and analyticsModels back from this dialog.
 */
package app.ui.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.utils.DialogUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.utils.CustomSpinner;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class is its own listener for the continue and cancel buttons, for long presses and touches
 * on the six step buttons, and for the month spinner. The step buttons' plain clicks go to the
 * separate listener fields further down.
 */
public class BirthdayGenderDialog extends Dialog implements View.OnClickListener,
                                                      View.OnLongClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {

    /**
     * Sent with the update and saved to the user on success; it starts as Female and is changed
     * only by GenderRadioListener.
     */
    public String gender = "Female";
    public Context context;
    public DialogCallback listener;
    public String userId;
    /**
     * Filled by validDate. age is whole years and is compared with 14, and birthdayText is
     * year-month-day without zero padding, so month index 4 and day 7 end in "-5-7".
     */
    public String birthdayText, yearText, monthText, dayText, age;
    public RadioGroup sexGroup;
    public TextView headingText;
    public Button continueButton, cancelButton;
    public ProgressBar progressBar;
    public Activity activity;
    public ArrayList<String> monthList;
    public MonthAdapter monthAdapter;
    public CustomSpinner monthSpinner;
    public LinearLayout dateIncreaseButton, dateDecreaseButton, monthIncreaseButton, monthDecreaseButton,
            yearIncreaseButton, yearDecreaseButton;
    public EditText yearField, dateField;
    /**
     * The single source of the picked date, starting at today; Calendar.add carries day and month
     * steps into neighbouring months and years.
     */
    public Calendar calendar;
    /**
     * Year bounds: the step buttons wrap from one end to the other, while typed years are clamped
     * to this range.
     */
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    /**
     * Created on the thread that builds the dialog, so repeated steps are run there.
     */
    public Handler handler = new Handler();
    /**
     * Milliseconds between repeated steps while a button is held, about five steps a second.
     */
    public long repeatDelay = 200;
    /**
     * Set by onLongClick and cleared by onTouch on release; RepeatRunnable reposts itself only
     * while one of these flags is true.
     */
    public boolean holdingIncrease = false;
    public boolean holdingDecrease = false;
    public Typeface typeface;
    /**
     * Action codes for RepeatRunnable: increases are positive, and each decrease is the negation
     * of its increase.
     */
    public int actionDateIncrease = 1;
    public int actionMonthIncrease = 2;
    public int actionYearIncrease = 3;
    public int actionDateDecrease = -1;
    public int actionMonthDecrease = -2;
    public int actionYearDecrease = -3;
    /**
     * Overwritten from the calendar when continue is pressed. selectedMonth is zero-based like
     * Calendar.MONTH, so the month sent is selectedMonth + 1.
     */
    public int selectedDay = 1, selectedMonth = 1, selectedYear = 2016;
    /**
     * Indexed by Calendar.MONTH (0 for January) to get the name passed to getMonthIndex.
     */
    public String[] months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};

    /**
     * Analytics pairs for one submission: created in validDate just before the request, then added
     * to and logged by BirthdayUpdateCallback.
     */
    public ArrayList<AnalyticsModel> analyticsModels;

    /**
     * The activity hosts the alert dialogs and supplies their strings; context builds this dialog
     * and loads typefaces and colours.
     */
    public BirthdayGenderDialog(final Activity activity, Context context, DialogCallback listener, String userId) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.userId = userId;
        this.activity = activity;
        // Reset the asked-question counter whenever this dialog is created
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("keyTotalAskedQuestion", 0);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the title has to happen before setContentView, so it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // The attributes are copied first so other window settings are kept; only the width is
        // stretched to the screen and the height follows the content.
        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        this.setContentView(R.layout.birthday_and_gender_taking_layout);
        // Gender changes go to GenderRadioListener, which writes the gender field.
        sexGroup = this.findViewById(R.id.radioSex);
        sexGroup.setOnCheckedChangeListener(new GenderRadioListener(this));
        headingText = findViewById(R.id.txtHeading);
        headingText.setTypeface(AppUtils.headingTypeface(context));
        continueButton = findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(this);
        continueButton.setTypeface(AppUtils.buttonTypeface(context));
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setTypeface(AppUtils.buttonTypeface(context));

        // Each step button gets a click listener for a single step, plus this class's long-click
        // and touch listeners, which start and stop repeating.
        monthIncreaseButton = findViewById(R.id.linBtnMonthIncrease);
        monthIncreaseButton.setOnClickListener(monthIncreaseClick);
        monthIncreaseButton.setOnLongClickListener(this);
        monthIncreaseButton.setOnTouchListener(this);

        monthSpinner = findViewById(R.id.spinMonth);
        monthSpinner.setOnItemSelectedListener(this);
        // This selection comes before the adapter exists; the real starting month is selected
        // below once the calendar is set up.
        monthSpinner.setSelection(0);
        // The list order must match Calendar.MONTH, because onItemSelected passes the spinner
        // position straight to the calendar as the month.
        monthList = new ArrayList<>();
        monthList.add("Jan");
        monthList.add("Feb");
        monthList.add("Mar");
        monthList.add("Apr");
        monthList.add("May");
        monthList.add("Jun");
        monthList.add("Jul");
        monthList.add("Aug");
        monthList.add("Sep");
        monthList.add("Oct");
        monthList.add("Nov");
        monthList.add("Dec");
        monthAdapter = new MonthAdapter(context, monthList);
        monthSpinner.setAdapter(monthAdapter);


        monthDecreaseButton = findViewById(R.id.linBtnMonthDecrease);
        monthDecreaseButton.setOnClickListener(monthDecreaseClick);
        monthDecreaseButton.setOnLongClickListener(this);
        monthDecreaseButton.setOnTouchListener(this);

        dateIncreaseButton = findViewById(R.id.linBtnDateIncrease);
        dateIncreaseButton.setOnLongClickListener(this);
        dateIncreaseButton.setOnTouchListener(this);
        dateIncreaseButton.setOnClickListener(dateIncreaseClick);

        dateField = findViewById(R.id.edtDate);
        dateField.addTextChangedListener(dateTextWatcher);
        dateField.setTypeface(AppUtils.inputTypeface(context));
        dateDecreaseButton = findViewById(R.id.linBtnDateDecrease);
        dateDecreaseButton.setOnLongClickListener(this);
        dateDecreaseButton.setOnTouchListener(this);
        dateDecreaseButton.setOnClickListener(dateDecreaseClick);

        yearIncreaseButton = findViewById(R.id.linBtnYearIncrease);
        yearIncreaseButton.setOnClickListener(yearIncreaseClick);
        yearIncreaseButton.setOnLongClickListener(this);
        yearIncreaseButton.setOnTouchListener(this);
        yearField = findViewById(R.id.edtYear);
        yearField.setOnFocusChangeListener(yearFocusChange);
        yearField.addTextChangedListener(yearTextWatcher);
        yearField.setTypeface(AppUtils.inputTypeface(context));
        yearDecreaseButton = findViewById(R.id.linBtnYearDecrease);
        yearDecreaseButton.setOnClickListener(yearDecreaseClick);
        yearDecreaseButton.setOnLongClickListener(this);
        yearDecreaseButton.setOnTouchListener(this);

        progressBar = findViewById(R.id.progressView);

        typeface = AppUtils.buttonTypeface(context);

        // The fields are filled from today only after the watchers are attached, so these calls
        // also run the watchers, which write the same values back into the calendar. The filters
        // are installed afterwards, so this first text is not checked by them.
        calendar = Calendar.getInstance();
        monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
        dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
        yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        moveCursorsToEnd();
        try {
            InputFilter[] dateFilter = new InputFilter[1];
            // Limits the day to the current month's length, e.g. 1 to 30 in a 30-day month. The
            // year field is only limited to four characters; its range is enforced by
            // yearTextWatcher.
            dateFilter[0] = new DayRangeFilter(1, calendar.getActualMaximum(Calendar.DATE));
            dateField.setFilters(dateFilter);
            InputFilter[] yearFilter = new InputFilter[1];
            yearFilter[0] = new InputFilter.LengthFilter(4);
            yearField.setFilters(yearFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only calls the listener's onDismiss; this dialog does not close itself here.
        if (v.getId() == R.id.btnCancel) {
            listener.onDismiss();
        } else if (v.getId() == R.id.btnContinue) {
            // Offline, the date is not checked at all and only the no-connection alert is shown.
            if (AppUtils.isNetworkAvailable(context)) {

                // An empty day field leaves -1 and shows the warning. Otherwise the values sent
                // come from the calendar, not from this text, because the watchers have already
                // copied the field into it.
                String dateString = dateField.getText().toString();
                int date = -1;
                if (dateString!= null && !dateString.equals(""))
                    date =  Integer.parseInt(dateField.getText().toString());

                if (date > 0) {
                    selectedDay = calendar.get(Calendar.DATE);
                    selectedMonth = calendar.get(Calendar.MONTH);
                    selectedYear = calendar.get(Calendar.YEAR);
                    validDate();
                } else {
                    DialogUtils.warning(activity, activity.getString(R.string.please_give_valid_date_of_birth)).
                            show();
                }
            } else {
                // The message and neutral button (android.R.id.button3) are looked up and restyled
                // only after show(), once the alert's views exist.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.no_internet_connected))
                        .setCancelable(false)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                TextView tv = alert.findViewById(android.R.id.message);
                Button okButton = alert.findViewById(android.R.id.button3);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(context.getResources().getColor(R.color.topbarMagenta));
                tv.setTypeface(typeface);
                okButton.setTypeface(typeface);
                okButton.setTextColor(context.getResources().getColor(R.color.topbarMagenta));
            }
        }
    }

    /**
     * Steps the calendar back one day, carrying into the previous month and year, then rewrites
     * every widget from the calendar. The filter is rebuilt before the day text is set because
     * setText runs the filters: going from the 1st back to the 31st of the previous month would
     * otherwise fail the old range, for example 1..28 after February.
     */
    public void decrementDay() {
        try {
            // Taking focus to the day field moves it off the year field, so yearFocusChange
            // rewrites any unfinished year first.
            dateField.requestFocus();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            applyDayFilter();
            monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
            yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
            onDateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calendar.add keeps the day or lowers it to the new month's last day, e.g. 31 March back one
     * month gives 28 or 29 February. The new day is never larger than the old one, so it passes
     * the old filter and the filter can be rebuilt afterwards.
     */
    public void decrementMonth() {
        try {
            calendar.add(Calendar.MONTH, -1);
            monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
            yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
            applyDayFilter();
            onDateChanged();
        } catch (Exception e) {

        }
    }

    /**
     * At MIN_YEAR this wraps to MAX_YEAR. Otherwise it steps back one year, and Calendar.add turns
     * 29 February into 28 February in a non-leap year.
     */
    public void decrementYear() {
        try {
            yearField.requestFocus();
            if (calendar.get(Calendar.YEAR) <= MIN_YEAR)
                calendar.set(Calendar.YEAR, MAX_YEAR);
            else
                calendar.add(Calendar.YEAR, -1);
            monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
            yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
            applyDayFilter();
            onDateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forward counterpart of decrementDay: the last day of December goes to 1 January of the next
     * year, and the spinner, year and day fields are all rewritten.
     */
    public void incrementDay() {
        try {
            dateField.requestFocus();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            applyDayFilter();
            monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
            yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
            onDateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forward counterpart of decrementMonth; 31 January plus one month gives the last day of
     * February. Stepping past December carries into the next year with no MIN_YEAR/MAX_YEAR wrap.
     */
    public void incrementMonth() {
        try {
            calendar.add(Calendar.MONTH, 1);
            monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
            yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
            applyDayFilter();
            onDateChanged();
        } catch (Exception e) {

        }
    }

    /**
     * At MAX_YEAR this wraps back to MIN_YEAR, mirroring decrementYear.
     */
    public void incrementYear() {
        try {
            yearField.requestFocus();
            if (calendar.get(Calendar.YEAR) >= MAX_YEAR)
                calendar.set(Calendar.YEAR, MIN_YEAR);
            else
                calendar.add(Calendar.YEAR, 1);
            monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
            yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
            applyDayFilter();
            onDateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain tap does one step; a held press goes through onLongClick and RepeatRunnable instead.
     */
    public LinearLayout.OnClickListener monthIncreaseClick = new LinearLayout.OnClickListener() {
        public void onClick(View v) {
            incrementMonth();
        }
    };

    public LinearLayout.OnClickListener monthDecreaseClick = new LinearLayout.OnClickListener() {
        public void onClick(View v) {
            decrementMonth();
        }
    };

    public LinearLayout.OnClickListener dateIncreaseClick = new LinearLayout.OnClickListener() {
        public void onClick(View v) {
            incrementDay();

        }
    };

    public LinearLayout.OnClickListener dateDecreaseClick = new LinearLayout.OnClickListener() {
        public void onClick(View v) {
            decrementDay();
        }
    };

    public LinearLayout.OnClickListener yearIncreaseClick = new LinearLayout.OnClickListener() {
        public void onClick(View v) {
            incrementYear();

        }
    };


    public LinearLayout.OnClickListener yearDecreaseClick = new LinearLayout.OnClickListener() {
        public void onClick(View v) {
            decrementYear();
        }
    };


    /**
     * On losing focus the year text is reset to the calendar's year. A partial entry such as 19
     * shows the previous year again, and 2300, already clamped by yearTextWatcher, shows 2100.
     */
    public View.OnFocusChangeListener yearFocusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                yearField.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                moveCursorsToEnd();
            }
        }
    };


    public TextWatcher dateTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A non-empty day goes straight into the calendar, since the filter has already
            // limited it to the month's range. An emptied field leaves the calendar unchanged.
            try {
                if (editable.toString().length() > 0) {
                    calendar.set(Calendar.DATE, Integer.parseInt(editable.toString()));
                    monthSpinner.setSelection(getMonthIndex(months[calendar.get(Calendar.MONTH)]));
                    onDateChanged();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public TextWatcher yearTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // This acts only at four digits. The value is clamped to MIN_YEAR..MAX_YEAR, so
                // 2300 sets 2100 and 1850 sets 1900. It goes through setKeepingDay, so 29 February
                // becomes 28 in a non-leap year. The field keeps the typed text until focus
                // leaves.
                if (editable.toString().length() == 4) {
                    int year = Integer.parseInt(editable.toString());
                    if (year > MAX_YEAR)
                        setKeepingDay(Calendar.YEAR, MAX_YEAR);
                    else if (year < MIN_YEAR)
                        setKeepingDay(Calendar.YEAR, MIN_YEAR);
                    else
                        setKeepingDay(Calendar.YEAR, year);
                }
                onDateChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Hook called after every date change; currently does nothing
    public final synchronized void onDateChanged() {
    }

    /**
     * Puts each cursor after the last digit, so typing appends.
     */
    public void moveCursorsToEnd() {
        dateField.setSelection(dateField.getText().length());
        yearField.setSelection(yearField.getText().length());
    }

    // Repeats the given increase/decrease action while a button is held down
    public class RepeatRunnable implements Runnable {
        public int action;

        public RepeatRunnable(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            if (holdingIncrease) {
                if (action == actionDateIncrease) {
                    incrementDay();
                } else if (action == actionMonthIncrease) {
                    incrementMonth();
                } else if (action == actionYearIncrease) {
                    incrementYear();
                }
                handler.postDelayed(new RepeatRunnable(this.action), repeatDelay);
            } else if (holdingDecrease) {
                if (action == actionDateDecrease) {
                    decrementDay();
                } else if (action == actionMonthDecrease) {
                    decrementMonth();
                } else if (action == actionYearDecrease) {
                    decrementYear();
                }
                handler.postDelayed(new RepeatRunnable(this.action), repeatDelay);
            }
        }
    }

    // Rejects input that would make the field's number fall outside the given range
    public class DayRangeFilter implements InputFilter {
        public int minValue;
        public int maxValue;

        public DayRangeFilter(int min, int max) {
            this.minValue = min;
            this.maxValue = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The candidate number is the field's text with this edit applied, e.g. "1" then
                // "5" gives 15, and "2" typed over a selected "15" gives 2. Input that is not
                // numeric is rejected.
                int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()));
                // The range is inclusive and accepted in either order, so (1, 31) and (31, 1)
                // behave alike.
                if (maxValue > minValue ? input >= minValue && input <= maxValue
                        : input >= maxValue && input <= minValue)
                    return null;
            } catch (NumberFormatException numberFormatException) {
            }
            return "";
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.linBtnDateIncrease) {
            holdingIncrease = true;
            handler.post(new RepeatRunnable(actionDateIncrease));

        } else if (v.getId() == R.id.linBtnMonthIncrease) {
            holdingIncrease = true;
            handler.post(new RepeatRunnable(actionMonthIncrease));

        } else if (v.getId() == R.id.linBtnYearIncrease) {
            holdingIncrease = true;
            handler.post(new RepeatRunnable(actionYearIncrease));

        } else if (v.getId() == R.id.linBtnDateDecrease) {
            holdingDecrease = true;
            handler.post(new RepeatRunnable(actionDateDecrease));

        } else if (v.getId() == R.id.linBtnMonthDecrease) {
            holdingDecrease = true;
            handler.post(new RepeatRunnable(actionMonthDecrease));

        } else if (v.getId() == R.id.linBtnYearDecrease) {
            holdingDecrease = true;
            handler.post(new RepeatRunnable(actionYearDecrease));
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && (holdingIncrease || holdingDecrease)) {
            holdingIncrease = false;
            holdingDecrease = false;
        }
        return false;
    }

    /**
     * Replaces the day field's filters with one for the calendar's current month, e.g. 1..29 for
     * February in a leap year; on an exception the day text is rewritten from the calendar.
     */
    public final void applyDayFilter() {
        try {
            InputFilter[] filter = new InputFilter[1];
            filter[0] = new DayRangeFilter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dateField.setFilters(filter);
        } catch (Exception e) {
            dateField.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
            e.printStackTrace();
        }
    }

    /**
     * Shows each month name in the custom spinner row with the input typeface. A row is inflated
     * anew on every call, and each position equals its Calendar.MONTH value.
     */
    public class MonthAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<String> months;
        public LayoutInflater inflater;

        public MonthAdapter(Context applicationContext,
                      ArrayList<String> monthList) {
            context = applicationContext;
            months = monthList;
            inflater = LayoutInflater.from(applicationContext);
        }
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflater.inflate(R.layout.custom_month_spinner_items, null);

            TextView names = view.findViewById(R.id.textView);
            names.setTypeface(AppUtils.inputTypeface(context));
            names.setText(months.get(i));

            return view;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is used directly as Calendar.MONTH, which holds because the list runs
        // January to December from 0.
        setKeepingDay(Calendar.MONTH, i);
    }

    /**
     * Sets the month or the year, keeping the day within that month (31 Jan with Feb picked gives
     * 28 or 29 Feb), and brings the day field and its range up to date.
     */
    public void setKeepingDay(int field, int value) {
        int day = calendar.get(Calendar.DATE);
        // Moving to day 1 first stops the calendar rolling over: 31 January with the month set to
        // February would otherwise land in early March.
        calendar.set(Calendar.DATE, 1);
        calendar.set(field, value);
        calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
        applyDayFilter();
        // Only a clamped day is written back, since setText also fires dateTextWatcher.
        if (day != calendar.get(Calendar.DATE))
            dateField.setText(String.valueOf(calendar.get(Calendar.DATE)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // Maps a month name to its zero-based index; unknown names map to 0
    public int getMonthIndex(String month) {
        // Matches lower-case or capitalised short names anywhere in the string, checked in
        // calendar order, so the first match wins.
        if (month.contains("jan") || month.contains("Jan")) {
            return 0;
        } else if (month.contains("feb") || month.contains("Feb")) {
            return 1;
        } else if (month.contains("mar") || month.contains("Mar")) {
            return 2;
        } else if (month.contains("apr") || month.contains("Apr")) {
            return 3;
        } else if (month.contains("may") || month.contains("May")) {
            return 4;
        } else if (month.contains("jun") || month.contains("Jun")) {
            return 5;
        } else if (month.contains("jul") || month.contains("Jul")) {
            return 6;
        } else if (month.contains("aug") || month.contains("Aug")) {
            return 7;
        } else if (month.contains("sep") || month.contains("Sep")) {
            return 8;
        } else if (month.contains("oct") || month.contains("Oct")) {
            return 9;
        } else if (month.contains("nov") || month.contains("Nov")) {
            return 10;
        } else if (month.contains("dec") || month.contains("Dec")) {
            return 11;
        } else {
            return 0;
        }
    }

    /**
     * Works out the age in whole years from the selected date. Below 14 it only shows the age
     * warning; otherwise it sends birthday and gender to the profile update, and
     * BirthdayUpdateCallback handles the reply.
     */
    private void validDate() {
        GregorianCalendar today = new GregorianCalendar();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH);
        int currentDay = today.get(Calendar.DAY_OF_MONTH);
        GregorianCalendar bDay = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
        int bDayYear = bDay.get(Calendar.YEAR);
        int bDayMonth = bDay.get(Calendar.MONTH);
        int bDayDay = bDay.get(Calendar.DAY_OF_MONTH);
        // The year difference drops by one while this year's birthday is still ahead. A birthday
        // on the 15th, with today the 10th of the same month fourteen years on, gives 13, and the
        // warning is shown.
        int appTotalAge = currentYear - bDayYear;

        if ((currentMonth < bDayMonth) || ((currentMonth == bDayMonth) && (currentDay < bDayDay))) {
            appTotalAge--;
        }

        age = String.valueOf(appTotalAge);
        yearText = Integer.toString(selectedYear);
        monthText = Integer.toString(selectedMonth + 1);
        dayText = Integer.toString(selectedDay);
        // Kept when the lookup fails. DateFormatSymbols gives full month names for the default
        // locale indexed from 0, hence number - 1.
        String monthName = "May";
        if (Integer.parseInt(age) < 14) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.below_age_warning))
                    .setCancelable(false)
                    .setNeutralButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            TextView tv = alert.findViewById(android.R.id.message);
            Button okButton = alert.findViewById(android.R.id.button3);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(context.getResources().getColor(R.color.topbarMagenta));
            tv.setTypeface(typeface);
            okButton.setTypeface(typeface);
            okButton.setTextColor(context.getResources().getColor(R.color.topbarMagenta));
        } else {
            birthdayText = yearText + "-" + monthText + "-" + dayText;
            try {
                int number = Integer.valueOf(monthText);
                DateFormatSymbols symbols = new DateFormatSymbols();
                monthName = symbols.getMonths()[number - 1];

            } catch (Exception e) {

            }
            String readableBirthday = monthName + " " + dayText + ", " + yearText;

            // The progress bar stays visible until BirthdayUpdateCallback hides it, whichever way
            // the call ends.
            progressBar.setVisibility(View.VISIBLE);

            // A fresh list on each submission, so analytics from an earlier attempt are not
            // carried over.
            analyticsModels = new ArrayList<>();
            analyticsModels.add(new AnalyticsModel("type", "post"));
            ApiClient.getApiClient(this.getContext(), "https://service.example/app/api/v1/").getApi()
                    .updateProfile(userId, birthdayText, gender)
                    .enqueue(new BirthdayUpdateCallback(this, birthdayText));
        }
    }
}
