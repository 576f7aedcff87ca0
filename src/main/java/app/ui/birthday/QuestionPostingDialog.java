/*
 * Shows a step-by-step animated status dialog while a question is posted. onCreate stretches the
 * window to full width, binds the icons and runs step 0. showStatus fades in status text, and when
 * each fade ends it ticks that step's icon and usually calls itself for the next step. showDelayed
 * starts step 1, and a successful step 1 chains through steps 2 to 5. A failed step 1, or the end
 * of the chain, reveals the done icon and calls exitAfterAnimation. When that animation ends,
 * onBackPressed dismisses the dialog and finishes the shared AskQuestionActivity instance.
 */
package app.ui.birthday;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinex.lite.R;
import com.zalrinex.lite.ui.askquestion.AskQuestionActivity;
import com.victor.loading.book.BookLoading;

public class QuestionPostingDialog extends Dialog implements View.OnClickListener{

    public ImageView readyIcon;
    public ImageView questionPostingIcon;
    public ImageView searchingIcon;
    public ImageView expertFoundIcon;
    public ImageView doneIcon;
    public Context context;
    /**
     * This is the text of the final status line, shown at step 5. Only showDelayed sets it, so the
     * line is empty unless showDelayed ran first.
     */
    public String pendingMessage = "";
    public BookLoading loadingView;

    public QuestionPostingDialog(Context context,String questionId) {
        super(context);
        new Handler();
        this.context = context;

    }

    /**
     * The Handler is created on the calling thread, which therefore needs a Looper. After 2000 ms
     * the runnable stores nextText and starts step 1 with a 2000 ms fade. The dialog's views must
     * exist by then, so onCreate must already have run, or findViewById finds nothing.
     */
    public void showDelayed(final boolean success,final String text,final String nextText) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                pendingMessage = nextText;
                showStatus(text,success,1,2000,100);
                Log.d("dfsauja","called");
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
        // Every closing path runs through here: back, a tap on the done icon, and the end of
        // exitAfterAnimation. AskQuestionActivity.instance must therefore be set whenever the
        // dialog closes.
        AskQuestionActivity.instance.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With outside touches ignored, the only ways to close the dialog lead through
        // onBackPressed.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps every other window setting and changes only
        // the width and height.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(R.layout.animated_question_posting_dialog);

        readyIcon =findViewById(R.id.imgGeReady);
        questionPostingIcon = findViewById(R.id.imgQuestionPosting);
        searchingIcon = findViewById(R.id.imgSearchingForExpert);
        expertFoundIcon = findViewById(R.id.imgExpertFound);

        doneIcon = findViewById(R.id.imgDone);
        doneIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        loadingView = findViewById(R.id.bookloading);
        TextView tvStatus = findViewById(R.id.tvStatus);



        // Step 0 just ticks the ready icon when its 200 ms fade ends. It does not chain, so
        // nothing further happens until showDelayed starts step 1.
        showStatus(context.getString(R.string.getting_ready),false,0,200,0);
        loadingView.start();




    }
    /**
     * step decides what happens when the fade ends. duration and offset are in milliseconds. On
     * success the sequence is: step 1 shows text for 2000 ms; step 2 shows the same text again for
     * 1000 ms after 200 ms; step 3 shows the searching string; step 4 shows the expert-found
     * string; step 5 shows pendingMessage and then closes.
     */
    public void showStatus(final String text, final boolean success, final int step, final int duration, int offset) {

        final TextView tvStatus = findViewById(R.id.tvStatus);
        tvStatus.setText(text);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_new);
        animation.setDuration(duration);
        animation.setStartOffset(offset);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("dfsauja","onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d("dfsauja","onAnimationRepeat:"+step);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("dfsauja", "animationEnd:" + step);
                if (step == 0) {

                    readyIcon.setImageResource(R.drawable.get_ready_tic);
                    readyIcon.setAlpha(1.0f);

                } else if (step == 1) {


                    // Only success continues the chain. On failure the error image is revealed and
                    // the dialog exits straight from step 1.
                    if (success) {
                        questionPostingIcon.setAlpha(1.0f);
                        questionPostingIcon.setImageResource(R.drawable.question_sent_tic);
                        // The done image is set here but stays hidden until the last step makes it
                        // visible.
                        doneIcon.setImageResource(R.drawable.question_posting_done);
                        showStatus(text, false, step + 1, 1000, 200);
                    } else {
                        doneIcon.setImageResource(R.drawable.question_posting_error);
                        loadingView.setVisibility(View.GONE);
                        loadingView.stop();
                        doneIcon.setVisibility(View.VISIBLE);
                        exitAfterAnimation();

                    }
                } else if (step == 2) {
                    searchingIcon.setAlpha(1.0f);
                    searchingIcon.setImageResource(R.drawable.doctor_search_tic);
                    showStatus(context.getString(R.string.searching_expert), false, step + 1, 1000, 200);
                } else if (step == 3) {
                    expertFoundIcon.setAlpha(1.0f);
                    expertFoundIcon.setImageResource(R.drawable.doctor_found_tic);
                    showStatus(context.getString(R.string.expert_found), false, step + 1, 1000, 200);

                } else if (step == 4) {
                    showStatus(pendingMessage, false, step + 1, 1000, 200);

                } else if (step > 4) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stop();
                    doneIcon.setVisibility(View.VISIBLE);
                    exitAfterAnimation();
                }

            }
        });
        tvStatus.startAnimation(animation);
    }

    public void exitAfterAnimation(){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_new);
        // A repeat count of 2 plays the fade three times before onAnimationEnd closes the dialog.
        animation.setRepeatCount(2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onBackPressed();
            }
        });
        // setAnimation only attaches the animation. It begins when the icon is next drawn, which
        // the visibility change made just before this call brings about.
        doneIcon.setAnimation(animation);
    }

    @Override
    public void onClick(View v) {

    }
}
