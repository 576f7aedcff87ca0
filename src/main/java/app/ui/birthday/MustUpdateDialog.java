/*
 * Shows a full-width dialog with an icon, a heading and one button, which the user must act on
 * before going on. Pressing the button checks the network through AppUtils. When it is up, the
 * button closes the handler activity's update dialog, opens the store page and finishes that
 * activity. Pressing Back shows a warning toast and finishes MainActivity.instance. The listener
 * is read only in onClick, where it is cast to MainActivity.MustUpdateHandler.
 */
package app.ui.birthday;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.utils.DialogUtils;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.ui.MainActivity;

public class MustUpdateDialog extends Dialog implements View.OnClickListener
{

    public Context context;
    public String heading;
    public TextView headingView;
    public TextView okView;
    public LinearLayout positiveButton;
    public Typeface headingFont;
    public Typeface buttonFont;

    /**
     * Must be a MainActivity.MustUpdateHandler by click time: onClick casts it, and any other
     * implementer throws ClassCastException.
     */
    public MustUpdateDialog.MustUpdateListener listener;
    public ImageView iconView;
    public int iconRes;
    public String positiveText;

    //our custom alert dialog constructor
    public MustUpdateDialog(Context context, int iconRes, String heading, String positiveText, MustUpdateDialog.MustUpdateListener listener)
    {
        super(context);
        this.context = context;
        this.listener=listener;
        this.iconRes=iconRes;
        this.heading=heading;
        this.positiveText=positiveText;
    }
    @Override
    public void onBackPressed() {
        // The base call cancels the dialog; the toast and finishing MainActivity.instance follow,
        // so Back closes the activity rather than only the dialog.
        super.onBackPressed();
        DialogUtils.warningToast(context, context.getResources().getString(R.string.must_have_to_update)).show();
        MainActivity.instance.finish();
    }
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.linBtnPositive) {
            MainActivity.MustUpdateHandler handler = (MainActivity.MustUpdateHandler) this.listener;
            // Dismissed only when the update page can be opened. When AppUtils.isNetworkAvailable returns false
            // the error toast shows over the dialog, which stays.
            if (AppUtils.isNetworkAvailable(handler.activity.getApplicationContext())) {
                // Dismissing before finish() keeps the dialog's window from being leaked when the
                // activity goes away; the store page is opened from the application context in
                // between.
                handler.activity.updateDialog.dismiss();
                MainActivity.openPlayStore(handler.activity.getApplicationContext());
                handler.activity.finish();
            } else {
                Log.d("sdjknmdaad", "in here2");
                DialogUtils.errorToast(handler.activity.getApplicationContext(), handler.activity.getString(R.string.check_internet_connection)).show();
            }
        }
    }

    //overridding on create method to initialize custom layout
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before setContentView or Android throws. The transparent
        // background lets only the layout's own shape show. Outside touches are ignored, so only
        // the button or Back ends the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window=getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // setting custom layout for the dialog
        setContentView(R.layout.must_update_dialog);

        iconView=findViewById(R.id.img);
        iconView.setBackgroundResource(iconRes);

        positiveButton=findViewById(R.id.linBtnPositive);
        positiveButton.setOnClickListener(this);

        buttonFont= AppUtils.getFontMedium(context);
        headingFont= AppUtils.getFontRegular(context);

        headingView=findViewById(R.id.tvHeading);
        headingView.setText(heading);
        headingView.setTypeface(headingFont);

        okView=findViewById(R.id.tvPositive);
        okView.setText(positiveText);
        okView.setTypeface(buttonFont);
    }

    /**
     * Empty type whose only use is as the listener field's type, which onClick narrows to
     * MainActivity.MustUpdateHandler.
     */
    public interface MustUpdateListener
    {

    }

}
