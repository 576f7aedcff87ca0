package f.c.tabs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class ShadeView extends FrameLayout {
    public ShadeView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_shade, this, true);
    }

    public void fadeOut() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 0f);
        // The view is set to GONE only when the animation ends. Until then it stays visible and
        // keeps fading. A fade-in started meanwhile cancels it (its end hides the view, which the
        // fade-in then shows again).
        fade.setDuration(250);
        fade.setAutoCancel(true);
        fade.start();

        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Animates from the current alpha to 1. Visibility is set at once, so the fade can be seen. A
     * fade-out still running is cancelled by the start, since it auto-cancels.
     */
    public void fadeIn() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f);
        fade.setDuration(250);
        fade.start();

        setVisibility(View.VISIBLE);
    }
}
