/*
 * Handles the reply to the profile update sent from BirthdayGenderDialog, reading and writing that
 * dialog's fields. A successful reply whose body contains "Success" stores the birthday, age and
 * gender on the session user, calls the dialog listener's onDismiss and shows a success message.
 * Other HTTP results, or a failed body read, show a try-again message. A failed call hides the
 * progress bar and logs the gathered analytics without showing a message.
 */
package app.ui.birthday;

import android.view.View;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class BirthdayUpdateCallback implements Callback<ResponseBody> {

    public final BirthdayGenderDialog dialog;

    public final String birthday;

    public BirthdayUpdateCallback(BirthdayGenderDialog dialog, String birthday) {
        this.dialog = dialog;
        this.birthday = birthday;
    }

    @Override
    public void onResponse(Call<ResponseBody> call,
                           Response<ResponseBody> response) {
        // Every response is recorded before the outcome is checked, though only onFailure logs the
        // list.
        dialog.analyticsModels.add(
                new AnalyticsModel("response", response.toString())
        );
        dialog.progressBar.setVisibility(View.GONE);
        if (response.isSuccessful() && response.body() != null) {
            try {
                // The body stream is read here once. A successful reply without "Success" just
                // hides the progress bar and shows nothing.
                if (response.body().string().contains("Success")) {
                    User currentUser = SessionUtils.getUser(dialog.getContext());
                    currentUser.setBirthday(birthday);
                    // AskQuestionActivity asks for the birthday again while the stored age is empty.
                    currentUser.setAge(dialog.age);
                    currentUser.setGender(dialog.gender);
                    SessionUtils.saveUser(dialog.getContext(), currentUser);
                    dialog.listener.onDismiss();
                    DialogUtils.success(dialog.getContext(), dialog.getContext().getString(R.string.submit_successful)).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtils.error(dialog.getContext(), dialog.getContext().getString(R.string.please_try_again_later)).show();
            }
        } else
            DialogUtils.error(dialog.getContext(), dialog.getContext().getString(R.string.please_try_again_later)).show();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The analytics logged here include the "type" entry added in validDate and the error text
        // added next.
        dialog.progressBar.setVisibility(View.GONE);
        dialog.analyticsModels.add(
                new AnalyticsModel("volleyError", String.valueOf(t.toString()))
        );
        AppUtils.logAnalytics(dialog.context, "Ask Question Page",
                "Api Call",
                "Error Handling",
                "Birthday Gender Update Error",
                "Birthday Gender Update Error", dialog.analyticsModels);

    }
}
