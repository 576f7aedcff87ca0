/*
 * Shows a full-width confirm dialog with an icon, a heading and two buttons whose texts come from
 * the constructor. Either button reports to YesNoListener.onConfirm with the stored payload,
 * passing true for the positive button and false for the negative one. onClick never dismisses the
 * dialog, so the listener has to.
 */
package app.ui.birthday;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.zalrinex.lite.R;

public class YesNoDialog extends Dialog implements View.OnClickListener
{

    public Context context;
    public String heading;
    public TextView headingView;
    public TextView cancelView,okView;
    public LinearLayout positiveButton,negativeButton;
    public Typeface headingFont;
    public Typeface buttonFont;

    public YesNoListener listener;
    public ImageView iconView;
    public int iconRes;
    public String negativeText,positiveText;
    /**
     * Not read by this class; it is returned unchanged in every onConfirm call, so the caller can
     * tell what was being confirmed.
     */
    public String payload;

    //our custom alert dialog constructor
    public YesNoDialog(Context context,int iconRes,String heading,String negativeText,String positiveText,String payload,YesNoListener listener)
    {
        super(context);
        this.context = context;
        this.listener=listener;
        this.iconRes=iconRes;
        this.heading=heading;
        this.negativeText=negativeText;
        this.positiveText=positiveText;
        this.payload=payload;
    }

    //reports which button was clicked to the listener
    @Override
    public void onClick(View v)
    {
        // Both buttons leave the dialog open. Back, which is not overridden here, cancels the
        // dialog without any onConfirm call.
        if (v.getId() == R.id.linBtnNegative) {
            listener.onConfirm(payload,false);
        }
        else if (v.getId() == R.id.linBtnPositive) {
            listener.onConfirm(payload,true);
        }
    }

    //overridding on create method to initialize custom layout
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to come before setContentView. Outside touches are ignored, so
        // only the buttons or Back end the choice.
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
        setContentView(R.layout.custom_dialog_with_yes_no_option);

        iconView=findViewById(R.id.img);
        iconView.setBackgroundResource(iconRes);

        negativeButton=findViewById(R.id.linBtnNegative);
        negativeButton.setOnClickListener(this);

        positiveButton=findViewById(R.id.linBtnPositive);
        positiveButton.setOnClickListener(this);

        // The heading uses the regular font, and both button labels share the medium one.
        headingFont= AppUtils.getFontRegular(context);
        buttonFont= AppUtils.getFontMedium(context);

        headingView=findViewById(R.id.tvHeading);
        headingView.setText(heading);
        headingView.setTypeface(headingFont);

        cancelView=findViewById(R.id.tvNegative);
        cancelView.setText(negativeText);
        cancelView.setTypeface(buttonFont);

        okView=findViewById(R.id.tvPositive);
        okView.setText(positiveText);
        okView.setTypeface(buttonFont);
    }

    public interface YesNoListener
    {
        /**
         * Called from the click handler on the UI thread, once per button press; repeated presses
         * call it again.
         */
        void onConfirm(String payload,boolean isConfirmed);
    }

}
