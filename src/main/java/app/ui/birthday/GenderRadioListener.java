/*
 * Keeps the dialog's gender string in step with the checked radio button; any other checked id
 * leaves the previous value, which starts as Female.
 */
package app.ui.birthday;

import android.widget.RadioGroup;

import com.zalrinex.lite.R;

public class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final BirthdayGenderDialog dialog;

    public GenderRadioListener(BirthdayGenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.radioMale) {
            dialog.gender ="Male";
        } else if (id == R.id.radioFemale) {
            dialog.gender = "Female";
        }
    }
}
