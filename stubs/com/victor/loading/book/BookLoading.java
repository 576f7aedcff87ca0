// Stand-in for the BookLoading view of the "Loading" library (com.victor.loading.book), which Maven
// Central does not serve: an open book whose page keeps turning from right to left while started.
package com.victor.loading.book;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class BookLoading extends View {

    private final Paint cover = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint page = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float turn;

    public BookLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.parseColor("#00897B"));
        page.setColor(Color.parseColor("#B2DFDB"));
    }

    /** Starts turning pages; a started book keeps its animation. */
    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            turn = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        turn = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), mid = w / 2f;
        canvas.drawRect(0, 0, w, h, cover);
        float inset = h / 10f;
        canvas.drawRect(inset, inset, w - inset, h - inset, page);
        // the turning page: its free edge sweeps from the right edge over the spine to the left
        float edge = (w - inset) - turn * (w - 2 * inset);
        canvas.drawLine(mid, inset, mid, h - inset, cover);
        canvas.drawRect(Math.min(mid, edge), inset * 2, Math.max(mid, edge), h - inset * 2, cover);
    }
}
