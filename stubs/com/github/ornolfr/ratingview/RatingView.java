// Stand-in for the RatingView library (not served): a row of five stars; a tap on the n-th star
// sets the rating to n and tells the listener the old and the new rating.
package com.github.ornolfr.ratingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingView extends View {

    public interface OnRatingChangedListener {
        void onRatingChange(float oldRating, float newRating);
    }

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;
    private OnRatingChangedListener listener;

    public RatingView(Context context, AttributeSet attrs) {
        // This stub reads none of the layout's attributes, so the count is always five and the
        // rating starts at 0. The library reads its rating and star count from them.
        super(context, attrs);
        setClickable(true);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STARS, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / (float) STARS;
        float radius = Math.min(size, getHeight()) * 0.4f;
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < Math.round(rating) ? Color.parseColor("#FFB300") : Color.LTGRAY);
            canvas.drawCircle(size * i + size / 2, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float old = rating;
            setRating((float) Math.ceil(event.getX() / (getWidth() / (float) STARS)));
            if (listener != null && old != rating) {
                listener.onRatingChange(old, rating);
            }
            performClick();
        }
        return true;
    }
}
