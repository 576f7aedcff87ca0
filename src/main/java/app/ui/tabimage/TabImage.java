/*
 * Lays out a drawable on a tab at draw time from the tab's current size. TabView calls draw from
 * onDraw, passing its foreground as the fallback. The Builder holds the image and scale factors,
 * and the insets come separately.
 */
package app.ui.tabimage;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The image drawn on a chat-head tab: a drawable (or, when none is set, the tab's own foreground)
 * sized as a fraction of the tab and centred in it, inside optional insets.
 */
public class TabImage {

    public static class Builder {
        public final Drawable image;
        /**
         * Factors of 1 fill the whole inset area.
         */
        public float widthFactor = 1f;
        public float heightFactor = 1f;

        public Builder(Drawable image) {
            this.image = image;
        }
    }

    public final Drawable image;
    public final float widthFactor;
    public final float heightFactor;
    public final Rect insets;

    public TabImage(Builder builder, Rect insets) {
        this.image = builder.image;
        this.widthFactor = builder.widthFactor;
        this.heightFactor = builder.heightFactor;
        // Null insets become an empty Rect, so draw can always subtract them.
        this.insets = insets != null ? insets : new Rect();
    }

    public void draw(Canvas canvas, Drawable fallback, int width, int height) {
        Drawable drawable = image != null ? image : fallback;
        if (drawable == null) {
            return;
        }
        int areaWidth = width - insets.left - insets.right;
        int areaHeight = height - insets.top - insets.bottom;
        int w = Math.round(areaWidth * widthFactor);
        int h = Math.round(areaHeight * heightFactor);
        // For example, a 100x80 tab with 10-pixel insets gives an 80x60 area. Factors of 0.5 give
        // a 40x30 image placed at left 30, top 25. Odd leftovers round down, shifting the image
        // one pixel up and left.
        int left = insets.left + (areaWidth - w) / 2;
        int top = insets.top + (areaHeight - h) / 2;
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }
}
