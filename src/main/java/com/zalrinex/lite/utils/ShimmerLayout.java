/*
 * startShimmer runs an endless animator from -1 to 2 that stores its value in offset and redraws
 * on each frame. dispatchDraw draws the children first and then paints a gradient band over them
 * at that offset. stopShimmer cancels and drops the animator, then redraws once without the band.
 * Detaching from the window also stops it, so a hidden layout does not keep animating.
 */
package com.zalrinex.lite.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that sweeps a light band across its children while a list page is loading. */
public class ShimmerLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float offset;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startShimmer() {
        // A second start is ignored while one is running, so animators never pile up.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Same as startShimmer.
     */
    public void startShimmerAnimation() {
        startShimmer();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    public boolean isShimmerStarted() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Without an animator, or before layout has given a width, only the children are drawn.
        if (animator == null || getWidth() == 0) {
            return;
        }
        // offset goes from -1 to 2 times the width. For a width of 300, the band's right edge
        // moves from -300 to 600. The band is 100 wide, so it enters from the left and leaves
        // fully past the right edge before each repeat.
        float x = offset * getWidth();
        // A new shader is built each frame because the band moves. CLAMP extends the clear end
        // colours past the band, so only the band is visible.
        paint.setShader(new LinearGradient(x - getWidth() / 3f, 0, x, 0,
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
